package com.obterex.eczane;

import android.content.Context;
import android.content.res.Configuration;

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

    /**
     * AppCompat forces a night mode with an override holding only uiMode; the override keeps the
     * base context's configuration, so the chosen language stays.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
