/*
 * Carries a store's name, address, phone, hours, city and coordinates, and flattens them into a
 * Parcel so they can travel in an Intent. writeToParcel and the private Parcel constructor must
 * stay in step: six strings in field order, then longitude and latitude as doubles.
 */
package com.drarotor.fashion.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店信息，可放进 Intent 传给地图页。
 */
public class ShopInformationEntity implements Parcelable {

    private String shop_name;
    private String address;
    private String telephone;
    private String opened_time;
    private String close_time;
    private String city_name;
    /**
     * Coordinates default to 0.0 when an instance is built with the empty constructor.
     */
    private double longitude;
    private double latitude;

    public ShopInformationEntity() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; swapping two reads
     * would put, for example, the address into telephone.
     */
    private ShopInformationEntity(Parcel in) {
        shop_name = in.readString();
        address = in.readString();
        telephone = in.readString();
        opened_time = in.readString();
        close_time = in.readString();
        city_name = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays of them.
     */
    public static final Creator<ShopInformationEntity> CREATOR = new Creator<ShopInformationEntity>() {
        @Override
        public ShopInformationEntity createFromParcel(Parcel in) {
            return new ShopInformationEntity(in);
        }

        @Override
        public ShopInformationEntity[] newArray(int size) {
            return new ShopInformationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and doubles and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shop_name);
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeString(opened_time);
        dest.writeString(close_time);
        dest.writeString(city_name);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    public String getShop_name() {
        return shop_name;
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

    public String getClose_time() {
        return close_time;
    }

    public String getCityName() {
        return city_name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
