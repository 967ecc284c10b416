/*
 * Groups a titled list of brands and reports its size, counting a missing list as zero brands.
 */
package com.drarotor.fashion.manager.model.entity;

import com.drarotor.fashion.entity.BrandsEntity;

import java.util.List;

public class BrandsSimpleEntity {

	public String title;
	public String name;
	public List<BrandsEntity> brands;

	public int getBrandsTotal() {
		return brands == null ? 0 : brands.size();
	}

}
