package com.obterex.eczane;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The base context is wrapped with the chosen language, as
 * InitApplication does for the application.
 */
public class AppCompatActivityAdc extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ProjeTool.setLocale(base));
    }
}
