/*
 * Display modes for a shopping-bag item row, passed to each item view.
 */
package com.drarotor.fashion.ui.shoppingbag;

public enum CommodityShowStatus {
    STATUS_NORMAL, STATUS_EDIT, STATUS_INVALID
}
