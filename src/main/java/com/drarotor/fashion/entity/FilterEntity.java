/*
 * Holds one filter option, with a brand id, a category id and a name, and its selected state
 * stored as an int. It travels through a Parcel in the order brand_id, category_id, name,
 * isSelected.
 */
package com.drarotor.fashion.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 展开筛选区域的实体类
 */
public class FilterEntity implements Parcelable {

    public String brand_id;
    public String category_id;
    public String name;
    /**
     * 1 means selected. isSelected() reads every other value, including 0 and 2, as false.
     */
    public int isSelected;

    public boolean isSelected() {
        return isSelected == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(brand_id);
        parcel.writeString(category_id);
        parcel.writeString(name);
        parcel.writeInt(isSelected);
    }

    public static final Creator<FilterEntity> CREATOR = new Creator<FilterEntity>() {
        @Override
        public FilterEntity createFromParcel(Parcel source) {
            // Builds the object with the default constructor and sets the public fields directly.
            // The read order must match writeToParcel field for field.
            FilterEntity facetEntity = new FilterEntity();
            facetEntity.brand_id = source.readString();
            facetEntity.category_id = source.readString();
            facetEntity.name = source.readString();
            facetEntity.isSelected = source.readInt();
            return facetEntity;
        }

        @Override
        public FilterEntity[] newArray(int size) {
            return new FilterEntity[size];
        }
    };

}
