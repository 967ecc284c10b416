/*
 * Holds one delivery address as public fields and moves it across Android Parcels. writeToParcel
 * and the Parcel constructor use the same field order, and copyOf reuses that pair to make an
 * independent copy. Transport-day codes map to hint texts through two string arrays loaded from
 * app resources when the class is first initialized, so the application context must exist by
 * then. equals matches two records by id when both have one, and otherwise by part of their
 * content.
 */
package com.synerel.sdk.address.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;

public class AddressInfo implements Parcelable {

    public static final int STSTUS_TYPE_OK = 0;
    public static final int STATUS_TYPE_SYSTEM_CORRECT = 1;
    public static final int STATUS_TYPE_MANUAL_CORRECT = 2;

    public String addressId;
    public String countryId;
    public String areaId;
    public String areaName;
    public String address;
    public String consignee;
    public String mobile;
    public String telephone;
    public String transportDay;
    public boolean isDefault;
    public String postCode;// 邮政编码
    public String remark;// 备 注
    public boolean isCurrent; // 是否为当前选择地址
    public String idcard; // 身份证号
    public int status;// one of the STATUS_TYPE_* / STSTUS_TYPE_OK constants

    /**
     * Read once at class initialization; TRANS[i] pairs with TRANS_HINTS[i] by index, which
     * getTransportDayHintText relies on.
     */
    public static String[] TRANS = BaseApplication.getAppContext().getResources()
            .getStringArray(R.array.address_transportday_types);
    public static String[] TRANS_HINTS = BaseApplication.getAppContext().getResources()
            .getStringArray(R.array.address_transportday_hinttexts);

    public AddressInfo() {
    }


    /**
     * Joins area name and street address with no separator, e.g. "A" and "B" give "AB". An area
     * name that is empty or the literal text "null" in any case is skipped, and if both parts are
     * missing the result is an empty string.
     */
    public String getFullAddressName() {
        String name = "";
        if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
            name += areaName;
        }
        if (!TextUtils.isEmpty(address)) {
            name += address;
        }
        return name;
    }

    /**
     * hint text matching the given transport day type, or the type itself if none matches
     */
    public static String getTransportDayHintText(String transportDay) {
        // Linear search by exact match; a null or unknown code matches nothing and is returned
        // unchanged.
        for (int i = 0; i < TRANS.length; i++) {
            if (TRANS[i].equals(transportDay)) {
                return TRANS_HINTS[i];
            }
        }
        return transportDay;
    }

    public String getTransportDayHintText() {
        return getTransportDayHintText(transportDay);
    }

    /**
     * whether it has the {@link #idcard}
     */
    public boolean hasIdCard() {
        return !TextUtils.isEmpty(idcard);
    }

    /**
     * get {@link #idcard},
     * empty string if there is none
     */
    public String getMarkedIdCard() {
        return hasIdCard() ? idcard : "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans travel as ints, and
     * any positive value reads back as true.
     */
    protected AddressInfo(Parcel in) {
        addressId = in.readString();
        consignee = in.readString();
        mobile = in.readString();
        telephone = in.readString();
        countryId = in.readString();
        areaId = in.readString();
        areaName = in.readString();
        address = in.readString();
        transportDay = in.readString();
        isDefault = in.readInt() > 0;
        postCode = in.readString();
        remark = in.readString();
        isCurrent = in.readInt() > 0;
        idcard = in.readString();
        status = in.readInt();
    }

    /**
     * Never returns null: a null source gives a fresh empty instance.
     */
    public static AddressInfo copyOf(AddressInfo src) {
        if (src != null) {
            Parcel parcel = Parcel.obtain();
            try {
                src.writeToParcel(parcel, 0);
                // Rewinds to the start after writing, otherwise createFromParcel would begin
                // reading at the end of the written data.
                parcel.setDataPosition(0);
                return CREATOR.createFromParcel(parcel);
            } finally {
                // Returns the parcel to the pool even if reading throws.
                parcel.recycle();
            }
        }
        return new AddressInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(telephone);
        dest.writeString(countryId);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(transportDay);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeString(postCode);
        dest.writeString(remark);
        dest.writeInt(isCurrent ? 1 : 0);
        dest.writeString(idcard);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        return "AddressInfo{" +
                "addressId=" + addressId +
                ", countryId='" + countryId + '\'' +
                ", areaId='" + areaId + '\'' +
                ", areaName='" + areaName + '\'' +
                ", address='" + address + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", transportDay='" + transportDay + '\'' +
                ", isDefault=" + isDefault +
                ", postCode='" + postCode + '\'' +
                ", remark='" + remark + '\'' +
                ", isCurrent=" + isCurrent +
                ", idcard=" + idcard +
                '}';
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The type check comes first, so null also returns false.
        if (!(o instanceof AddressInfo)) return false;
        if (this == o) return true;
        AddressInfo that = (AddressInfo) o;
        // without ids on both sides, compare by content
        if (TextUtils.isEmpty(addressId)
                || TextUtils.isEmpty(that.addressId)) {
            // Only these six fields count, e.g. two records without ids that differ only in remark
            // or postCode are equal.
            if (!ObjectUtils.equals(consignee, that.consignee)
                    || !ObjectUtils.equals(mobile, that.mobile)
                    || !ObjectUtils.equals(transportDay, that.transportDay)
                    || !ObjectUtils.equals(areaId, that.areaId)
                    || !ObjectUtils.equals(address, that.address)
                    || !ObjectUtils.equals(idcard, that.idcard))
                return false;
        } else {
            // With ids on both sides only the ids decide, so two records with the same id but
            // different text are equal.
            return ObjectUtils.equals(addressId, that.addressId);
        }
        return true;
    }
}
