/*
 * Common request fields sent as JSON: user and device identity, a filter type and value,
 * coordinates, language and city.
 */
package com.obterex.eczane;

public class clsBaseRequest {
    public String userid;
    public String pushId;
    public String platform;
    public String version;

    public String filtertype;
    public String filtervalue;

    //coordinates
    public double longitude;
    public double latitude;
    public String comid;

    //Language code
    public String lang;
    public String cityid;
    public String info;
}
