/*
 * Holds one invoice type option for checkout, with its id and display text; invoiceId, invoice and
 * state are strings that setters can change, so a caller can move the selection from one option to
 * another.
 */
package com.drarotor.fashion.entity;

/**
 * 发票类型选项。invoiceId："1" 默认，"2" 个人，"3" 公司；state "1" 为选中。
 */
public class ShoppingCommitEntity {

    private String id;
    private String invoiceId;
    private String state;
    private String invoice;

    public String getId() {
        return id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * 发票类型的显示文字
     */
    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
