/*
 * Response payload holding a single int count, 0 until populated.
 */
package com.drarotor.fashion.manager.model.result;

public class GetCartCountEntity {

	public int count;

}
