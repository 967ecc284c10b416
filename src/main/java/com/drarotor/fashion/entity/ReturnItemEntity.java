/*
 * Holds the input for returning one item: item id, quantity, reason type, id and memo, and a flag
 * that marks the item for return. Every string starts as "" and the flag as false, and clearData
 * restores those defaults.
 */
package com.drarotor.fashion.entity;

public class ReturnItemEntity {
    private String item_id = "";
    private String qty = "";
    private String reason_type = "";
    private String reason_id = "";
    private String reason_memo = "";
    private boolean isReturn = false;
   
    
    public void setItemId(String itemId) {
        this.item_id = itemId;
    }
    
    public String getItemId() {
        return item_id;
    }
 
    public void setQty(String qty) {
        this.qty = qty;
    }
    
    public String getQty() {
        return qty;
    }
    
    public void setReasonType(String reasonType) {
        this.reason_type = reasonType;
    }
    
    public String getReasonType() {
        return reason_type;
    }
    
    public void setReasonId(String reasonId) {
        this.reason_id = reasonId;
    }
    
    public String getReasonId() {
        return reason_id;
    }
    
    public void setReasonMemo(String rasonMemo) {
        this.reason_memo = rasonMemo;
    }
    
    public String getReasonMemo() {
        return reason_memo;
    }
    
    public void setIsReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }
    
    public boolean isReturn() {
        return this.isReturn;
    }
    
    /**
     * Resets every field to its initial value. Passing false keeps the current qty, while the id,
     * reasons and isReturn flag are still cleared.
     */
    public void clearData(boolean clearQty) {
        item_id = "";
        if(clearQty) { 
            qty = "";
        }
        reason_type = "";
        reason_id = "";
        reason_memo = "";
        isReturn = false;
    }
}
