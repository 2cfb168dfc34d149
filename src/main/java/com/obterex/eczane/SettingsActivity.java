package com.obterex.eczane;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Language and night mode. A choice is stored in the config and applied at once; InitApplication
 * restores both at the next start.
 */
public class SettingsActivity extends AppCompatActivityAdc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        final clsPush config = ProjeTool.getLocalConfig();

        final KeyValueAdapter langAdapter = new KeyValueAdapter(options(
                new clsKeyValue("", getString(R.string.lang_system)),
                new clsKeyValue("tr", getString(R.string.lang_tr)),
                new clsKeyValue("en", getString(R.string.lang_en))), this);
        Spinner spinnerLanguage = findViewById(R.id.spinnerLanguage);
        spinnerLanguage.setAdapter(langAdapter);
        spinnerLanguage.setSelection(langAdapter.getSelectedIndex(config.lang));
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection, which is the stored one.
                if (position == langAdapter.getSelectedIndex(config.lang)) return;
                config.lang = ((clsKeyValue) parent.getItemAtPosition(position)).key;
                ProjeTool.initial(config);
                ProjeTool.changeLanguage(SettingsActivity.this, config.lang);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final KeyValueAdapter nightAdapter = new KeyValueAdapter(options(
                new clsKeyValue(String.valueOf(ProjeTool.MODE_NIGHT_FOLLOW_SYSTEM), getString(R.string.night_system)),
                new clsKeyValue(String.valueOf(ProjeTool.MODE_NIGHT_NO), getString(R.string.night_no)),
                new clsKeyValue(String.valueOf(ProjeTool.MODE_NIGHT_YES), getString(R.string.night_yes))), this);
        Spinner spinnerNightMode = findViewById(R.id.spinnerNightMode);
        spinnerNightMode.setAdapter(nightAdapter);
        spinnerNightMode.setSelection(nightAdapter.getSelectedIndex(String.valueOf(config.nightmode_settings)));
        spinnerNightMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == nightAdapter.getSelectedIndex(String.valueOf(config.nightmode_settings))) return;
                config.nightmode_settings = Integer.parseInt(((clsKeyValue) parent.getItemAtPosition(position)).key);
                ProjeTool.initial(config);
                ProjeTool.setNight(SettingsActivity.this, config.nightmode_settings);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static clsBaseResponse options(clsKeyValue... items) {
        clsBaseResponse response = new clsBaseResponse();
        response.items = items;
        return response;
    }
}
