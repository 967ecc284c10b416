/*
 * Response payload wrapping a single list of category entries.
 */
package com.drarotor.fashion.manager.model.result;

import com.drarotor.fashion.entity.CategoryEntity;

import java.util.List;

public class CategoryListEntity {

	public List<CategoryEntity> categories;
}
