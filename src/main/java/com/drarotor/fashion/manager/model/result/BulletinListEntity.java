/*
 * Response payload of bulletin entries, with the total held as a string.
 */
package com.drarotor.fashion.manager.model.result;

import java.util.List;

public class BulletinListEntity {

	public String total;
	public List<BulletinEntity> list;

}
