/*
 * Shows an update notice with a button that opens the update link. The activity reads a clsPush
 * JSON from the "itemJson" intent extra, shows its errMsg, and makes the button start an
 * ACTION_VIEW intent on its updateUrl.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UpdateAppActivity extends AppCompatActivityAdc {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        Bundle extras = getIntent().getExtras();
        String itemJson = extras.getString("itemJson");

        // The object is final so the click listener can capture it. updateUrl is parsed only when
        // the button is clicked.
        final clsPush updateResp = (clsPush) JsonTool.DeSerialize(itemJson, clsPush.class);
        Button btn = findViewById(R.id.buttonUpdate);

        TextView txt = findViewById(R.id.textMsg);
        txt.setText(updateResp.errMsg);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateResp.updateUrl));
                startActivity(browserIntent);
            }
        });

    }
}
