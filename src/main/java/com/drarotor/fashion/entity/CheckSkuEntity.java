/*
 * Holds read-only details of one shop for an SKU: its name, id, address, phone, opening hours and
 * coordinates. No constructor or setter here assigns the fields, so the getters return null or 0.0
 * unless something else fills them.
 */
package com.drarotor.fashion.entity;

public class CheckSkuEntity {
	private String shop_name;
	private String shop_id;
	private String address;
	private String telephone;
	private String opened_time;
	private double longitude;
	private double latitude;
	private String sku;
	
	public String getShop_name() {
		return shop_name;
	}
	public String getShop_id() {
		return shop_id;
	}
	public String getAddress() {
		return address;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getOpened_time() {
		return opened_time;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getSku() {
		return sku;
	}
	
}
