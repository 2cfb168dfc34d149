/*
 * Application class that, on start, sets a static singleton reference, runs a one-time deletion of
 * a ZoomTables.data file, and loads custom settings through ProjeTool.loadcustom. It applies
 * ProjeTool.setLocale to the base context and again on every configuration change.
 */
package com.obterex.eczane;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import java.io.File;

public class InitApplication extends MultiDexApplication {
    // Singleton instance
    // ============================================================
    public static InitApplication singleton = null;
    // ============================================================

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before fixGoogleBug and loadcustom run.
        singleton = this;

        fixGoogleBug();

        ProjeTool.loadcustom(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The context returned by setLocale is not used here; only the call on this context
        // matters.
        ProjeTool.setLocale(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the locale is applied before any other setup
        // and before singleton is assigned.
        super.attachBaseContext(ProjeTool.setLocale(base));
    }

    protected void fixGoogleBug()
    {
        // Deletes the ZoomTables.data file once and remembers it in preferences

        try
        {
            SharedPreferences prefs = getSharedPreferences("google_bug", MODE_PRIVATE);
            // The "fixed" key marks the cleanup as done. It is written whether or not the file
            // existed, so the delete runs at most once per install.
            if (!prefs.contains("fixed"))
            {
                File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
                corruptedZoomTables.delete();
                prefs.edit().putBoolean("fixed", true).apply();
            }
        }
        catch (Exception ignore)
        {
        }
    }
}
