/*
 * Extends the cart response with errData, the per-item list that NewShoppingCartsUpdateRequest
 * fills when the update reply carries UPDATE_ERROR_CODE.
 */
package com.drarotor.fashion.business;

import java.util.ArrayList;

public class NewShoppingCartsUpdateResponse extends ShoppingCartsResponse{       
    
    public static class ShoppingCartsUpdateErrorEntity {
        public int item_id;
        public int current_qty;
        public int error_type;
        public int to_qty;
    }

    public ArrayList<ShoppingCartsUpdateErrorEntity> errData;
}
