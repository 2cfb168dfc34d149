/*
 * Gson helpers that turn objects into JSON and back with an explicit Type, plus an MD5 hex digest
 * of a string. DeSerialize returns null for null input, and for any parse failure after reporting
 * it.
 */
package com.obterex.eczane;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JsonTool {
    public static String Serialize(Object src_obj, Type type) {
        return new Gson().toJson(src_obj, type);
    }

    public static Object DeSerialize(String json, Type type) {
        if(json == null) return null;
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            ProjeTool.trackException(e);
            LogTool.e("Deserialize", e.toString());
            return null;
        }
    }

    /**
     * The output is the same as Serialize(obj, type); fun_name is not part of it.
     */
    public static String prepareRPC(Object obj,Type type,String fun_name) {
        return Serialize(obj, type);
    }

    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask maps a signed byte to 0–255, and the loop pads to two digits, e.g.
                // byte 0x0A becomes "0a". The digest is always 32 hex characters. getBytes uses
                // the platform default charset. If MD5 is unavailable, the method returns "".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            ProjeTool.trackException(e);
            LogTool.e("[md5]",e.toString());
        }
        return "";
    }
}
