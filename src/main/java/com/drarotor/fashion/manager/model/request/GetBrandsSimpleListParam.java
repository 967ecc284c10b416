/*
 * Adds int page and page size to the inherited warehouse and category parameters.
 */
package com.drarotor.fashion.manager.model.request;

public class GetBrandsSimpleListParam extends BrandsSimpleListParam {

	public int page;
	public int page_size;

}
