/*
 * Carries one brand/category facet entry across Android Parcel boundaries: two ids, a name and an
 * int selection flag. CREATOR rebuilds it by reading the fields in the same order writeToParcel
 * wrote them.
 */
package com.drarotor.fashion.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandCategoryFacetEntity implements Parcelable
{
    public String brand_id;

    public String category_id;

    public String name;

    public int isSelected;
    
    public static final Parcelable.Creator<BrandCategoryFacetEntity> CREATOR = new Creator()
    {
    	@Override
    	public BrandCategoryFacetEntity createFromParcel(
    		Parcel source) {
    		BrandCategoryFacetEntity facetEntity = new BrandCategoryFacetEntity();
    		// Reads must follow writeToParcel's order exactly; swapping two readString calls would
    		// silently swap the brand and category ids.
    		facetEntity.brand_id = source.readString();
    		facetEntity.category_id = source.readString();
    		facetEntity.name = source.readString();
    		facetEntity.isSelected = source.readInt();
    		return facetEntity;
    	}

    	@Override
    	public BrandCategoryFacetEntity[] newArray(int size) {
    		return new BrandCategoryFacetEntity[size];
    	}
    };
    
    @Override
    public int describeContents() {
    	return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeString(brand_id);
    	parcel.writeString(category_id);
    	parcel.writeString(name);
    	parcel.writeInt(isSelected);
    }
}
