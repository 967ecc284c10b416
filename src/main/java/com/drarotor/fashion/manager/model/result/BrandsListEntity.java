/*
 * Response payload pairing a total count with a list of brand entries.
 */
package com.drarotor.fashion.manager.model.result;

import com.drarotor.fashion.entity.BrandsEntity;

import java.util.List;

public class BrandsListEntity {

	public int total;
	public List<BrandsEntity> brands;
}
