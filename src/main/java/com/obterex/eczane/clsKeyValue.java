/*
 * A string key and value pair; the empty constructor leaves both fields null.
 */
package com.obterex.eczane;

public class clsKeyValue {
    public clsKeyValue() {

    }

    public clsKeyValue(String k, String v) {
        key = k;
        value = v;
    }

    public String key;
    public String value;
}
