/*
 * Reply model for the post-payment banner: data wraps a list of MessageEntity items, which the
 * request limits to one per page.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.MessageEntity;

import java.util.ArrayList;

/**
 *支付成功后Banner信息
 * 
 */
public class PaySuccessBannerResponse extends BaseBusinessResponse {


    public static class PaySuccessBannerEntity {
        public ArrayList<MessageEntity> list;
    }
    
    public PaySuccessBannerEntity data;
}
