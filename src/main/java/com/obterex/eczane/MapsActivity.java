/*
 * Short-lived activity that shows an interstitial through ProjeTool, then forwards its own extras
 * to MapsActivityGoogle when ProjeTool.checkPlayServices succeeds, or to OtherStoresActivity
 * otherwise. It finishes itself on its first onResume.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.os.Bundle;

public class MapsActivity extends AppCompatActivityAdc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this activity closes right after launching the target.
        finish();
    }

    public void loadActivity() {
        ProjeTool.showInterstitialBanner(0, getClass().getSimpleName());

        if(ProjeTool.checkPlayServices()){
            Intent mIntent = new Intent(ProjeTool.getContext(), MapsActivityGoogle.class);
            // With NO_HISTORY, the target is not kept in the back stack once the user leaves it.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mIntent.putExtras(getIntent().getExtras());
            startActivity(mIntent);
        }else {
            Intent mIntent = new Intent(ProjeTool.getContext(), OtherStoresActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mIntent.putExtras(getIntent().getExtras());
            startActivity(mIntent);
        }
    }
}
