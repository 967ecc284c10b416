/*
 * Response payload of a product total, one list of products and a bulletin entry.
 */
package com.drarotor.fashion.manager.model.result;

import com.drarotor.fashion.entity.ProductListEntity;

import java.util.List;

public class ProductListTotalEntity {

	public int total;
	public List<ProductListEntity> products;
	public BulletinEntity bulletin;
}
