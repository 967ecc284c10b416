/*
 * Holds app-wide settings: about text, version and changelog, an update mode, an update link, a
 * skin colour and several feature ints. update, login_req_domain and tracker_url have defaults
 * that stay in force until they are overwritten; the other fields start as null, 0 or false.
 */
package com.drarotor.fashion.entity;

/**
 * @ClassName: PermissionEntity
 */
public class PermissionEntity {

    public String about_title;
    public String about_content;
    public String version;
    public String changelog;
    public String skin_bg_color;
    public int update = 2;
    public String app_update_url;
    public String login_req_domain = "login.example";
    public boolean points_balance;
    public String tracker_url = "http://tracker.example/oi/th";
    public int group_id;
    public int subscribe;
    public int buy;
    public int flash;

}
