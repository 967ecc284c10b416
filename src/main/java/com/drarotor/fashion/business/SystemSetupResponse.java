/*
 * Carries the system config reply as a single PermissionEntity in the public data field.
 */
package com.drarotor.fashion.business;

import com.drarotor.fashion.entity.PermissionEntity;

public class SystemSetupResponse extends BaseBusinessResponse {
    public PermissionEntity data;
}
