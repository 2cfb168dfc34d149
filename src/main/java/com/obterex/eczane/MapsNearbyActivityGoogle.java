/*
 * Finds the device's position once, uses it to fetch a nearby list, and opens MapsActivity with
 * that list. onCreate calls onMapReady, which asks for fine-location permission, may prompt the
 * user to turn on location services, and calls onConnected to start fused location updates. If the
 * permission is granted later, onRequestPermissionsResult repeats those last two steps. Each fix
 * reaches GetChanged, which stops the updates, reverse-geocodes the point and updates the local
 * config. It then either reuses a list cached in ProjeTool.responseData or posts an RPC and opens
 * the map from the reply, with the isAll extra choosing the title, cache slot and RPC.
 */
package com.obterex.eczane;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;

/**
 * Implements the fused LocationListener through onLocationChanged, but updates are registered with
 * mLocationCallback, so fixes from this screen's own request arrive through that callback.
 */
public class MapsNearbyActivityGoogle extends AppCompatActivityAdc implements LocationListener {

    private final static int INITIAL_REQUEST = 1337;
    /**
     * Evaluates to 1340; onRequestPermissionsResult acts only on this code.
     */
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    /**
     * Only fine location is requested, and canAccessLocation and onConnected test only this
     * permission.
     */
    private static final String[] LOCATION_PERMS={
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Rebuilt on every onConnected call.
     */
    LocationRequest mLocationRequest;
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * The same instance is passed to requestLocationUpdates and to both removeLocationUpdates
     * calls, since removal finds the registration by this callback.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // GetChanged runs for every fix in the batch, not just the latest, and removing the
            // updates inside it does not drop fixes already in this list.
            for (Location location : locationResult.getLocations()) {
                LogTool.d("deb_mLocationCallback", true +"");
                GetChanged(location);
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
        }
    };

    /**
     * Set by GetChanged and read again by the reply listener when the response arrives, so the
     * position stored with the list is whatever fix came last by then.
     */
    LatLng mLastLocation;

