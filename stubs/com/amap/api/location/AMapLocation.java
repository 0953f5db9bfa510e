// A plain stand-in for AMap's location fix (com.amap.api.location.AMapLocation), written from the callers, not
// recalled from the maker's code: an android.location.Location with AMap's error code and address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    /** The whole address: province, city, district, street and number. */
    public String getAddress() {
        return province + city + district + street + streetNum;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setAddress(String province, String city, String district, String street, String streetNum) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
    }
}
