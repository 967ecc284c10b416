/*
 * Response payload combining lists of ads, brands and categories; each nested ad keeps every
 * field, ids and showTime included, as an unparsed string.
 */
package com.drarotor.fashion.manager.model.result;

import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.entity.CategoryEntity;

import java.util.List;

public class EntranceEntity {

	public List<Ad> advs;
	public List<BrandsEntity> brands;
	public List<CategoryEntity> categories;

	public class Ad {

		public String title;
		public String url;
		public String type;
		public String imgUrl;
		public String bannerId;
		public String skuId;
		public String brandId;
		public String showTime;
	}
}
