/*
 * Shows one or more items as markers on a map, with a bottom banner and floating buttons to
 * navigate to, call or share the item whose info window is open. onCreate reads the items from the
 * intent extras and picks the title, camera target and zoom from them. It tries a serialized list
 * under "itemJsonList" first and falls back to a single item under "itemJson". The map loads
 * asynchronously; onMapReady stores it and calls openMap, which places markers that carry each
 * item as JSON in their snippet. The info window adapter decodes that snippet and, through
 * showHideNav, sets navigateItem, the shared state that the listeners from loadButtons act on.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class MapsActivityGoogle extends AppCompatActivityAdc implements OnMapReadyCallback {
/**
 * Camera centre, set only in onCreate: the list's own lat/lng in the list case, or the single
 * item's position.
 */
LatLng TARGET_LOCATION;
/**
 * True only in the list case, where openMap adds an azure marker at TARGET_LOCATION as the user's
 * location.
 */
boolean showCurrentLocation=false;
/**
 * Stays 15 if neither extra deserializes; otherwise onCreate sets 11, 15 or 17.
 */
int zoomLevel=15;


private GoogleMap mMap;
/**
 * Item of the currently open info window; set and cleared by showHideNav, read at click time by
 * the navigate, call and share buttons.
 */
private clsItem navigateItem;

/**
 * Items to mark; a one-element array in the single-item case.
 */
