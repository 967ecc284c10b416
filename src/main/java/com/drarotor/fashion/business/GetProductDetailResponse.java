/*
 * Holds the reply's product detail in the public data field.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.ProductDetailEntity;

/**
 * 商品详情，在 data 里。
 */
public class GetProductDetailResponse extends BaseBusinessResponse {

    public ProductDetailEntity data;
}
