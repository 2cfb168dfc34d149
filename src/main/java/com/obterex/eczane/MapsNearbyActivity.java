/*
 * Passes its extras on to MapsNearbyActivityGoogle when ProjeTool.checkPlayServices() is true,
 * otherwise to OtherStoresActivity, then finishes itself.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.os.Bundle;

public class MapsNearbyActivity extends AppCompatActivityAdc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent;


        if(ProjeTool.checkPlayServices())
        {
            intent = new Intent( ProjeTool.getContext(), MapsNearbyActivityGoogle.class);

        }else
        {
            intent = new Intent( ProjeTool.getContext(), OtherStoresActivity .class);
        }
        // NO_HISTORY keeps the started screen out of the back stack once it is left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY  );
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing on its first resume keeps this pass-through screen out of the back stack.
        finish();
    }
    }