private clsItem [] citems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args=getIntent().getExtras();
        //By default look for this
        String json=args.getString("itemJsonList");
        // Only if the list extra does not deserialize to an object is the single-item extra tried.
        clsItemList listItem = (clsItemList) JsonTool.DeSerialize(json,clsItemList.class);
        if(listItem!=null){
            citems=listItem.items;
            int caption =listItem.isAll? R.string.action_settings_nearme_all : R.string.action_settings_nearme;
            String strTitle=getString(caption );
            setTitle(strTitle);
            LogTool.i("deb_openmap_act" ,strTitle );
            LogTool.i("deb_openmap_act" ,"passed " +  listItem.lat +" , " + listItem.lng);
            // The list's lat/lng is the reference point that gets the location marker, not an
            // item's position.
            TARGET_LOCATION = new LatLng(listItem.lat, listItem.lng);
            showCurrentLocation =true;
            // Example: a list with isAll false is shown at zoom 11, a list with isAll true at zoom
            // 15, and a single item below at 17.
            if(! listItem.isAll)
                zoomLevel=11;
            else
                zoomLevel=15;
        }else
        {
            //If not exist look for this
            json=args.getString("itemJson");
            clsItem item=(clsItem) JsonTool.DeSerialize(json,clsItem.class);
            if(item!=null) {
                // Wrapping the item in an array lets openMap use one loop for both cases; length 1
                // also makes openMap track the screen and open the marker's window.
                citems=new clsItem[1];
                citems[0]=item;
                setTitle(item.title);
                LogTool.i("deb_openmap" ,item.title );
                TARGET_LOCATION = new LatLng(item.lat, item.lng);
                zoomLevel=17;
            }
        }


        // The layout must be inflated before the fragment lookup and the view lookups in loadAd
        // and loadButtons.
        setContentView(R.layout.activity_maps_google);
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady is called back later with the map, so openMap runs after onCreate has
            // returned.
            mapFragment.getMapAsync(this);
        } catch (Exception ex){

        }
        loadAd( );
        loadButtons();
    }

    /**
     * Adds a banner to the bottom container only when banners are enabled and a map ad unit is
     * set; otherwise removes the container from its parent so it takes no layout space. Exceptions
     * on either path are logged, not thrown.
     */
    public void loadAd( ){
        View mapView=findViewById(R.id.map_layout);
        if (ProjeTool.showBottomBanner && !ProjeTool.isNullOrEmpty(ProjeTool.banner_ad_unit_map)) {
            try {
                final LinearLayout adContainer = mapView.findViewById(R.id.adViewBottomBanner);
                final AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(ProjeTool.banner_ad_unit_map);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();


                // The banner is sized to fill the container's width and height.
                adContainer.addView(adView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT));
                // The listener only logs and reports ad events; each trackEvent call has its own
                // try so a tracking failure still reaches the superclass callback.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LogTool.i("deb_banner_small"  ,"onAdLoaded:" + adView.getAdUnitId()   );
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        LogTool.i("deb_banner_inters"  ,"onAdFailedToLoad:"+adError.getMessage()  );
                        try {
                            ProjeTool.trackEvent("ads", "failed", adView.getAdUnitId());
                        } catch (Exception ex) { }
                        super.onAdFailedToLoad(adError);
                    }

                    @Override
                    public void onAdOpened() {
                        LogTool.i("deb_banner_small"  ,"onAdOpened:" + adView.getAdUnitId()   );
                        try {
                            ProjeTool.trackEvent("ads", "opened", adView.getAdUnitId());
                        } catch (Exception ex) { }
                        super.onAdOpened();
                    }



                    @Override
                    public void onAdClosed() {
                        LogTool.i("deb_banner_small"  ,"onAdClosed"  );
                        try {
                            ProjeTool.trackEvent("ads", "closed", adView.getAdUnitId());
                        } catch (Exception ex) { }
                        super.onAdClosed();
                    }
                });
                adView.loadAd(adRequest);
            } catch (Exception ex) {
                LogTool.e("deb_adview", ex.getMessage());
            }
        }
        else
        {
            try {
                LinearLayout adContainer = mapView.findViewById(R.id.adViewBottomBanner);
                ViewGroup parentView = (ViewGroup)adContainer.getParent();
                // Removing the view from its parent, rather than hiding it, takes it out of the
                // layout entirely.
                parentView.removeView(adContainer);
            } catch (Exception ex1) {
                LogTool.e("deb_adview2", ex1.getMessage());
            }
        }
    }

    /**
     * With visibility true, stores item as navigateItem and shows the navigate button, plus the
     * call button only when tel is non-empty and the share button only when url is non-empty. With
     * false, clears navigateItem and hides all three buttons. The true path only shows buttons;
     * hiding happens only on the false path.
     */
    public void showHideNav(clsItem item,boolean visibility) {
        try {
            View mapView=findViewById(R.id.map_layout);
            View navV = mapView.findViewById(R.id.navi);
            View callV = mapView.findViewById(R.id.callIcon);
            View shareV = mapView.findViewById(R.id.share);
            if(visibility==true ){
                navigateItem = item;
                navV.setVisibility(View.VISIBLE);
                if(navigateItem.tel!=null && !navigateItem.tel.equals(""))
                    callV.setVisibility(View.VISIBLE);
                if(navigateItem.url!=null && !navigateItem.url.equals(""))
                    shareV.setVisibility(View.VISIBLE);

                return;
            }
            else
                {
                navigateItem=null;
                // INVISIBLE keeps each button's layout space while hidden.
                navV.setVisibility(View.INVISIBLE);
                callV.setVisibility(View.INVISIBLE);
                shareV.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex1) {
            // Any failure, such as a null item on the true path, clears navigateItem, so the call
            // and share buttons then return early.
            navigateItem=null;
        }
    }
    /**
     * Holds the info window's views; a new one is filled for each window shown and stored as that
     * view's tag.
     */
    class ViewHolder {
        ImageView icon;
        TextView firstline;
        TextView secondline;
        TextView thirdline;
        TextView callButton;
        TextView town;
        TextView fourthline;

    }

    /**
     * Sets up the map, then adds the markers; it needs mMap set, so it is called only from
     * onMapReady.
     */
    public void openMap(){
        // A single item gets screen tracking under its id and its info window opened
        // automatically.
        boolean isOnlySingle=citems.length==1;
        if(isOnlySingle)
            ProjeTool.trackScreen(this,"pharmacy-map"+"/"+ citems[0].id );
        try {
                mMap.setTrafficEnabled(true);
                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    // Use default InfoWindow frame
                    public View getInfoWindow(Marker marker) {
                        // Returning null keeps the default window frame, so only getInfoContents
                        // supplies the content.
                        return null;
                    }
                    //Defines the contents of the InfoWindow
                    public View getInfoContents(Marker marker) {
                        // Getting view from the layout map_info_window.xml
                        View v = getLayoutInflater().inflate(R.layout.map_info_window, null);
                        clsItem item=null;
                        //handle view
                        try {
                            marker.getPosition();
                            LogTool.i("deb_snippet",marker.getSnippet() );
                            // The snippet holds the item JSON written by the marker loop below.
                            // The location marker is given no snippet; if decoding yields null,
                            // the exception thrown below is caught, and the null return makes the
                            // map show its default contents.
                            item=(clsItem) JsonTool.DeSerialize(marker.getSnippet(),clsItem.class);
                            final ViewHolder holder =new ViewHolder();
                            holder.icon = v.findViewById(R.id.icon);
                            holder.firstline= v.findViewById(R.id.firstline);
                            holder.secondline = v.findViewById(R.id.secondline);
                            holder.thirdline = v.findViewById(R.id.thirdline);
                            holder.callButton= v.findViewById(R.id.callButton);
                            holder.town= v.findViewById(R.id.town);
                            holder.fourthline= v.findViewById(R.id.fourthline);
                            v.setTag(holder);

                            if(item==null) {
                                LogTool.i("deb_item" ,"null");
                                throw new Exception("Snippet is null" + marker.getSnippet());

                            }

                            LogTool.i("deb_item" , item.title );
                            holder.firstline.setText(item.title);

                            holder.secondline.setText( item.addr  + " " + item.desc);
                            // Duty text is shown only when present; GONE removes the row so the
                            // lines below close up.
                            if (!ProjeTool.isNullOrEmpty( item.duty)) {
                                holder.thirdline.setText(item.duty);
                                holder.thirdline.setVisibility((View.VISIBLE));
                            } else
                                holder.thirdline.setVisibility((View.GONE));

                            // Shown only when positive; a distance of 3 is shown as "~3km".
                            if (item.distance>0) {
                                holder.fourthline.setText("~"+item.distance + "km" );
                                holder.fourthline.setVisibility((View.VISIBLE));
                            } else
                                holder.fourthline.setVisibility((View.GONE));

                           holder.callButton.setText( ProjeTool.fixPhoneNumber(item.tel));
                            holder.town.setText(item .town);
                            // Opening a window makes its item the target of the navigate, call and
                            // share buttons.
                            showHideNav(item,true);
                            v.setTag(holder);
                            // Returning the view containing InfoWindow contents
                            return v;

                        } catch (Exception e) {
                            ProjeTool.trackException(e);
                            return null;
                        }
                    }
                });
                // Closing any window clears navigateItem and hides the buttons; showHideNav
                // ignores the decoded item on this path.
                mMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
                    @Override
                    public void onInfoWindowClose(Marker marker) {
                        clsItem item=(clsItem) JsonTool.DeSerialize(marker.getSnippet(),clsItem.class);
                        showHideNav(item,false);

                    }
                });
            // The camera jumps straight to the target without animation.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TARGET_LOCATION, zoomLevel));
                if(showCurrentLocation )
                    mMap.addMarker(new MarkerOptions()
                            .position(TARGET_LOCATION)
                            .title(getString(R.string.your_location_icon_title))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));


            for (int i = 0; i < citems.length; i++) {

                clsItem item = citems[i];


                // Only items with both lat and lng above zero get a marker; for example (41.0,
                // 29.0) is drawn and (0, 0) is skipped.
                if (item.lat > 0 && item.lng > 0) {
                    LatLng latLng = new LatLng( item.lat ,item.lng  );
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(item.title )
                            .snippet(JsonTool.Serialize(item,clsItem.class));
                    Marker m = mMap.addMarker(markerOptions);
                    if (isOnlySingle) {
                        // Showing the window runs the adapter, which also sets navigateItem and
                        // shows the buttons.
                        m.showInfoWindow();
                    }
                }
            }

        } catch (Exception e) {
            LogTool.e("deb_openMap",e.toString());
            ProjeTool.trackException(e);
        }
    }


    /**
     * Each listener reads navigateItem at click time, so it acts on the item whose window was
     * opened most recently.
     */
    public void loadButtons(){
        ExtendedFloatingActionButton naviBtn= findViewById(R.id.navi);
        naviBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(ProjeTool.getContext(), NaviSelectActivity.class );
                    // The item is passed on as JSON under the same "itemJson" key this activity
                    // reads for a single item.
                    intent.putExtra("itemJson", JsonTool.Serialize(navigateItem,clsItem.class)  );
                    startActivity(intent);

                } catch (Exception e) {
                    // Any failure while starting navigation shows the map-not-found message
                    // instead.
                    Snackbar.make( findViewById(R.id.map_layout), getString(R.string.gmap_notfound), ProjeTool.LENGTH_LONG)
                            .setAction("Action", null).show();
                    ProjeTool.trackException( e);
                }
            }
        });


        ExtendedFloatingActionButton callIconBtn= findViewById(R.id.callIcon);
        callIconBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(navigateItem==null) return;
                try {
                     // Create a Uri from an intent string. Use the result to create an Intent.

                    String uri = "tel:" + navigateItem.tel ;
                    LogTool.d("deb_call", uri  );
                    Uri telNumber = Uri.parse(uri);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telNumber );
                    startActivity(intent);

                } catch (Exception e) {
                    ProjeTool.trackException( e);
                }
            }
        });

        ExtendedFloatingActionButton shareIconBtn= findViewById(R.id.share);
        shareIconBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(navigateItem==null) return;
                ProjeTool.shareVia(navigateItem);
            }
        });
}


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Applies the dark style from a raw JSON resource, and only when night mode is active.
            if (ProjeTool.isNightModeActive(this)) {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                this, R.raw.map_night));
            }

            // mMap must be set before openMap, which uses it throughout.
            mMap = googleMap;
            mMap.getUiSettings().setMapToolbarEnabled(false);
            openMap();
        } catch (Exception e) {

        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
