/* Stand-in for the Baidu location SDK, which can't be had: one fix (the position Android's LocationManager gave, as is). */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address when the option asked for it and Android's Geocoder knows one, else null. */
    public String getAddrStr() {
        return addrStr;
    }
}
