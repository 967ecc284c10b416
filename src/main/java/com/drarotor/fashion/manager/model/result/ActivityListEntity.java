/*
 * Response payload holding a count and a list of activity items, each with a nested brand summary
 * and a flag logo reached through a getter and setter.
 */
package com.drarotor.fashion.manager.model.result;

import java.util.ArrayList;

public class ActivityListEntity {

	public int count;
	/**
	 * Reached only through getActivityList, which hands back this same list instance; it stays
	 * null until populated.
	 */
	private ArrayList<Activity> list;

	public ArrayList<Activity> getActivityList() {
		return list;
	}

	public class Activity {

		public Brand brand;
		public String desc;
		public String goods_id;
		public String image;
		public String title;
		public String url;
		public String list_id;
		public int type;
		private String flagLogo;

		public void setFlagLogo(String flagLogo) {
			this.flagLogo = flagLogo;
		}

		public String getFlagLogo() {
			return this.flagLogo;
		}
	}

	public class Brand {

		public String brand_id;
		public String name;
		public String thumbnail;

	}

}
