/*
 * A response that carries the error fields plus a data string and a list of key/value items.
 */
package com.obterex.eczane;

public class clsBaseResponse extends clsError {
    public String data;
    public clsKeyValue[] items;
}
