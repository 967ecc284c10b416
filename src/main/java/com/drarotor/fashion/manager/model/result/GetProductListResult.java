/*
 * Binds the generic base result to the product list with total payload.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetProductListResult extends BaseResult<ProductListTotalEntity> {

}