    /**
     * Shows a prompt only when neither the GPS nor the network provider is enabled; a provider
     * check that throws counts as disabled. Yes opens the system location source settings, no only
     * closes the dialog, and any failure while building or showing it goes to
     * ProjeTool.trackException.
     */
    private void openLocationSettingScreen(){
        try {
            findViewById(R.id.map_layout);
            LocationManager locationManager = (LocationManager)this.getSystemService(android.content.Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ex) {}
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch(Exception ex) {}
            if (gps_enabled || network_enabled)return;
            try {
                final String message = getString(R.string.location_alert_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(getString(R.string.location_alert_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int id) {
                                        Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        ProjeTool.getContext().startActivity(intent);
                                    }
                                })
                        .setNegativeButton(getString(R.string.location_alert_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int id) {}
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }catch (Exception ex){ ProjeTool.trackException(ex);}
        }catch (Exception ex){ ProjeTool.trackException(ex);}
    }
    /**
     * Returns whether fine location is granted; if the check throws, it reports the exception and
     * returns true, so callers go on as if access were granted.
     */
    private boolean canAccessLocation() {
        try{
            boolean con = (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
            LogTool.i("deb_can_access",con +" ");
            return(con);
        }catch (Exception ex){ProjeTool.trackException(ex);}
        return true;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        LogTool.i("deb_SDK_V",Build.VERSION.SDK_INT+" ");
        LogTool.i("deb_CODE_V",Build.VERSION_CODES.M+" ");
        // Below API 23 runtime permissions do not exist, and the short-circuit returns true
        // without calling checkSelfPermission on those versions.
        return(Build.VERSION.SDK_INT<Build.VERSION_CODES.M ||
                PackageManager.PERMISSION_GRANTED==
                        checkSelfPermission(perm));
    }
    /**
     * Reads the isAll boolean extra, false when it is absent or when reading throws.
     */
    private boolean isAll(){
        try{
            return getIntent().getBooleanExtra("isAll",false);
        }catch (Exception ex){ProjeTool.trackException(ex);}
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_nearby);
        // Created before onMapReady because onConnected uses the client directly.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        setTitle(getString((isAll()?R.string.action_settings_nearme_all:R.string.action_settings_nearme)));
        // Called directly, not from a map callback; this starts the permission and location flow.
        onMapReady();
        ProjeTool.trackScreen(this,  "nearby-map");
    }
    /**
     * Shows the message twice: as the text of nearby_description inside map_layout and as a long
     * snackbar with a null action listener.
     */
    private void print(String message){
        View layout = findViewById(R.id.map_layout);
        TextView textView = layout.findViewById(R.id.nearby_description);
        textView.setText(message);
        Snackbar.make(layout,message, ProjeTool.LENGTH_LONG).setAction("Action", null).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogTool.i("deb_orpres",requestCode+"");
        // A denial leaves the screen showing the accessing message, with no updates started.
        if (requestCode == LOCATION_REQUEST) {
            if (canAccessLocation()) {
                try {
                    openLocationSettingScreen();
                } catch (Exception ex) {}
                // Registers the updates now, because the onConnected call made from onMapReady ran
                // before the grant and registered nothing.
                onConnected();
            }
        }
    }
    /**
     * The permission request is asynchronous. On API 23+ without a grant the code therefore falls
     * through, skips the settings prompt, and calls onConnected, whose own check registers
     * nothing; the result callback later repeats both steps.
     */
    public void onMapReady() {
        print(getString(R.string.location_accessing));
        try {
            if (!canAccessLocation()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
            }
            // With the permission, the settings prompt is shown once, here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                    openLocationSettingScreen();
                else;
            else
                openLocationSettingScreen();
            // Below API 23 the permission is granted at install time, so updates start on this
            // call.
            onConnected();
        }catch (SecurityException ex){
            LogTool.e("deb_location_s",ex.getMessage());
            ProjeTool.trackException(ex);
        } catch (Exception ex){
            LogTool.e("deb_location",ex.getMessage());
            ProjeTool.trackException(ex);
        }
    }

    /**
     * Formats the first geocoder result as locality|adminArea|countryCode|countryName with - for
     * each null field, so a result lacking only a locality gives -|area|code|name. Returns null
     * when the geocoder returns null or anything throws, including an empty list, whose get(0)
     * throws into the catch.
     */
    private String getLocationCityCountry(double latitude, double longitude){
        String address = null;

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses  = geocoder.getFromLocation(latitude, longitude , 1);
            if(addresses != null){
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                strReturnedAddress.append(returnedAddress.getLocality()== null ? "-" : returnedAddress.getLocality())
                        .append("|")
                        .append(returnedAddress.getAdminArea()== null ? "-" : returnedAddress.getAdminArea())
                        .append("|")
                        .append(returnedAddress.getCountryCode()== null ? "-" : returnedAddress.getCountryCode())
                        .append("|")
                        .append(returnedAddress.getCountryName()== null ? "-" : returnedAddress.getCountryName());
                address = strReturnedAddress.toString();
            }
            else{
                LogTool.i("My Current loction address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.i("My Current loction address", "Canont get Address!");
        }
        return address;
    }
    public void GetChanged(Location location){
        boolean isAll = isAll();
        // 101 holds the all-pharmacies list, 100 the on-duty list
        int newCity = isAll?101:100;
        print(getString(R.string.location_searching));
        try {
            // Removing the updates first ties the search to a single fix; any error from the
            // removal is swallowed and the search still goes on.
            if (this.mFusedLocationClient!=null)this.mFusedLocationClient.removeLocationUpdates(this.mLocationCallback);
        } catch (Exception e) {}
        mLastLocation = new LatLng(location.getLatitude(),location.getLongitude());
        LogTool.i("deb_location",location.getLatitude()+","+location.getLongitude());
        String province = "";
        try{
            province = getLocationCityCountry(mLastLocation.latitude, mLastLocation.longitude);
            LogTool.i("locality",province);
        } catch (Exception e) { LogTool.e("Geocode city",e); }
        // The local config takes the new coordinates, plus the geocoded string only when it is
        // non-empty, and is passed to ProjeTool.initial before its pushId and userid are copied
        // into the request.
        clsPush push = ProjeTool.getLocalConfig();
        push.latitude = mLastLocation.latitude;
        push.longitude = mLastLocation.longitude;
        if (!ProjeTool.isNullOrEmpty(province)) push.info = province;
        ProjeTool.initial(push);
        clsBaseRequest req = new clsBaseRequest();
        req.pushId=push.pushId;
        req.platform=getString(R.string.app_platform);
        req.version= ProjeTool.Version();
        req.userid=push.userid;
        // A location search sends an empty filter value and city id 0, carrying the position only
        // in latitude and longitude.
        req.filtervalue ="";
        req.filtertype="Location";
        req.cityid="0";
        req.latitude= mLastLocation.latitude;
        req.longitude= mLastLocation.longitude;
        req.lang= ProjeTool.getLanguage();
        req.info=province;
        try {
            // Three cases: an expired slot triggers a fetch, a slot that is not expired and not
            // fetching opens the map from cache, and a slot still marked fetching does nothing,
            // leaving the pending reply to open the map.
            if (ProjeTool.isExpired(ProjeTool.responseData[newCity][0])){

                // The placeholder marked fetching is stored before the request goes out, so later
                // calls see fetching set while the reply is pending.
                ProjeTool.responseData[newCity][0] = new clsItemList();
                ProjeTool.responseData[newCity][0].fetching=true;
                Tool mTool = new Tool();
                mTool.setListener(new ToolListener() {
                    @Override
                    public void onDataReturned(String reply) {
                        // fetching is cleared on every reply, including null and error replies.
                        ProjeTool.responseData[newCity][0].fetching = false;
                        // The reply is first read as clsError. A non-null reply that yields no
                        // clsError shows the general error, and one with errFlag set shows its
                        // errMsg. Anything else, including a null reply, reaches the list branch.
                        clsError error = (reply == null ? null : (clsError) JsonTool.DeSerialize(reply, clsError.class));
                        if (reply != null &&  error == null) print(getString(R.string.general_error_msg));
                        else if ( error != null && error.errFlag) {
                            print(error.errMsg);
                            LogTool.e("deb_MyLocation", error.errMsg);
                        }
                        else {
                            if (reply!=null){
                                // The parsed reply replaces the placeholder and is stamped with
                                // ProjeTool.getUnixTime() as its fetch time, which later
                                // ProjeTool.isExpired checks receive with the slot.
                                ProjeTool.responseData[newCity][0] = (clsItemList) JsonTool.DeSerialize(reply, clsItemList.class);
                                ProjeTool.responseData[newCity][0].dateFetchedLong=ProjeTool.getUnixTime();
                                ProjeTool.responseData[newCity][0].fetching=false;
                            }
                            if (ProjeTool.responseData[newCity][0].errFlag)
                                LogTool.e("deb_MyLocation", ProjeTool.responseData[newCity][0].errMsg);
                            else if (ProjeTool.responseData[newCity][0]!=null){
                                // The search point and isAll travel inside the list, so
                                // MapsActivity gets them in the itemJsonList JSON.
                                ProjeTool.responseData[newCity][0].lat=mLastLocation.latitude;
                                ProjeTool.responseData[newCity][0].lng=mLastLocation.longitude;
                                ProjeTool.responseData[newCity][0].isAll = isAll;
                                LogTool.i("deb_MyLocation", "Found : " + ProjeTool.responseData[newCity][0].items.length);
                                Intent i = new Intent(getApplicationContext(), MapsActivity.class);
                                // NO_HISTORY keeps the map activity out of the back stack once the
                                // user leaves it.
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.putExtra("itemJsonList",JsonTool.Serialize(ProjeTool.responseData[newCity][0], clsItemList.class));
                                startActivityForResult(i,ProjeTool.OPEN_MAP_REQUEST);
                            }
                        }
                    }
                });
                // GetCompanyList serves the all list and GetDailyDuties the on-duty list, matching
                // the slot picked by isAll.
                String postRPC = (isAll?"GetCompanyList":"GetDailyDuties");
                mTool.execute(
                        getString(R.string.service_url),
                        JsonTool.prepareRPC(req,clsBaseRequest.class,postRPC),
                        postRPC);
            }
            else if (!ProjeTool.responseData[newCity][0].fetching) {
                // On a cache hit the map opens without a request and shows the lat and lng stored
                // at fetch time, not the fix just received.
                Intent i = new Intent(getApplicationContext(), MapsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.putExtra("itemJsonList", JsonTool.Serialize(ProjeTool.responseData[newCity][0], clsItemList.class));
                startActivityForResult(i, ProjeTool.OPEN_MAP_REQUEST);
            }
        }catch (Exception e){LogTool.e("[deb_calllocation]",e.toString());
            ProjeTool.trackException(e);}
    }
    @Override
    public void onLocationChanged(Location location) {
        LogTool.d("deb_onLocationChanged",true+"");
        GetChanged(location);
    }
    /**
     * Requests a fix every 1000 ms at balanced power accuracy; without the fine-location grant it
     * only builds the request. Fixes are delivered on the calling thread's Looper, which is the
     * main thread when called from onCreate or from the permission result.
     */
    public void onConnected() {
        LogTool.d("deb_onConnected",true+"");
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,mLocationCallback,
                    Looper.myLooper());
            LogTool.d("deb_onConnected permission",true+"");
        }
    }

    /**
     * Updates still requested when the screen closes before any fix are removed with it.
     */
    @Override
    protected void onDestroy() {
        if (mFusedLocationClient!=null) mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
