/*
 * Shows one pharmacy, or a list of them, passed in as JSON extras, and offers navigation,
 * dialling, sharing and a store link. loadContent runs from both onCreate and onResume, so the
 * extras are parsed twice on first launch and again whenever the activity is resumed. Each pass
 * fills items, the title and TARGET_LOCATION, and wires the item panel only when exactly one item
 * is present, while ProjeTool.isHuawei() decides whether the Huawei panel is visible.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class OtherStoresActivity extends AppCompatActivityAdc {
    /**
     * The single item that the navigate, call and share buttons act on; it is set only when items
     * holds exactly one entry, so it stays null when a list was passed.
     */
    private clsItem navigateItem;
    private clsItem[] items;
    /**
     * Taken from the list's lat/lng, or from the single item's position when only itemJson was
     * passed.
     */
    LatLng TARGET_LOCATION;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_stores);
        loadContent();
    }
    @Override
    protected void onResume() {
        super.onResume();
     loadContent();

    }
    public void loadContent() {
        Bundle extras = getIntent().getExtras();
        clsItemList listItem = (clsItemList) JsonTool.DeSerialize(extras.getString("itemJsonList"), clsItemList.class);

        if (listItem != null) {
            items = listItem.items;
            // isAll chooses between the two near-me titles.
            String title =getString(listItem.isAll?R.string.action_settings_nearme_all:R.string.action_settings_nearme);
            setTitle(title);
            LogTool.i("deb_openmap_act", title);
            LogTool.i("deb_openmap_act", "passed " + listItem.lat + " , " + listItem.lng);
            TARGET_LOCATION = new LatLng(listItem.lat, listItem.lng);
        } else {
            // Used when itemJsonList is absent or does not deserialize; if neither extra yields an
            // object, items keeps whatever an earlier call left in it.
            clsItem item = (clsItem) JsonTool.DeSerialize(extras.getString("itemJson"), clsItem.class);
            if (item != null) {
                items = new clsItem[1];
                items[0] = item;
                setTitle(item.title);
                LogTool.i("deb_openmap", item.title);
                TARGET_LOCATION = new LatLng(item.lat, item.lng);
            }

        }

        LinearLayout panel = findViewById(R.id.panelItem);
        LinearLayout panelHuawei = findViewById(R.id.panelHuawei);
        // The detail panel and its buttons exist only for a single item; two or more items, or
        // none, hide it with GONE so it takes no space.
        if (items != null && items.length == 1) {
            panel.setVisibility(View.VISIBLE);
            navigateItem = items[0];
            TextView t = panel.findViewById(R.id.textView_name);
            t.setText(navigateItem.title);
            loadButtons();
            LoadHuaweiButton();
        } else {
            panel.setVisibility(View.GONE);
        }

        // Runs even when the single-item branch already wired the button; setOnClickListener
        // replaces the earlier listener, so only one remains.
        LoadHuaweiButton();
        if (!ProjeTool.isHuawei()) {
            // INVISIBLE keeps the panel's space in the layout, unlike the GONE used for the item
            // panel.
            panelHuawei.setVisibility(View.INVISIBLE);
        } else {
            panelHuawei.setVisibility(View.VISIBLE);
        }
    }
    public void LoadHuaweiButton() {
        ImageButton huaweiButton = findViewById(R.id.huaweiButton);
        huaweiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click as an analytics event before handing the store URL from
                // resources to whatever app handles ACTION_VIEW.
                ProjeTool.trackEvent("pharmacy", "open", "huawei-store");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.no_gplay_url)));
                startActivity(i);
            }
        });
    }
    public void loadButtons() {

        ExtendedFloatingActionButton fab = findViewById(R.id.navi);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigateItem is passed serialized under itemJson, the key loadContent also
                // reads; if the activity cannot be started, the not-found snackbar is shown and
                // the exception tracked.
                try {
                    Intent i = new Intent(ProjeTool.getContext(), NaviSelectActivity.class);
                    i.putExtra("itemJson", JsonTool.Serialize(navigateItem, clsItem.class));
                    startActivity(i);
                } catch (Exception e) {
                    Snackbar.make(findViewById(R.id.map_layout), getString(R.string.gmap_notfound), ProjeTool.LENGTH_LONG)
                            .setAction("Action", null).show();
                    ProjeTool.trackException(e);
                }
            }
        });


        fab = findViewById(R.id.callIcon);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigateItem != null) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; no call is
                        // placed.
                        String telString = "tel:" + navigateItem.tel;
                        LogTool.d("deb_call", telString);
                        Uri telUri = Uri.parse(telString);
                        Intent telIntent = new Intent(Intent.ACTION_DIAL, telUri);
                        startActivity(telIntent);
                    } catch (Exception e) {
                        ProjeTool.trackException(e);
                    }
                }
            }
        });

        fab = findViewById(R.id.share);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigateItem != null) {
                    // Sharing does nothing while navigateItem is null.
                    ProjeTool.shareVia(navigateItem);
                }
            }
        });
    }

}
