/*
 * Error status shared by responses; Tool fills one in when a request fails.
 */
package com.obterex.eczane;

public class clsError {
    public boolean errFlag;
    public String errMsg;
    public String updateUrl;
}
