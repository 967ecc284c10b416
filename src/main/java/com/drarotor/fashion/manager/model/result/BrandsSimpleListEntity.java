/*
 * Response payload splitting brand groups into special and common lists; helpers flatten either
 * list or total the common groups, treating a null outer list as empty.
 */
package com.drarotor.fashion.manager.model.result;

import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.manager.model.entity.BrandsSimpleEntity;

import java.util.ArrayList;
import java.util.List;

public class BrandsSimpleListEntity {

	public List<BrandsSimpleEntity> special;
	public List<BrandsSimpleEntity> common;

	public int getCommonBrandsTotal() {
		return common == null ? 0 : getCommonBrandTotal(common);
	}

	/**
	 * Sums each group's getBrandsTotal, so a group with null brands adds 0; groups of 3 and 2
	 * brands give 5.
	 */
	private int getCommonBrandTotal(List<BrandsSimpleEntity> common) {
		int result = 0;
		for (BrandsSimpleEntity brandsSimpleEntity : common) {
			result = result + brandsSimpleEntity.getBrandsTotal();
		}
		return result;
	}

	public List<BrandsEntity> getCommonList() {
		List<BrandsEntity> brandsEntities = new ArrayList<BrandsEntity>();
		// Brands are appended group by group, keeping each group's order within the result.
		for (BrandsSimpleEntity brandsSimpleEntity : common == null ? new ArrayList<BrandsSimpleEntity>() : common) {
			brandsEntities.addAll(brandsSimpleEntity.brands);
		}
		return brandsEntities;
	}

	public List<BrandsEntity> getSpecialList() {
		List<BrandsEntity> brandsEntities = new ArrayList<BrandsEntity>();
		for (BrandsSimpleEntity brandsSimpleEntity : special == null ? new ArrayList<BrandsSimpleEntity>() : special) {
			brandsEntities.addAll(brandsSimpleEntity.brands);
		}
		return brandsEntities;
	}

}
