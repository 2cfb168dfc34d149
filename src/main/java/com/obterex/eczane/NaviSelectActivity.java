/*
 * Picks a navigation app for one item, hands it the item's coordinates and closes. onCreate reads
 * the item from the itemJson extra and the app list from ProjeTool.getNavigationApps. With several
 * apps it opens the remembered package if that package is still installed, otherwise it lists the
 * apps with a remember checkbox; with one app it opens it directly, and with none it uses the web
 * link. openNavigation maps a package name to one launcher method, which builds a URI in that
 * app's format, limits the intent to the package and finishes on success. A launcher that fails
 * shows a snackbar with the not-found text and reports the exception; only openGoogle then falls
 * back to openWeb.
 */
package com.obterex.eczane;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class NaviSelectActivity extends AppCompatActivityAdc {
    /**
     * Set only when the app list is shown.
     */
    private IconTextAdapter mAdapter;
    /**
     * Set once in onCreate and read by every launcher.
     */
    private clsItem navigateItem;
    private ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_select);
        Bundle extras = getIntent().getExtras();
        String itemJson = extras.getString("itemJson");
        // The item's title becomes the screen title, and its lat and lng feed every URI built
        // below.
        navigateItem = (clsItem) JsonTool.DeSerialize(itemJson,clsItem.class);
        setTitle(navigateItem.title);
        LogTool.i("deb_naviselect",navigateItem.lat+" "+navigateItem.lng);
        clsBaseResponse resp = new clsBaseResponse();
        List<clsKeyValue> appList = ProjeTool.getNavigationApps();
        // The app list is copied into a clsBaseResponse because IconTextAdapter is built from that
        // type.
        resp.items = appList.toArray(new clsKeyValue[appList.size()]);
        if (resp.items.length>1){
            clsPush push = ProjeTool.getLocalConfig();
            // A remembered package that is still installed opens without showing the list, so the
            // choice lasts until the config is changed or the app is removed.
            if (push.navi != null && !push.navi.equals("") && ProjeTool.isAppInstalled(push.navi)){
                LogTool.e("[remembered navi]",push.navi);
                openNavigation(push.navi);
            }else {
                // The list is wired up only on this path; the remembered-package and single-app
                // paths launch at once and never attach an adapter.
                mListView = findViewById(R.id.listNaviApp);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        clsKeyValue kv = (clsKeyValue) adapterView.getItemAtPosition(i);
                        // The checkbox is read at click time, so a change made after the list
                        // appears still counts.
                        CheckBox ch = findViewById(R.id.checkRememberNavi);
                        LogTool.e("remember navi", ch.isChecked()+" --- ");
                        if (ch.isChecked()) {
                            // Only a checked box stores the package, through a freshly fetched
                            // config passed to ProjeTool.initial; later visits then skip the list
                            // while that package stays installed.
                            clsPush push = ProjeTool.getLocalConfig();
                            push.navi = kv.key;
                            ProjeTool.initial(push);
                        }
                        openNavigation(kv.key);
                    }
                });
                mAdapter = new IconTextAdapter(resp, this);
                mListView.setAdapter(mAdapter);
            }
        }else if (resp.items.length==1){
            // A single app skips both the list and any remembered choice.
            openNavigation(resp.items[0].key);
        }else {
            // With no apps found, the browser link is used.
            openNavigation("web");
        }
    }
    /**
     * Compares exact package names; any other string, including web, ends in openWeb, and a null
     * selected throws on equals.
     */
    public void openNavigation(String selected){
        LogTool.e("[selected navi]",selected);
        if (selected.equals("ru.yandex.yandexnavi")) openYandexNavi();
        else if (selected.equals("ru.yandex.yandexmaps")) openYandexMap();
        else if (selected.equals("com.tomtom.mydrive.eu")) openTomTom();
        else if (selected.equals("com.tomtom.gplay.navapp")) openTomTomGo();
        else if (selected.equals("net.osmand")) openOSM();
        else if (selected.equals("com.waze")) openWaze();
        else if (selected.equals("com.mapswithme.maps.pro")) openMapsMe();
        else if (selected.equals("com.google.android.apps.maps")) openGoogle();
        else if (selected.equals("com.here.app.maps")) openHerewego();
        else if (selected.equals("com.google.android.apps.mapslite")) openGoogleGo();
        else openWeb();
    }
    /**
     * Builds a maps web link with daddr set to lat,lng and no package, so any handler for the
     * https link may open it; lat 41.0 and lng 29.0 give daddr=41.0,29.0.
     */
    public void openWeb(){
        try {
            String uriString = "https://www.google.com/maps?daddr="+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(uriString)));
            // finish runs only after startActivity returns, so a failed launch leaves this screen
            // open under the snackbar.
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"openGoogle "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    /**
     * Uses the google.navigation scheme limited to the maps package. If no activity there accepts
     * it, startActivity throws, and the catch shows the snackbar and then tries openWeb.
     */
    public void openGoogle(){
        try {
            String uriString = "google.navigation:q="+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"Google "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
            openWeb();
        }
    }
    public void openGoogleGo(){
        try {
            // Sends a geo query with the title as a label; lat 41.0, lng 29.0 and title A give
            // geo:0,0?q=41.0,29.0(A).
            String uriString = "geo:0,0?q="+navigateItem.lat+","+navigateItem.lng+"("+ navigateItem.title +")";
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.mapslite");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"GoogleGo "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    /**
     * Sends the same URI as openGoogle but limited to another package, so it works only if that
     * package accepts the scheme; failure shows the snackbar with no web fallback.
     */
    public void openTomTom(){
        try {
            String uriString = "google.navigation:q="+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.tomtom.mydrive.eu");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"TomTom "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    /**
     * Identical to the launcher above apart from the package.
     */
    public void openTomTomGo(){
        try {
            String uriString = "google.navigation:q="+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.tomtom.gplay.navapp");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"TomTomGo "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    /**
     * A plain geo URI with just the point, with no label or query, limited to this package.
     */
    public void openHerewego(){
        try {
            String uriString = "geo:"+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.here.app.maps");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"Herewego "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    /**
     * Same URI form as the launcher above, limited to a different package.
     */
    public void openOSM(){
        try {
            String uriString = "geo:"+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("net.osmand");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"OSM "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    public void openMapsMe(){
        try {
            // The ll parameter carries lat,lng after the fixed v=1 parameter.
            String uriString = "mapsme://map?v=1&ll="+navigateItem.lat+","+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.mapswithme.maps.pro");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"MapsMe "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    public void openWaze(){
        try {
            // An https link limited to this package, so only that app can open it, not a browser;
            // navigate=yes follows the point.
            String uriString = "https://waze.com/ul?ll="+navigateItem.lat+","+navigateItem.lng+"&navigate=yes";
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.waze");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"Waze "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    public void openYandexNavi(){
        try {
            // The target goes in separate lat_to and lon_to parameters rather than one pair.
            String uriString = "yandexnavi://build_route_on_map?lat_to="+navigateItem.lat+"&lon_to="+navigateItem.lng;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("ru.yandex.yandexnavi");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"YandexNavi "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
    public void openYandexMap(){
        try {
            // Unlike the other URIs, pt puts longitude first: lat 41.0 and lng 29.0 give
            // pt=29.0,41.0.
            String uriString = "yandexmaps://maps.yandex.com/?pt="+navigateItem.lng+","+navigateItem.lat;
            LogTool.d("deb_link",uriString);
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("ru.yandex.yandexmaps");
            startActivity(mapIntent);
            this.finish();
        }catch (Exception e){
            Snackbar.make(findViewById(R.id.map_navi_layout),"YandexMap "+getString(R.string.gmap_notfound),Snackbar.LENGTH_LONG).setAction("Action", null).show();
            ProjeTool.trackException(e);
        }
    }
}
