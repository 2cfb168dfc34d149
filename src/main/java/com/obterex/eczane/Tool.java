/*
 * Sends a JSON body by POST on a background thread and passes the reply text to a ToolListener on
 * the main thread. doInBackground builds the URL from a base address and a method name, derives a
 * key from a hex digest of the body plus a fixed suffix, sends that key in two headers, and reads
 * the reply with slurp. Any failure is turned into a serialized clsError with errFlag set, so
 * onPostExecute gets a string either way. The listener has to be set before the task runs, because
 * onPostExecute calls it.
 */
package com.obterex.eczane;

import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tool extends AsyncTask<String, Void, String> {

    private ToolListener listener;
    public String returnedData;

    /**
     * Returns the lowercase hex MD5 of the bytes of s in the platform default charset, two digits
     * per byte, so byte 0x0A becomes "0a". If the algorithm is missing, it logs the error and
     * returns an empty string.
     */
    private static String hashAlgo(String s) {
        String result = "";

        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(s.getBytes());
            byte[] data = d.digest();

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < data.length; i++) {
                // The mask turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // and not a sign-extended value.
                int len = data[i] & 0xFF;

                String s1 = Integer.toHexString(len);
                while (s1.length() < 2) s1 = "0" + s1;
                buf.append(s1);
            }
            result = buf.toString();

        } catch (NoSuchAlgorithmException nsae) {
            ProjeTool.trackException(nsae);
            LogTool.e("[md5]", nsae.toString());
        }

        return result;
    }

    /**
     * The key depends on both the exact body text and the fixed suffix appended to it.
     */
    private String hash(String pJson) {
        String lFixKey = "YOUR_VALIDATE_KEY_SALT";
        return hashAlgo(pJson + lFixKey);
    }

    /**
     * params[0] is the base URL, params[1] is the JSON body and params[2] is the method name. For
     * example, base "B" with method "List" posts to "B?Method=List".
     */
    @Override
    protected String doInBackground(String... params) {
        String lRet = "";
        try {
            String lUrl = params[0] + "?Method=" + params[2];
            LogTool.i("[doInBackground] Url", lUrl);
            LogTool.i("[doInBackground] POST", params[1]);

            URL url = new URL(lUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // The key is computed from the same string that is written to the body below, so the
            // two must stay identical.
            String lKey = hash(params[1]);

            con.setReadTimeout(15000);
            con.setConnectTimeout(15000);
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);

            con.addRequestProperty("Content-type", "application/json");

            // The same key is sent under two header names.
            con.addRequestProperty("VALIDATE_KEY", lKey);
            con.addRequestProperty("Authorization", lKey);

            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(params[1]);
            writer.flush();
            writer.close();
            os.close();

            // Reading the input stream completes the request and waits for the reply. The value
            // 512 is only the chunk size, not a limit.
            lRet = slurp(con.getInputStream(), 512);
        } catch (Exception je) {
            // Any exception lands here and becomes an error JSON in place of a reply. That
            // includes a timeout after 15 seconds and an error status thrown by getInputStream.
            ProjeTool.trackException(je);
            clsError response = new clsError();
            response.errFlag = true;
            response.errMsg = "Bağlantı Kurulamadı. İnternet erişimi sağlanamıyor.  " + je.getMessage();
            LogTool.e("[doInBackground]", response.errMsg);
            lRet = JsonTool.Serialize(response, clsError.class);
        }

        return lRet;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of bufferSize chars, then closes it. On an I/O
     * error it returns whatever text was read before the error.
     */
    public static String slurp(final InputStream is, final int bufferSize) {
        final char[] buffer = new char[bufferSize];
        final StringBuilder out = new StringBuilder();
        try {
            final Reader in = new InputStreamReader(is, "UTF-8");
            try {
                for (; ; ) {
                    int rsz = in.read(buffer, 0, buffer.length);
                    if (rsz < 0)
                        break;
                    out.append(buffer, 0, rsz);
                }
            } finally {
                in.close();
            }
        } catch (UnsupportedEncodingException ex) {
            ProjeTool.trackException(ex);
        } catch (IOException ex) {
            ProjeTool.trackException(ex);
        }
        return out.toString();
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    public ToolListener getListener() {
        return listener;
    }


    /**
     * Runs on the main thread. It keeps the result in returnedData for later reads and forwards it
     * to the listener.
     */
    @Override
    protected void onPostExecute(String result) {
        LogTool.i("[doInBackground] RESPONSE", result);

        returnedData = result;
        listener.onDataReturned(result);

    }

}
