/*
 * Carries one address, filled from JSON by Gson and passed between screens as a Parcelable; its
 * fields have getters only and no setters.
 */
package com.rendator.android.netdata.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One saved address of the user. status 2 and default 1 both mark the default address.
 */
public class AddressBean implements Parcelable {

    private int id;
    private String name;
    private String tel;
    private String address;
    private String addressIntegrated;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    private int status;
    /**
     * default is a Java keyword, so the field is named defaultX and the annotation maps the JSON
     * key default onto it.
     */
    @SerializedName("default")
    private int defaultX;

    /**
     * Leaves ints at 0 and strings null, which is also what a field keeps when its JSON key is
     * absent.
     */
    public AddressBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with ints and strings interleaved; a field
     * added, removed or moved in one method must change the same way in the other, or every later
     * value is read wrongly.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tel = in.readString();
        address = in.readString();
        addressIntegrated = in.readString();
        provinceId = in.readInt();
        provinceName = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        districtId = in.readInt();
        districtName = in.readString();
        status = in.readInt();
        defaultX = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(address);
        dest.writeString(addressIntegrated);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(districtId);
        dest.writeString(districtName);
        dest.writeInt(status);
        dest.writeInt(defaultX);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; newArray only sizes an
     * array of nulls.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressIntegrated() {
        return addressIntegrated;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getStatus() {
        return status;
    }

    public int getDefaultX() {
        return defaultX;
    }
}
