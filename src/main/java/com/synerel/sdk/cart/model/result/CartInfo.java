/*
 * Wraps a cart response: the overall CartDetail, the per-supplier list and the usable promotion
 * info. The getters derive values from it without changing it. String totals come from
 * cartInfo.amounts and fall back to "0". Numeric totals are summed only over suppliers whose id
 * equals SupplierInfo.VIP_SUPPLIER. There is also a supplier-id string built from the whole list,
 * and a single supplier id that is given only when the list holds exactly one entry.
 */
package com.synerel.sdk.cart.model.result;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 购物车信息
 */
public class CartInfo {

    public CartDetail cartInfo;

    public List<SupplierInfo> supplierList;

    public UsablePMSInfo usablePMSInfo;

    /**
     * Returns "0" when cartInfo, its amounts, or goodsTotal is null or empty, so the result is
     * never null.
     */
    public String getGoodsTotal() {
        if (cartInfo != null) {
            if (cartInfo.amounts != null && !TextUtils.isEmpty(cartInfo.amounts.goodsTotal)) {
                return cartInfo.amounts.goodsTotal;
            }
        }
        return "0";
    }

    /**
     * Uses the same fallback as getGoodsTotal, but applied to payTotal.
     */
    public String getPayTotal() {
        if (cartInfo != null) {
            if (cartInfo.amounts != null && !TextUtils.isEmpty(cartInfo.amounts.payTotal)) {
                return cartInfo.amounts.payTotal;
            }
        }
        return "0";
    }
    
    /**
     * Returns at the first matching supplier. A null or empty list gives false.
     */
    public boolean hasSuppliersFromVip() {
        if (supplierList != null) {
            for (SupplierInfo info : supplierList) {
                if (info.isVIPSupplier()) {
                    return true;
                }
            }
        }
        //唯品出售的商品，只需要考虑0供应商
        return false;
    }
    
    /**
     * Adds amounts.goodsTotal for each matching supplier; two such suppliers with "10.5" and "4.5"
     * give 15.0. It reads getInfo().amounts without a null check, so every matching supplier must
     * carry both. A null list gives 0.
     */
    public double getVipGoodsTotal() {
        double goodsTotal = 0;
        if (supplierList != null) {
            for (SupplierInfo info : supplierList) {
                if (info.isVIPSupplier()) {
                    goodsTotal += NumberUtils.getDouble(info.getInfo().amounts.goodsTotal);
                }
            }
        }
        //唯品出售的商品，只需要考虑0供应商
        return goodsTotal;
    }
    
    /**
     * Sums payTotal with the same rules as getVipGoodsTotal.
     */
    public double getVipPayTotal() {
        double payTotal = 0;
        if (supplierList != null) {
            for (SupplierInfo info : supplierList) {
                if (info.isVIPSupplier()) {
                    payTotal += NumberUtils.getDouble(info.getInfo().amounts.payTotal);
                }
            }
        }
        //唯品出售的商品，只需要考虑0供应商
        return payTotal;
    }

    /**
     * Collects each supplier's id through Utils.appendExtraCommaInListItem. A null list gives "".
     */
    public String getSuppliers() {
        if (supplierList != null) {
            return Utils.appendExtraCommaInListItem(supplierList, new Utils.IListItemPropertyGetter<SupplierInfo>() {

                @Override
                public String getInterestProperty(SupplierInfo object) {
                    return object.getSupplierId();
                }
            });
        }
        return "";
    }

    public String getSupplierIdForPMS() {
        if (supplierList != null && !supplierList.isEmpty()) {
            // Reached only for a non-empty list, so a size below 2 means exactly one supplier.
            // With two or more suppliers the method falls through to "".
            if (supplierList.size() < 2) {
                return supplierList.get(0).getSupplierId();
            }
        }
        return "";
    }
}
