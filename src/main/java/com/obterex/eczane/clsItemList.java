/*
 * An item list with a tab label, city, filter flag, description and date. It also holds fetch
 * state such as the fetch time, an in-progress flag, an expiry in seconds and an all-items flag.
 */
package com.obterex.eczane;

public class clsItemList extends clsError {
    public clsItem[] items;

    public String tabLabel;
    public int cityid;
    public String cityName;
    public boolean showFilter;
    public String description;

    public String dateStr;
    public long dateLong;

    //System field
    public long processTime;
    public long dateFetchedLong;
    public boolean fetching;
    public int expireSeconds;
    public boolean isAll;

    public double lat;
    public double lng;

}
