/*
 * Holds one shipping address as strings, together with list state for a selection screen: whether
 * it is selected and whether the list is in edit mode. It also serves as a Comparator that puts
 * default shipping addresses first and treats all others as equal. Most fields have only setters;
 * the getters cover the fields a list or edit screen reads back.
 */
package com.drarotor.fashion.entity;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 收货地址。作为 Comparator 使用时，默认收货地址（is_default_shipping 为 "1"）排在前面。
 */
public class AddressEntity implements Serializable, Comparator<AddressEntity> {

    /**
     * Kept fixed so that serialized instances stay readable after compatible field changes. Every
     * field must stay serializable, so streetList needs a serializable List such as ArrayList.
     */
    private static final long serialVersionUID = 1L;

    private String entity_id;
    private String entity_type_id;
    private String attribute_set_id;
    private String increment_id;
    private String parent_id;
    private String created_at;
    private String updated_at;
    private String is_active;
    private String firstname;
    private String lastname;
    private String company;
    private String city;
    private String country_id;
    private String region;
    private String region_id;
    private String postcode;
    private String telephone;
    /**
     * May be null if it was never set; getStreetList returns the stored reference itself.
     */
    private List<String> streetList;
    private String delivery_time_type;
    private String customer_id;
    private String is_default_billing;
    /**
     * Only the exact string "1" counts as default in compare; null, "0" or any other text counts
     * as not default.
     */
    private String is_default_shipping;

    // 列表状态：是否选中，选中状态("1"/"0")，是否处于编辑状态(1 编辑，0 选择)
    private boolean isSelected;
    private String state;
    /**
     * Starts at 0, which the list comment above names select mode, until setIsModidyState changes
     * it.
     */
    private int isModidyState;

    @Override
    public int compare(AddressEntity lhs, AddressEntity rhs) {
        // "1".equals is used so that a null flag gives false instead of throwing.
        boolean lDefault = "1".equals(lhs.is_default_shipping);
        boolean rDefault = "1".equals(rhs.is_default_shipping);
        // Two defaults, or two non-defaults, compare equal, so a stable sort such as
        // Collections.sort keeps their original order. For example, [B(0), A(1), C(0)] sorts to
        // [A, B, C].
        if (lDefault == rDefault) {
            return 0;
        }
        return lDefault ? -1 : 1;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setEntity_type_id(String entity_type_id) {
        this.entity_type_id = entity_type_id;
    }

    public void setAttribute_set_id(String attribute_set_id) {
        this.attribute_set_id = attribute_set_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * 省市区id，格式 "provId,cityId,distId"
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<String> getStreetList() {
        return streetList;
    }

    public void setStreetList(List<String> streetList) {
        this.streetList = streetList;
    }

    /**
     * 收货时间："1" 不限，"2" 工作日，"3" 周末
     */
    public String getDelivery_time_type() {
        return delivery_time_type;
    }

    public void setDelivery_time_type(String delivery_time_type) {
        this.delivery_time_type = delivery_time_type;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setIs_default_billing(String is_default_billing) {
        this.is_default_billing = is_default_billing;
    }

    public String getIs_default_shipping() {
        return is_default_shipping;
    }

    public void setIs_default_shipping(String is_default_shipping) {
        this.is_default_shipping = is_default_shipping;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Both setSelected overloads write the same field, so the last call wins.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 1 为选中，其他为未选中
     */
    public void setSelected(int selected) {
        // Maps the int flag onto the boolean: 1 gives true, while 0, 2 or -1 all give false.
        this.isSelected = (selected == 1);
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIsModidyState() {
        return isModidyState;
    }

    public void setIsModidyState(int isModidyState) {
        this.isModidyState = isModidyState;
    }
}
