/*
 * Holds the payment page reply, whose data carries the pay URL as text; the code and message come
 * from the base class.
 */
package com.drarotor.fashion.business;

public class GetVpalInfoResponse extends BaseBusinessResponse {
    public VpalInfoEntity data;

    public static class VpalInfoEntity {
        public String payurl;
    }
}
