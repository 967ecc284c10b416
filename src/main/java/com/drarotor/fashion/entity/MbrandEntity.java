/*
 * Holds one brand entry as an image URL and a link URL, both null until their setters are called.
 */
package com.drarotor.fashion.entity;

/**
 * 品牌信息实体
 */
public class MbrandEntity {
    /**
     * 品牌link
     * @param link
     */

	public void setLink_url(String link){
    	this.link_url = link;
    }
    public String getLink_url(){
    	return this.link_url;
    }
    
    /**
     * 品牌img
     * @param img
     */
    public void setImage_url(String img){
    	this.image_url = img;
    }
    public String getImage_url(){
    	return this.image_url;
    }  
	
	private String image_url;
	private String link_url;  
}
