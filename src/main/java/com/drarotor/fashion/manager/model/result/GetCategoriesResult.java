/*
 * Binds the generic base result to the category list payload type.
 */
package com.drarotor.fashion.manager.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetCategoriesResult extends BaseResult<CategoryListEntity> {

}
