/*
 * Holds one order as read from a JSON object: the flat totals, status, coupon and payment fields,
 * plus nested address, invoice, tracking, refund, item, gift and promotion parts. parse is the
 * entry point. It reads the flat fields with org.json opt calls and builds each nested part only
 * when its key holds a JSON object. It appends to the two item lists, which start empty and are
 * handed out by reference. The SerializedName annotations name JSON keys for Gson mapping, while
 * parse reads every key by literal name; only the salesrules part goes back through text to
 * Serializer.json2Obj.
 */
package com.drarotor.fashion.entity;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.annotations.SerializedName;
import com.drarotor.fashion.protocol.Serializer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class B2cOrderItemEntity {

    // 海外订单
    public static final int OVERSEA_ORDER = 1;

    // 0 无发票
    public static final String INVOICE_TYPE_NO = "0";
    // 1 个人发票
    public static final String INVOICE_TYPE_PERSONAL = "1";
    // 2 公司发票
    public static final String INVOICE_TYPE_COMPANY = "2";

    // 可退
    public static final String CAN_RETURN = "1";
    // 不可退
    public static final String CAN_NOT_RETURN = "0";

    // 不限工作日或者双休日送货
    public static final String DELIVERY_NO_LIMIT = "1";
    // 只工作日送货
    public static final String DELIVERY_AT_WORKDAY = "2";
    // 只双休日送货
    public static final String DELIVERY_AT_WEEKEND = "3";

    /**
     * Starts as an empty list rather than null, so it can be iterated or appended to without a
     * null check; parse adds to this same instance.
     */
    @SerializedName("order_items")
    private ArrayList<OrderItemDetailEntity> orderItemList = new ArrayList<OrderItemDetailEntity>();

    /**
     * Filled only from the gifts array in parse; an order without gifts keeps it empty, not null.
     */
    @SerializedName("gifts")
    private ArrayList<OrderItemDetailEntity> giftItemList = new ArrayList<OrderItemDetailEntity>();

    /**
     * Stays null when the order JSON has no address object, as do invoiceEntity, trackEntity and
     * refundEntity for their keys.
     */
    @SerializedName("address")
    private AddressEntity addressEntity;

    @SerializedName("invoice")
    private InvoiceEntity invoiceEntity;

    @SerializedName("track")
    private TrackEntity trackEntity;

    /**
     * Without an annotation, Gson uses the field name itself as the key, e.g. entity_id, which
     * parse also reads literally.
     */
    private String entity_id;

    private String status;

    private String state;

    private String status_label;

    /**
     * Money amounts are kept as the strings sent, so any arithmetic on them needs an explicit
     * numeric parse.
     */
    private String grand_total;

    private String subtotal;

    private String subtotal_with_discount;

    private String discount_amount;

    private String coupon_code;

    private String coupon_name;

    private String coupon_description;

    /**
     * parse never reads points_balance, so after parse it stays 0 until setPoints_balance is
     * called.
     */
    private int points_balance;

    private String shipping_amount;

    private String increment_id;

    private String created_at;

    private String payment_method;

    private String payment_method_name;

    /**
     * Set by parse through optBoolean, so a missing key leaves it false.
     */
    private boolean has_logistics_info;

    // 退款信息
    @SerializedName("refund")
    private RefundEntity refundEntity;

    // 用户享受的优惠或活动
    public SalesRules salesrules;

    /**
     * 订单来源类型
     */
    private int source_type;

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSubTotal(String subTotal) {
        this.subtotal = subTotal;
    }

    public String getSubTotal() {
        return this.subtotal;
    }

    public void setSubtotalWithDiscount(String subtotal_with_discount) {
        this.subtotal_with_discount = subtotal_with_discount;
    }

    public String getSubtotalWithDiscount() {
        return this.subtotal_with_discount;
    }

    public void setDiscountAmount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getDiscountAmount() {
        return this.discount_amount;
    }

    public void setCouponCode(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getCouponCode() {
        return this.coupon_code;
    }

    public void setCouponName(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCouponName() {
        return this.coupon_name;
    }

    public void setPoints_balance(int points_balance) {
        this.points_balance = points_balance;
    }

    public int getPoints_balance() {
        return this.points_balance;
    }

    public void setCouponDescription(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public String getCouponDescription() {
        return this.coupon_description;
    }

    public boolean getHas_logistics_info() {
        return has_logistics_info;
    }

    public void setHas_logistics_info(boolean has_logistics_info) {
        this.has_logistics_info = has_logistics_info;
    }

    public void setTrackEntity(TrackEntity trackEntity) {
        this.trackEntity = trackEntity;
    }

    public TrackEntity getTrackEntity() {
        return this.trackEntity;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public void setShippingAmount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public String getShippingAmount() {
        return this.shipping_amount;
    }

    public void setEntityId(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntityId() {
        return this.entity_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatusLabel(String status_label) {
        this.status_label = status_label;
    }

    public String getStatusLabel() {
        return this.status_label;
    }

    public void setGrandTotal(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getGrandTotal() {
        return this.grand_total;
    }

    public void setIncrementId(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getIncrementId() {
        return this.increment_id;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedAt() {
        return this.created_at;
    }

    public void setPayMethod(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayMethod() {
        return this.payment_method;
    }

    public void setPayment_method_name(String payment_method_name) {
        this.payment_method_name = payment_method_name;
    }

    public String getPayment_method_name() {
        return this.payment_method_name;
    }

    public void setInvoiceEntity(InvoiceEntity invoiceEntity) {
        this.invoiceEntity = invoiceEntity;
    }

    public InvoiceEntity getInvoiceEntity() {
        return this.invoiceEntity;
    }

    public void setAddressEntity(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    public AddressEntity getAddressEntity() {
        return this.addressEntity;
    }

    public void setRefundEntity(RefundEntity refundEntity) {
        this.refundEntity = refundEntity;
    }

    public RefundEntity getRefundEntity() {
        return refundEntity;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes this order.
     */
    public ArrayList<OrderItemDetailEntity> getOrderItemList() {
        return orderItemList;
    }

    public ArrayList<OrderItemDetailEntity> getGiftItemList() {
        return giftItemList;
    }

    /**
     * Builds an order from one JSON object. Missing string keys become "", missing numbers 0 and
     * missing booleans false. JSONException is thrown only when an array element is not an object.
     * Example: {"entity_id":"5","order_items":[{"sku":"A"}]} gives entityId "5", status "", one
     * item with sku "A" and empty option lists, an empty gift list, and null invoice, address,
     * track, refund and salesrules.
     */
    public static B2cOrderItemEntity parse(JSONObject order) throws JSONException {

        B2cOrderItemEntity model = new B2cOrderItemEntity();
        model.setEntityId(order.optString("entity_id"));
        model.setStatus(order.optString("status"));
        model.setState(order.optString("state"));
        model.setStatusLabel(order.optString("status_label"));
        model.setGrandTotal(order.optString("grand_total"));
        model.setSource_type(order.optInt("source_type"));
        model.setSubTotal(order.optString("subtotal"));
        model.setSubtotalWithDiscount(order.optString("subtotal_with_discount"));
        model.setDiscountAmount(order.optString("discount_amount"));
        model.setCouponCode(order.optString("coupon_code"));
        model.setCouponName(order.optString("coupon_name"));
        model.setCouponDescription(order.optString("coupon_description"));
        model.setHas_logistics_info(order.optBoolean("has_logistics_info"));
        model.setShippingAmount(order.optString("shipping_amount"));
        model.setIncrementId(order.optString("increment_id"));
        model.setCreatedAt(order.optString("created_at"));
        model.setPayMethod(order.optString("payment_method"));
        model.setPayment_method_name(order.optString("payment_method_name"));

        // optJSONObject returns null when the key is missing or holds a non-object, so the invoice
        // stays null rather than becoming an empty InvoiceEntity.
        JSONObject invoice = order.optJSONObject("invoice");
        if (invoice != null) {
            InvoiceEntity invoiceModel = new InvoiceEntity();
            invoiceModel.setType(invoice.optString("type"));
            invoiceModel.setTitle(invoice.optString("title"));
            invoiceModel.setContent(invoice.optString("content"));
            model.setInvoiceEntity(invoiceModel);
        }

        JSONObject address = order.optJSONObject("address");
        if (address != null) {
            AddressEntity addressModel = new AddressEntity();
            addressModel.setStreet(address.optString("street"));
            addressModel.setCity(address.optString("city"));
            addressModel.setTelephone(address.optString("telephone"));
            addressModel.setName(address.optString("name"));
            addressModel.setDeliveryTimeType(address.optString("delivery_time_type"));
            model.setAddressEntity(addressModel);
        }

        // Only id, title and display_info are read; display_info lands in the camel-case
        // displayInfo field.
        JSONObject track = order.optJSONObject("track");
        if (track != null) {
            TrackEntity trackModel = new TrackEntity();
            trackModel.setId(track.optString("id"));
            trackModel.setTitle(track.optString("title"));
            trackModel.setDisplayInfo(track.optString("display_info"));
            model.setTrackEntity(trackModel);
        }

        // Each array element becomes one OrderItemDetailEntity, added in array order, so index m
        // in the JSON is index m in getOrderItemList.
        JSONArray orderDetailArray = order.optJSONArray("order_items");
        if (orderDetailArray != null) {
            int detailLength = orderDetailArray.length();
            for (int m = 0; m < detailLength; m++) {
                OrderItemDetailEntity detailModel = new OrderItemDetailEntity();
                // getJSONObject throws if an element is not an object. The exception ends the
                // whole parse and the partly built model is never returned.
                JSONObject detail = orderDetailArray.getJSONObject(m);
                detailModel.setItemId(detail.optString("item_id"));
                detailModel.setParentItemId(detail.optString("parent_item_id"));
                detailModel.setSku(detail.optString("sku"));
                detailModel.setName(detail.optString("name"));
                detailModel.setTitle(detail.optString("title"));
                detailModel.setImage(detail.optString("image"));

                // Each option is appended to the list the detail already owns; a missing or
                // non-array cfg_opts leaves that list empty. Example:
                // [{"label":"Size","value":"M"}] adds one CfgOptsEntity with label "Size" and
                // value "M".
                JSONArray cfgArray = detail.optJSONArray("cfg_opts");
                if (cfgArray != null) {
                    int cfgOpts = cfgArray.length();
                    for (int k = 0; k < cfgOpts; k++) {
                        JSONObject cfg_optModel = cfgArray.getJSONObject(k);
                        OrderItemDetailEntity.CfgOptsEntity cfgModel = new OrderItemDetailEntity.CfgOptsEntity();
                        cfgModel.setLabel(cfg_optModel.optString("label"));
                        cfgModel.setValue(cfg_optModel.optString("value"));
                        detailModel.getCfgOptList().add(cfgModel);
                    }
                }

                // Quantity and prices are stored as the text sent, e.g. "2" and "19.90", without
                // numeric checks.
                detailModel.setQtyOrdered(detail.optString("qty_ordered"));
                detailModel.setPrice(detail.optString("price"));
                detailModel.setRowPrice(detail.optString("row_price"));
                detailModel.setCanReturn(detail.optString("can_return"));
                // Filled the same way as cfg_opts but into the separate reasonOptList, so the two
                // option kinds never mix.
                JSONArray reasonOptArray = detail.optJSONArray("reason_opts");
                if (reasonOptArray != null) {
                    int reasonOpts = reasonOptArray.length();
                    for (int n = 0; n < reasonOpts; n++) {
                        JSONObject reasonModel = reasonOptArray.getJSONObject(n);
                        OrderItemDetailEntity.ReasonOptsEntity reason_optModel = new OrderItemDetailEntity.ReasonOptsEntity();
                        reason_optModel.setLabel(reasonModel.optString("label"));
                        reason_optModel.setValue(reasonModel.optString("value"));
                        detailModel.getReasonOptList().add(reason_optModel);
                    }
                }
                model.getOrderItemList().add(detailModel);
            }
        }

        // Gifts fill only item_id, parent_item_id, sku, name, title and show_title. Their image,
        // quantity, prices and can_return stay null and their option lists stay empty; order
        // items, in turn, never get show_title set.
        JSONArray gifArray = order.optJSONArray("gifts");
        if (gifArray != null) {
            int detailLength = gifArray.length();
            for (int j = 0; j < detailLength; j++) {
                OrderItemDetailEntity giftDetailModel = new OrderItemDetailEntity();
                JSONObject gift = gifArray.getJSONObject(j);
                giftDetailModel.setItemId(gift.optString("item_id"));
                giftDetailModel.setParentItemId(gift.optString("parent_item_id"));
                giftDetailModel.setSku(gift.optString("sku"));
                giftDetailModel.setName(gift.optString("name"));
                giftDetailModel.setTitle(gift.optString("title"));
                giftDetailModel.setShowTitle(gift.optString("show_title"));
                model.getGiftItemList().add(giftDetailModel);
            }
        }

        // Refund amounts and method are copied as strings; a missing refund key leaves
        // refundEntity null.
        JSONObject refund = order.optJSONObject("refund");
        if (refund != null) {
            RefundEntity refundEntity = new RefundEntity();
            refundEntity.setSubtotal(refund.optString("subtotal"));
            refundEntity.setShipping_amount(refund.optString("shipping_amount"));
            refundEntity.setDiscount_amount(refund.optString("discount_amount"));
            refundEntity.setGrand_total(refund.optString("grand_total"));
            refundEntity.setMethod(refund.optString("method"));
            model.setRefundEntity(refundEntity);
        }

        JSONObject salesRules = order.optJSONObject("salesrules");
        if (null != salesRules) {
            // salesRules is a JSONObject here, so the instanceof test holds and its text comes
            // from JSONObjectInstrumentation.toString. That text and SalesRules.class are then
            // passed to Serializer.json2Obj, whose result replaces the public field.
            model.salesrules = Serializer.json2Obj(!(salesRules instanceof JSONObject) ? salesRules.toString()
                    : JSONObjectInstrumentation.toString(salesRules), SalesRules.class);
        }

        return model;
    }

    /**
     * Holder for the salesrules object; promotions stays null unless the deserializer sets it.
     */
    public static class SalesRules {
        public ArrayList<PromotionEntity> promotions;
    }

    /**
     * Filled by parse from the address object's street, city, telephone, name and
     * delivery_time_type keys; any key that is missing becomes "".
     */
    public static class AddressEntity {

        private String street;

        private String city;

        private String telephone;

        private String name;

        private String delivery_time_type;

        public void setDeliveryTimeType(String delivery_time_type) {
            this.delivery_time_type = delivery_time_type;
        }

        public String getDeliveryTimeType() {
            return this.delivery_time_type;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreet() {
            return this.street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return this.city;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTelephone() {
            return this.telephone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

    }

    /**
     * type, title and content are copied from the invoice object's keys of the same names.
     */
    public static class InvoiceEntity {

        private String type;

        private String title;

        private String content;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

    }

    /**
     * displayInfo is the only field whose JSON key differs in form: parse reads it from
     * display_info.
     */
    public static class TrackEntity {
        private String id;

        private String title;

        private String displayInfo;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDisplayInfo(String displayInfo) {
            this.displayInfo = displayInfo;
        }

        public String getDisplayInfo() {
            return this.displayInfo;
        }
    }

    /**
     * Amounts stay as the strings sent, parallel to the order's own subtotal, shipping, discount
     * and grand total fields.
     */
    public static class RefundEntity {
        private String subtotal;

        private String shipping_amount;

        private String discount_amount;

        private String grand_total;

        private String method;

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getSubtotal() {
            return this.subtotal;
        }

        public void setShipping_amount(String shipping_amount) {
            this.shipping_amount = shipping_amount;
        }

        public String getShipping_amount() {
            return this.shipping_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getDiscount_amount() {
            return this.discount_amount;
        }

        public void setGrand_total(String grand_total) {
            this.grand_total = grand_total;
        }

        public String getGrand_total() {
            return this.grand_total;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return this.method;
        }

    }

    /**
     * One line of an order or one gift. The two option lists and the return item are created with
     * the object, so their getters never return null.
     */
    public static class OrderItemDetailEntity {

        private String item_id;

        private String parent_item_id;

        private String sku;

        private String name;

        private String title;

        private String show_title;

        private String image;

        private String qty_ordered;

        private String price;

        private String row_price;

        private String can_return;

        private ArrayList<CfgOptsEntity> cfgOptList = new ArrayList<CfgOptsEntity>();

        private ArrayList<ReasonOptsEntity> reasonOptList = new ArrayList<ReasonOptsEntity>();

        /**
         * Has no setter and parse never touches it, so callers work on this instance through
         * getReturnItemEntity.
         */
        private ReturnItemEntity returnItemEntity = new ReturnItemEntity();

        public ReturnItemEntity getReturnItemEntity() {
            return this.returnItemEntity;
        }

        public void setCanReturn(String canReturn) {
            this.can_return = canReturn;
        }

        public String getCanReturn() {
            return this.can_return;
        }

        public ArrayList<ReasonOptsEntity> getReasonOptList() {
            return this.reasonOptList;
        }

        /**
         * Filled by parse from reason_opts; it has the same label and value shape as CfgOptsEntity
         * but is a separate type.
         */
        public static class ReasonOptsEntity {

            private String label;

            private String value;

            public void setLabel(String label) {
                this.label = label;
            }

            public String getLabel() {
                return this.label;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getValue() {
                return this.value;
            }

        }

        /**
         * Filled by parse from cfg_opts, one entry per element of that array.
         */
        public static class CfgOptsEntity {

            private String label;

            private String value;

            public void setLabel(String label) {
                this.label = label;
            }

            public String getLabel() {
                return this.label;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getValue() {
                return this.value;
            }

        }

        public void setItemId(String item_id) {
            this.item_id = item_id;
        }

        public String getItemId() {
            return this.item_id;
        }

        public void setParentItemId(String parent_item_id) {
            this.parent_item_id = parent_item_id;
        }

        /**
         * Returns parent_item_id; it pairs with setParentItemId despite the shorter name.
         */
        public String getParentId() {
            return this.parent_item_id;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return this.sku;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * Sets show_title, not title; parse calls it only for gifts.
         */
        public void setShowTitle(String title) {
            this.show_title = title;
        }

        public String getShowTitle() {
            return this.show_title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return this.image;
        }

        public void setQtyOrdered(String qty_ordered) {
            this.qty_ordered = qty_ordered;
        }

        public String getQtyOrdered() {
            return this.qty_ordered;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return this.price;
        }

        public void setRowPrice(String row_price) {
            this.row_price = row_price;
        }

        public String getRowPrice() {
            return this.row_price;
        }

        /**
         * Returns the live list that parse appends to, not a copy.
         */
        public ArrayList<CfgOptsEntity> getCfgOptList() {
            return this.cfgOptList;
        }

    }

}
