/*
 * Binds the generic base result to the product detail entity type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;
import com.drarotor.fashion.entity.ProductDetailEntity;

public class GoodsDetailResult extends BaseResult<ProductDetailEntity> {

}
