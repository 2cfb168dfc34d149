/*
 * Device registration and settings data that extends the base response. String fields default to
 * empty, version defaults to "0", and banner_i and nightmode_settings default to -1.
 */
package com.obterex.eczane;

public class clsPush extends clsBaseResponse {
    public String platform = "";
    public String pushId = "";
    public String userid = "";
    public String version = "0";

    public double latitude;
    public double longitude;
    public String location = "";

    public int banner_i = -1;
    public String location_sub = "";
    public String navi = "";
    public int nightmode_settings = -1;
    public String lang = ""; //(Language code)
    public String info = "";

    public long lastmodified;
}
