/*
 * One listed place with its address, phone, duty status, links, image, coordinates and a distance
 * value.
 */
package com.obterex.eczane;

public class clsItem {
    public String id;
    public String title;
    public String desc;
    public String addr;
    public String town;
    public String borough;
    public String tel;
    public String duty; //Durum
    public String url;
    public String nav; //Navigasyon
    public String img;

    public double lat;
    public double lng;
    public double distance;

}
