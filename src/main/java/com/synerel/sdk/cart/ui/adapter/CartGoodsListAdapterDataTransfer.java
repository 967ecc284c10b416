/*
 * Flattens cart data into the ordered row list that CartGoodsListAdapter renders, where each row
 * is a CartDataItem tagged with a numeric type. For each supplier, transfer appends a header row,
 * the goods rows followed by at most one gift-activity row, and a supplier activity row. It then
 * adds an invoice tip if any goods group was isHaitao, a PMS row when the global cart info has
 * usable PMS entries, and finally the history section. The hasHitao flag is shared state:
 * addGoodsOfSection sets it and addHitaoInvoiceTip reads and resets it. transfer only appends and
 * never clears target.
 */
package com.synerel.sdk.cart.ui.adapter;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.CartDataItem;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsListAdapterDataTransfer {

    protected boolean hasHitao = false;

    public void transfer(List<CartDataItem> target, List<SupplierInfo> supplierInfoList, List<SizeInfo> historySizeInfoList) {

        if (supplierInfoList != null && !supplierInfoList.isEmpty()) {
            for (int i = 0; i < supplierInfoList.size(); i++) {
                SupplierInfo supplierInfo = supplierInfoList.get(i);
                addCartSections(target, supplierInfo);
            }
        }

        // Called even when there are no suppliers, so hasHitao is always reset at the end of each
        // transfer.
        addHitaoInvoiceTip(target);

        // Because the check is on target as a whole, rows the caller left in target also allow the
        // PMS row.
        if (!target.isEmpty()) {
            addPMSInfo(target);
        }

        boolean hasHistory = ((historySizeInfoList != null) && !historySizeInfoList.isEmpty());

        if (hasHistory) {
            // When no rows come before the history, a type 7 row is placed ahead of the type 5
            // history header.
            if (target.isEmpty()) {
                CartDataItem data = new CartDataItem();
                data.type = 7;
                data.data = null;
                target.add(data);
            }
            CartDataItem data = new CartDataItem();
            data.type = 5;
            data.data = null;
            target.add(data);
            // Each history row carries its position and the total. For example, 3 items give the
            // pairs (0,3), (1,3) and (2,3).
            int historySizeCount = historySizeInfoList.size();
            for (int i = 0; i < historySizeInfoList.size(); i++) {
                SizeInfo sizeInfo = historySizeInfoList.get(i);
                CartGoodsListAdapter.HistorySizeInfoWrapper hsiw = new CartGoodsListAdapter.HistorySizeInfoWrapper();
                hsiw.index = i;
                hsiw.total = historySizeCount;
                hsiw.sizeInfo = sizeInfo;
                CartDataItem historyData = new CartDataItem();
                historyData.type = 6;
                historyData.data = hsiw;
                target.add(historyData);
            }
        }
    }

    /**
     * A null supplier adds nothing. Otherwise the type 0 and type 3 rows both carry the same
     * SupplierInfo around that supplier's goods.
     */
    protected void addCartSections(List<CartDataItem> target, SupplierInfo supplierInfo) {
        if (supplierInfo != null) {
            CartDataItem data = new CartDataItem();
            data.type = 0;
            data.data = supplierInfo;
            target.add(data);

            addGoodsOfSection(target, supplierInfo.getBrandList());

            CartDataItem active_info = new CartDataItem();
            active_info.type = 3;
            active_info.data = supplierInfo;
            target.add(active_info);
        }
    }

    protected void addGoodsOfSection(List<CartDataItem> target, List<GoodsGroup> goods) {
        if (goods != null && !goods.isEmpty()) {
            // index counts size rows across all groups of a supplier, while j restarts in each
            // group. Groups with 2 and 3 sizes give indexInSupplier 0 to 4 and indexInBrand 0, 1,
            // 0, 1, 2.
            int index = 0;
            List<ActiveInfo> giftActiveInfos = null;
            for (int i = 0; i < goods.size(); i++) {
                GoodsGroup group = goods.get(i);
                // Gift activities from every group of the supplier go into one list, which later
                // yields a single type 2 row after all the goods.
                if (group.giftActive != null && !group.giftActive.isEmpty()) {
                    for (int k = 0; k < group.giftActive.size(); k++) {
                        if (null == giftActiveInfos) {
                            giftActiveInfos = new ArrayList<>(group.giftActive.size());
                        }
                        giftActiveInfos.add(group.giftActive.get(k).activeInfo);
                    }
                }
                if (!hasHitao && group.isHaitao) {
                    hasHitao = true;
                }
                CartGoodsListAdapter.SizeInfoWrapper firstSizeInfoWrapper = null;
                for (int j = 0; j < group.getSizeList().size(); ++j) {
                    CartGoodsListAdapter.SizeInfoWrapper sizeInfoWrapper = new CartGoodsListAdapter.SizeInfoWrapper();
                    SizeInfo sizeInfo = group.getSizeList().get(j);
                    // Writes the group's title and icon into each size's productInfo, changing the
                    // model objects themselves.
                    sizeInfo.productInfo.title = group.title;
                    sizeInfo.productInfo.icon = group.icon;
                    sizeInfoWrapper.sizeInfo = sizeInfo;
                    sizeInfoWrapper.indexInSupplier = index++;
                    sizeInfoWrapper.indexInBrand = j;
                    sizeInfoWrapper.isLast = (j == (group.getSizeList().size() - 1));
                    CartDataItem data = new CartDataItem();
                    data.type = 1;
                    data.data = sizeInfoWrapper;
                    target.add(data);
                    if (j == 0) {
                        //第一项
                        firstSizeInfoWrapper = sizeInfoWrapper;
                    }
                }
                // Only the first size row of a group carries the group's fav activities. A group
                // with no sizes gets none, because firstSizeInfoWrapper stays null.
                getFavActiveOfGoodsGroup(group, firstSizeInfoWrapper);
            }

            if (giftActiveInfos != null) {
                CartDataItem active_info = new CartDataItem();
                CartGoodsListAdapter.GiftActiveInfoWrapper giftActiveInfoWrapper = new CartGoodsListAdapter.GiftActiveInfoWrapper();
                giftActiveInfoWrapper.giftActive = giftActiveInfos;
                giftActiveInfoWrapper.hasGiftActiveItem = true;

                // Titles are joined with newlines and no trailing one, so titles A and B give
                // "A\nB".
                String giftActiveStr = "";
                for (int k = 0; k < giftActiveInfos.size(); ++k) {
                    giftActiveStr += giftActiveInfos.get(k).displayTitle;
                    if (k < (giftActiveInfos.size() - 1)) {
                        giftActiveStr += "\n";
                    }
                }
                giftActiveInfoWrapper.giftActiveDisplay = giftActiveStr;

                active_info.type = 2;
                active_info.data = giftActiveInfoWrapper;
                target.add(active_info);
            }
        }
    }

    protected void getFavActiveOfGoodsGroup(GoodsGroup group, CartGoodsListAdapter.SizeInfoWrapper firstSizeInfoWrapper) {
        if (null == group || null == group.favActive || group.favActive.isEmpty()
                || null == firstSizeInfoWrapper) {
            return;
        }
        //第一项
        firstSizeInfoWrapper.hasFavActiveItem = true;
        String favActiveDisplay = "";
        List<ActiveInfo> activeInfos = new ArrayList<ActiveInfo>(group.favActive.size());
        for (int k = 0; k < group.favActive.size(); ++k) {
            ActiveInfo activeInfo = group.favActive.get(k).activeInfo;
            activeInfos.add(activeInfo);
            favActiveDisplay += activeInfo.displayTitle;
            if (k < (group.favActive.size() - 1)) {
                // Fav titles are joined with a run of spaces instead of newlines, so they display
                // on one line.
                favActiveDisplay += "        ";
            }
        }
        firstSizeInfoWrapper.favActiveDisplay = favActiveDisplay;
        firstSizeInfoWrapper.favActive = activeInfos;
    }

    protected void addHitaoInvoiceTip(List<CartDataItem> target) {
        if (hasHitao) {
            CartDataItem data = new CartDataItem();
            data.type = 4;
            data.data = null;
            target.add(data);
        }
        // The reset means a later transfer shows the tip only if it again finds an isHaitao group.
        hasHitao = false;
    }

    protected void addPMSInfo(List<CartDataItem> target) {
        // Reads the global cart info rather than anything passed to transfer, and the row's data
        // is the whole CartInfo.
        CartInfo cartInfo = Cart.getCartInfo();
        if (null != cartInfo && null != cartInfo.usablePMSInfo
                && cartInfo.usablePMSInfo.totalCount() > 0) {
            CartDataItem itemInfo = new CartDataItem();
            itemInfo.type = 8;
            itemInfo.data = cartInfo;
            target.add(itemInfo);
        }
    }

}
