/*
 * Wraps the remote order operations (listing, counting, detail, cancel, address and payment-type
 * edits, repay, submit and merging) behind one method per operation. Apart from the static
 * status-label helper, each method builds a parameter object with a fixed service name, sends it
 * through a new OrderAPI built from the stored Context, and parses the reply with JsonUtils only
 * when validateMessage accepts it. The api, param, list and countlist fields, like the inherited
 * jsonData, are overwritten by each call that uses them, so an instance holds only the last call's
 * request and reply. Methods differ on failure: some catch exceptions and return null, some let
 * them propagate, and some return an empty result object instead of null.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.OrderAPI;
import com.jalsalia.sdk.middleware.model.OrderAddMergeResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderCountResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderGetMergeResult;
import com.jalsalia.sdk.middleware.model.OrderMergeListResult;
import com.jalsalia.sdk.middleware.model.OrderMergeResult;
import com.jalsalia.sdk.middleware.model.OrderRepayResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.jalsalia.sdk.middleware.param.OrderAddMergeParam;
import com.jalsalia.sdk.middleware.param.OrderEditParam;
import com.jalsalia.sdk.middleware.param.OrderEditPayParam;
import com.jalsalia.sdk.middleware.param.OrderGetMergeParam;
import com.jalsalia.sdk.middleware.param.OrderMergeParam;
import com.jalsalia.sdk.middleware.param.OrderParam;
import com.jalsalia.sdk.middleware.param.OrderRepayParam;
import com.jalsalia.sdk.middleware.param.OrderSubmitParam;
import com.jalsalia.sdk.middleware.param.ReturnAddressParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;

public class OrderService extends BaseService {
    private Context context;
    private OrderParam param;
    private OrderAPI api;
    /**
     * Last list parsed by getOrders or getOrdersByStatus. It is reset to null before each request
     * so that a failed call never returns the previous call's page.
     */
    private ArrayList<OrderResult> list = null;
    /**
     * Plays the same role as list for the two count methods, and is likewise reset to null before
     * each request.
     */
    private ArrayList<OrderCountResult> countlist = null;

    public OrderService(Context context) {
        this.context = context;
    }

    /**
     * Fetches one page of the user's orders with a fixed field list. Returns the parsed list, or
     * null when anything in the try block throws or validateMessage rejects the reply.
     */
    public ArrayList<OrderResult> getOrders(String user_token, int page, int page_size, int channel) {
        api = new OrderAPI(context);
        param = new OrderParam();
        param.setService("jalsalia.user.orders.get");
        param.setUser_token(user_token);
        param.setFields("order_sn,money,order_type,order_type_name,order_status,order_status_name,"
                + "add_time,pay_type,aigo,country_id");
        param.setPage(page);
        param.setPage_size(page_size);
        param.setChannel(0);
        param.setClient_type("android");
        param.setClient_version("1");
        list = null;
        try {
            jsonData = api.getOrders(param);
            if (validateMessage(jsonData)) {
                list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
            }

        } catch (Exception e) {
            // The exception is only printed, so callers see a failure as a null return.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Works like getOrders but uses the get2 service, asks for extra fields such as image and
     * can_merge, and filters by status. Unlike getOrders, exceptions from the request or from
     * parsing reach the caller.
     */
    public ArrayList<OrderResult> getOrdersByStatus(String user_token, int page, int page_size
            , int channel, Integer... status) throws Exception {
        api = new OrderAPI(context);
        param = new OrderParam();
        param.setService("jalsalia.user.orders.get2");
        param.setUser_token(user_token);
        param.setFields("order_sn,money,order_type,order_type_name,order_status,order_status_name,"
                + "add_time,pay_type,aigo,country_id,image,pay_type_name,channel,can_merge");
        param.setPage(page);
        param.setPage_size(page_size);
        param.setChannel(0);
        param.setClient_type("android");
        param.setClient_version("1");
        // Joins the status values into a comma list: (0, 10, 20) first builds "0,10,20," and the
        // trailing comma is then removed. No values or a null array leave an empty string, and a
        // null element throws NullPointerException at toString.
        StringBuilder sb = new StringBuilder("");
        if (status != null && status.length > 0) {
            for (Integer sta : status) {
                sb.append(sta.toString()).append(",");
            }
            // This runs only inside the non-empty branch, because deleteCharAt on an empty builder
            // would throw.
            sb.deleteCharAt(sb.length() - 1);
        }
        param.setStatus(sb.toString());
        list = null;
        jsonData = api.getOrders(param);
        if (validateMessage(jsonData)) {
            list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
        }
        return list;
    }

    /**
     * 根据订单状态获取订单数量
     */
    public ArrayList<OrderCountResult> getOrderStatusCount(String user_token, int page
            , int page_size, int channel, String status) {
        // Asks the getCount2 service for status and count pairs for a comma-separated status list.
        // Returns the parsed pairs, or null when the request throws or the reply is rejected.
        api = new OrderAPI(context);
        param = new OrderParam();
        param.setService("jalsalia.user.orders.getCount2");
        param.setFields("status,count");
        param.setUser_token(user_token);
        param.setStatus(status);
        countlist = null;
        try {
            jsonData = api.getOrderCount(param);
            if (validateMessage(jsonData)) {
                countlist = JsonUtils.parseJson2List(jsonData, OrderCountResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return countlist;
    }


    /**
     * Maps a status code to display text. Codes 0 and 97 get fixed labels; any other code returns
     * status_name, or an empty string when it is null. For example, (5, "Shipped") returns
     * "Shipped", while (97, "x") returns the fixed label and ignores "x".
     */
    public static String getOrderStatus(int orderStatus, String status_name) {
        String msg = "";
        switch (orderStatus) {
            case 0:
                msg = "未支付订单";
                break;
            case 97:
                msg = "订单已取消";
                break;
            default:
                if (status_name != null) {
                    msg = status_name;
                }
                break;
        }
        return msg;
    }

    /**
     * 获取订单数目（仅统计未支付订单）
     *
     * @param user_token
     * @param page
     * @param page_size
     * @param channel
     * @return
     */
    public int getOrderCountForMenu(String user_token, int page, int page_size, int channel) {
        // Requests counts for statuses 0,1,10,15,20,21,22, and the loop below adds only entries
        // whose status is 0. A reply of {0:3, 10:2} therefore gives 3. A thrown request or a
        // rejected reply leaves countlist null, and the method returns 0.
        api = new OrderAPI(context);
        param = new OrderParam();
        param.setService("jalsalia.user.orders.getCount2");
        param.setFields("status,count");
        param.setUser_token(user_token);
        param.setStatus("0,1,10,15,20,21,22");
        countlist = null;
        try {
            jsonData = api.getOrderCount(param);
            if (validateMessage(jsonData)) {
                countlist = JsonUtils.parseJson2List(jsonData, OrderCountResult.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = 0;
        if (countlist != null) {
            for (OrderCountResult ocr : countlist) {
                switch (ocr.getStatus()) {
                    case 0:
                        count += ocr.getCount();
                        break;
                    default:
                        break;
                }
            }
        }
        return count;
    }

    /**
     * 用户获取订单的退货地址
     *
     * @param userToken
     * @param orderSn
     * @return
     * @throws Exception
     */
    public ReturnAddress getReturnAddress(String userToken, String orderSn) throws Exception {
        // Fetches the return address for one order and parses it as a single ReturnAddress object.
        // Exceptions propagate, and a rejected reply gives null.
        ReturnAddress result = null;
        ReturnAddressParam baseParam = new ReturnAddressParam();
        baseParam.setUser_token(userToken);
        baseParam.setService("jalsalia.user.order.getReturnAddress");
        baseParam.setFields("address");
        baseParam.setOrder_sn(orderSn);
        jsonData = new OrderAPI(context).getReturnAddress(baseParam);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ReturnAddress.class);
        }
        return result;
    }


    /**
     * 用户获取订单详情
     */
    public OrderResult getOrder(String user_token, String order_sn) throws Exception {
        // Fetches full order detail, including the info, flag and return_info overview sections,
        // with the field list passed to setFields as five separate strings. It uses local api and
        // param objects instead of the shared fields.
        OrderAPI orderAPI = new OrderAPI(context);
        OrderParam orderParam = new OrderParam();
        orderParam.setService("jalsalia.user.order.get");
        orderParam.setUser_token(user_token);
        orderParam.setOverview("info,flag,return_info");
        orderParam.setFields("order_sn,money,order_type,order_status,order_status_name,pay_type," +
                "surplus,add_time,buyer", "country_id,area_id,area_name,address,postcode,mobile,"
                + "tel,invoice,favourable_id,favourable_money", "ex_fav_money,carriage,transport_"
                + "number,transport_id,transport_day,transport_day_name,remark", "product_id," +
                "product_name,sku_id,sku_name,num,image,brand_id,brand_name,jalsalia_price," +
                "warehouse,channel", "transport_name,transport_www,transport_tel,can_back,overview" +
                ",is_use_pos,pay_type_name,flash_purchase,return_apply,special_type");
        orderParam.setOrder_sn(order_sn);

        // Request failures reach the caller. Only validateMessage below decides between a parsed
        // result and null.
        StringBuffer buffer = new StringBuffer();
        try {
            // StringBuffer.append turns a null reply into the text "null", so validateMessage
            // always receives a non-null string.
            buffer.append(orderAPI.getOrder(orderParam));
        } catch (Exception e) {
            throw e;
        }
        OrderResult result = null;
        if (validateMessage(String.valueOf(buffer))) {
            result = JsonUtils.parseJson2Obj(String.valueOf(buffer), OrderResult.class);
        }
        return result;
    }

    /**
     * 废弃订单
     *
     * @param user_token
     * @param order_sn
     * @return
     * @throws Exception
     */
    public OrderCancelResult cancelOrder(String user_token, String order_sn) throws Exception {
        // Exceptions inside the request reach the caller. Null means the response failed
        // validation.
        api = new OrderAPI(context);
        // Cancels one order and parses the code/msg reply. The raw reply is logged at debug level
        // only after it passes validation.
        OrderCancelResult result = null;
        param = new OrderParam();
        param.setService("jalsalia.user.order.cancel");
        param.setFields("code,msg");
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        try {
            jsonData = api.cancelOrder(param);
            if (validateMessage(jsonData)) {
                MyLog.debug(getClass(), "jsonData:" + jsonData);
                result = JsonUtils.parseJson2Obj(jsonData, OrderCancelResult.class);
            }
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * 编辑订单,更改收货地址
     *
     * @param user_token
     * @param address_id
     * @param order_sn
     * @throws Exception
     */
    public OrderEditResult editOrder(String user_token, String address_id, String order_sn) throws Exception {
        // Changes an order's delivery address to address_id. Because result starts as an empty
        // OrderEditResult, a rejected reply returns that empty object instead of null, so callers
        // cannot test for null to detect failure. Exceptions propagate.
        OrderAPI api = new OrderAPI(context);
        OrderEditResult result = new OrderEditResult();
        OrderEditParam param = new OrderEditParam();
        param.setService("jalsalia.user.order.edit");
        param.setFields("code,msg");
        param.setUser_token(user_token);
        param.setAddress_id(address_id);
        param.setOrder_sn(order_sn);

        jsonData = api.editOrder(param);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
        }
        return result;
    }

    /**
     * 订单单次或批量支付接口
     *
     * @param user_token
     * @param order_sn
     * @return
     * @throws Exception
     */
    public OrderRepayResult repayOrder(String user_token, String order_sn) throws Exception {
        // Requests payment for order_sn through the repay service, with the field list given as
        // the OrderRepayResult class. As in editOrder, a rejected reply returns an empty result
        // rather than null, and exceptions propagate.
        OrderAPI api = new OrderAPI(context);
        OrderRepayParam param = new OrderRepayParam();
        OrderRepayResult result = new OrderRepayResult();
        param.setService("jalsalia.user.order.repay");
        param.setFields(OrderRepayResult.class);
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        jsonData = api.repayOrder(param);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderRepayResult.class);
        }
        return result;
    }

    /**
     * 订单提交
     *
     * @param user_token
     * @param favourable_id
     * @param address_id
     * @param invoice
     * @param transport_day
     * @param pay_type
     * @return
     */
    public OrderSubmitResult submitOrders(String user_token, String favourable_id
            , String address_id, String invoice, String transport_day, String pay_type) {
        // Submits an order with the given discount, address, invoice, delivery day and payment
        // type, plus the standby id from SdkConfig. Any exception during the request, logging or
        // parsing is caught, so null stands for both a thrown error and a rejected reply.
        OrderSubmitResult result = null;
        OrderAPI api = new OrderAPI(context);
        OrderSubmitParam param = new OrderSubmitParam();
        param.setService("jalsalia.shop.order.submit");
        param.setFields(OrderSubmitResult.class);
        param.setUser_token(user_token);
        param.setFavourable_id(favourable_id);
        param.setAddress_id(address_id);
        param.setInvoice(invoice);
        param.setTransport_day(transport_day);
        param.setPay_type(pay_type);
        param.setStandby_id(SdkConfig.self().getStandbyId());
        try {
            jsonData = api.submitOrder(param);
            // The raw reply is logged at info level before validation, so rejected replies are
            // logged too.
            MyLog.info(getClass(), "jsonData:" + jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2Obj(jsonData, OrderSubmitResult.class);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 新的提交订单(wallet)
     *
     * @param isPurse
     * @param login_id
     * @param user_token
     * @param favourable_id
     * @param address_id
     * @param invoice
     * @param transport_day
     * @param pay_type
     * @param cartIds
     * @param hashIds
     * @param brandIds
     * @param use_purse
     * @param pay_password
     * @param coupon
     * @param user_id
     * @return
     * @throws Exception
     */
    public SubOrderResult submitNewOrders(boolean isPurse, String login_id, String user_token
            , String favourable_id
            , String address_id, String invoice, String transport_day, String pay_type,
                                          String cartIds, String hashIds, String brandIds,
                                          int use_purse, String pay_password, int use_pos
            , String coupon, String user_id, String pmsPayId) throws Exception {
        // Adds cart ids, hashes, brand ids, coupon, login and user ids, pmsPayId and the POS flag
        // to the fields that submitOrders sends. The purse amount and payment password are set
        // only when isPurse is true, and isPurse is also passed to submitOrderWallet. Exceptions
        // propagate, and a rejected reply returns null.
        SubOrderResult result = null;
        OrderAPI api = new OrderAPI(context);
        OrderSubmitParam param = new OrderSubmitParam();
        param.setService("jalsalia.shop.order.add");
        param.setUse_pos(use_pos);
        param.setFields(SubOrderResult.class);
        param.setUser_token(user_token);
        param.setFavourable_id(favourable_id);
        param.setAddress_id(address_id);
        param.setInvoice(invoice);
        param.setTransport_day(transport_day);
        param.setPay_type(pay_type);
        param.setCoupon(coupon);
        param.setStandby_id(SdkConfig.self().getStandbyId());
        param.setPmsPayId(pmsPayId);
        param.setLogin_id(login_id);
        param.setCart_id(cartIds);
        param.setPms_hash(hashIds);
        param.setBrand_ids(brandIds);
        param.setUser_id(user_id);
        if (isPurse) {
            param.setUse_purse(use_purse);
            param.setPay_password(pay_password);
        }
        jsonData = api.submitOrderWallet(param, isPurse);
        MyLog.info(getClass(), "jsonData:" + jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, SubOrderResult.class);
        }
        return result;
    }


    /**
     * 设置合并订单
     *
     * @param user_token
     * @param order_sn
     * @param merge_orders
     * @return
     * @throws Exception
     */
    public OrderAddMergeResult addMerge(String user_token, String order_sn, StringBuffer merge_orders) throws Exception {
        // Merges the orders in merge_orders into order_sn, handing the StringBuffer to the param
        // unchanged. Returns the parsed OrderAddMergeResult, or null on rejection; exceptions
        // propagate.
        OrderAPI api = new OrderAPI(context);
        OrderAddMergeParam param = new OrderAddMergeParam();
        OrderAddMergeResult result = null;

        param.setService("jalsalia.user.order.merge");
        param.setFields(OrderGetMergeResult.class);
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setMerge_orders(merge_orders);
        jsonData = api.addMergerder(param);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderAddMergeResult.class);
        }
        return result;
    }

    /**
     * 获取合并订单
     *
     * @param user_token
     * @param order_sn
     * @param aigo
     * @return
     * @throws Exception
     */
    public ArrayList<OrderGetMergeResult> getMerge(String user_token, String order_sn, String aigo) throws Exception {
        // Lists merge entries for order_sn and keeps only those whose is_main is 0. For example,
        // entries with is_main 1, 0, 0 give a list of the last two. Returns null when validation
        // fails or parsing gives null, and an empty list when no entry has is_main 0.
        OrderAPI api = new OrderAPI(context);
        OrderGetMergeParam param = new OrderGetMergeParam();
        ArrayList<OrderGetMergeResult> result = null;
        param.setService("jalsalia.user.orders.getMerge");
        param.setFields(OrderGetMergeResult.class);
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setAigo(aigo);

        jsonData = api.getMergerder(param);
        if (validateMessage(jsonData)) {
            ArrayList<OrderGetMergeResult> rs = JsonUtils.parseJson2List(jsonData, OrderGetMergeResult.class);
            if (rs != null) {
                result = new ArrayList<OrderGetMergeResult>();
                for (OrderGetMergeResult or : rs) {
                    if (or.getIs_main() == 0) {
                        result.add(or);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 支付失败,修改支付方式,接口
     *
     * @param user_token
     * @param orders
     * @param pay_type
     * @return
     * @throws Exception
     */
    public OrderEditResult editPayOrderByFail(String user_token, String orders, int pay_type,
                                              int use_pos, String pmsPayId) throws Exception {
        // Changes the payment type of the given orders through the payTypeAllUpdate service, also
        // sending the POS flag and pmsPayId. A rejected reply returns an empty OrderEditResult
        // rather than null, and exceptions propagate.
        OrderAPI api = new OrderAPI(context);
        OrderEditResult result = new OrderEditResult();
        OrderEditPayParam param = new OrderEditPayParam();
        param.setService("jalsalia.shop.order.payTypeAllUpdate");
        param.setFields("code,msg");
        param.setUser_token(user_token);
        param.setPay_type(pay_type);
        param.setOrders(orders);
        param.setUse_pos(use_pos);
        param.setPmsPayId(pmsPayId);
        jsonData = api.editPayOrder(param);
        MyLog.debug(getClass(), "editPayOrder = " + jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
        }
        return result;
    }

    /**
     * 支付失败,修改支付方式,接口
     */
    public OrderEditResult editPayOrderBySec(String user_token, String orders, int pay_type,
                                             int use_pos, String pmsPayId) throws Exception {
        // Takes the same inputs as editPayOrderByFail but sends them to a different service
        // through editPayOrderSec, with no field list. It keeps the same rule of returning an
        // empty result on rejection.
        OrderAPI api = new OrderAPI(context);
        OrderEditResult result = new OrderEditResult();
        OrderEditPayParam param = new OrderEditPayParam();

        param.setService("mobile.order.payType.update");
        param.setUser_token(user_token);
        param.setPay_type(pay_type);
        param.setOrders(orders);
        param.setUse_pos(use_pos);
        param.setPmsPayId(pmsPayId);

        jsonData = api.editPayOrderSec(param);
        MyLog.debug(getClass(), "editPayOrder = " + jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
        }
        return result;
    }

    /**
     * 修改支付方式，签收
     */
    public OrderEditResult editOrderByCOD(String user_token, String orders, int pay_type, int use_pos) throws Exception {
        // Updates the payment type through the editOrder service, using the same editPayOrder call
        // as editPayOrderByFail but without pmsPayId. A rejected reply returns an empty result,
        // not null.
        OrderAPI api = new OrderAPI(context);
        OrderEditResult result = new OrderEditResult();
        OrderEditPayParam param = new OrderEditPayParam();
        param.setService("jalsalia.user.order.editOrder");
        param.setFields("code,msg");
        param.setUser_token(user_token);
        param.setPay_type(pay_type);
        param.setOrders(orders);
        param.setUse_pos(use_pos);
        jsonData = api.editPayOrder(param);
        MyLog.debug(getClass(), "editOrderByCOD = " + jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
        }
        return result;
    }

    /**
     * 获取合并列表
     */
    public OrderMergeListResult getMergeList(String user_token, String order_sn, String aigo) throws Exception {
        // Fetches the merge list for an order as one OrderMergeListResult, with no field list set.
        // A rejected reply returns an empty object, not null.
        OrderAPI api = new OrderAPI(context);
        OrderMergeListResult result = new OrderMergeListResult();
        OrderMergeParam param = new OrderMergeParam();
        param.setService("mobile.user.orders.getMergeList");
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setAigo(aigo);
        jsonData = api.getMergeList(param);
        MyLog.debug(getClass(), "getMergeList = " + jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderMergeListResult.class);
        }
        return result;
    }

    /**
     * 合并订单
     */
    public OrderMergeResult mergeOrders(String user_token, String order_sn, String merge_orders, int use_pos) throws Exception {
        // Merges orders through the mobile merge service and returns null on rejection. The reply
        // is kept in a local variable, so this method leaves jsonData unchanged.
        OrderAPI api = new OrderAPI(context);
        OrderMergeResult result = null;
        OrderMergeParam param = new OrderMergeParam();
        param.setService("mobile.user.order.merge");
        param.setFields(OrderMergeResult.class);
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setMerge_orders(merge_orders);
        // A use_pos of 0 leaves the parameter unset; any other value is sent as its decimal
        // string, so 1 becomes "1".
        if (use_pos != 0) {
            param.setUse_pos(String.valueOf(use_pos));
        }
        String json = api.mergeOrders(param);
        MyLog.debug(getClass(), "mergeOrders = " + json);
        if (validateMessage(json)) {
            result = JsonUtils.parseJson2Obj(json, OrderMergeResult.class);
        }
        return result;
    }

}
