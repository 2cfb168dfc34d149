package com.obterex.eczane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pharmacyservice.PharmacyService;

public class MapsTest extends AppTest {
    static final String GMS = "com.google.android.gms";
    final Application app = RuntimeEnvironment.getApplication();

    /** The device's geocoder (Robolectric's keeps addresses per instance): a Turkish address with no country name. */
    @Implements(Geocoder.class)
    public static class TurkishGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(new Locale("tr", "TR"));
            a.setLocality("Kadıköy");
            a.setAdminArea("İstanbul");
            a.setCountryCode("TR");
            return Collections.singletonList(a);
        }
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    static GoogleMap mapOf(FragmentActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    static clsItem item(Intent i) {
        return (clsItem) JsonTool.DeSerialize(i.getStringExtra("itemJson"), clsItem.class);
    }

    void assertButtons(Activity a, clsItem item) {
        a.findViewById(R.id.callIcon).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + item.tel, dial.getData().toString());
        a.findViewById(R.id.share).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(item.url, send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.navi).performClick();
        Intent navi = next();
        assertEquals(NaviSelectActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(item.id, item(navi).id);
    }

    @Test
    public void openPharmacyFromListGoogleAndFallback() {
        install(GMS, null);
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listCompany);
        int pos = 0;
        while (((clsItem) list.getItemAtPosition(pos)).lat == 0) pos++;
        clsItem row = (clsItem) list.getItemAtPosition(pos);
        list.performItemClick(null, pos, pos);
        Intent open = next();
        assertEquals(MapsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(row.id, item(open).id);

        Robolectric.buildActivity(MapsActivity.class, open).setup();
        Intent google = next();
        assertEquals(MapsActivityGoogle.class.getName(), google.getComponent().getClassName());
        MapsActivityGoogle maps = Robolectric.buildActivity(MapsActivityGoogle.class, google).setup().get();
        List<Marker> markers = mapOf(maps).getMarkers();
        assertEquals(1, markers.size());
        assertEquals(row.title, markers.get(0).getTitle());
        assertEquals(row.lat, markers.get(0).getPosition().latitude, 0);
        View mapView = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(row.title, ((TextView) mapView.findViewById(R.id.firstline)).getText().toString());
        for (int id : new int[]{R.id.navi, R.id.callIcon, R.id.share}) {
            assertEquals(View.VISIBLE, maps.findViewById(id).getVisibility());
        }
        assertButtons(maps, row);

        shadowOf(app.getPackageManager()).removePackage(GMS);
        Robolectric.buildActivity(MapsActivity.class, open).setup();
        Intent other = next();
        assertEquals(OtherStoresActivity.class.getName(), other.getComponent().getClassName());
        OtherStoresActivity stores = Robolectric.buildActivity(OtherStoresActivity.class, other).setup().get();
        assertEquals(View.VISIBLE, stores.findViewById(R.id.panelItem).getVisibility());
        assertEquals(row.title, ((TextView) stores.findViewById(R.id.textView_name)).getText().toString());
        assertButtons(stores, row);
    }

    @Test
    public void rowsWithoutCoordinatesAreLocatedOrOfferCall() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listCompany);
        List<clsItem> noLocation = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            clsItem row = (clsItem) list.getItemAtPosition(i);
            if (row.lat == 0 && row.lng == 0) {
                noLocation.add(row);
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(2, noLocation.size());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && ShadowDialog.getLatestDialog() != null);

        Intent open = next();
        assertEquals(MapsActivity.class.getName(), open.getComponent().getClassName());
        clsItem located = item(open);
        assertTrue(located.lat != 0 && located.lng != 0);
        int found = located.id.equals(noLocation.get(0).id) ? 0 : 1;
        assertEquals(noLocation.get(found).id, located.id);

        clsItem missing = noLocation.get(1 - found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(missing.title + " için konum bilgisi bulunamadı.",
                ((TextView) dialog.findViewById(R.id.alertMessage)).getText().toString());
        dialog.findViewById(R.id.buttonCallNoLocation).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + missing.tel.replace(" ", ""), dial.getData().toString());
    }

    @Test
    public void mapListModeNightStyleAndBottomBanner() throws Exception {
        clsItemList nearby = new clsItemList();
        Gson gson = new Gson();
        nearby.items = gson.fromJson(gson.toJson(PharmacyService.onDuty(34, PharmacyService.today())), clsItem[].class);
        nearby.lat = 40.99;
        nearby.lng = 29.03;
        Intent intent = new Intent(app, MapsActivityGoogle.class)
                .putExtra("itemJsonList", JsonTool.Serialize(nearby, clsItemList.class));
        ProjeTool.banner_ad_unit_map = app.getString(R.string.banner_ad_unit_map);

        MapsActivityGoogle day = Robolectric.buildActivity(MapsActivityGoogle.class, intent).setup().get();
        GoogleMap map = mapOf(day);
        Marker you = map.getMarkers().get(0);
        assertEquals(app.getString(R.string.your_location_icon_title), you.getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, you.getIcon().getHue(), 0);
        assertEquals(40.99, you.getPosition().latitude, 0);
        int located = 0;
        for (clsItem i : nearby.items) {
            if (i.lat > 0 && i.lng > 0) located++;
        }
        assertTrue(located > 0 && located < nearby.items.length);
        assertEquals(1 + located, map.getMarkers().size());
        assertEquals(11f, map.getCameraPosition().zoom, 0);
        assertEquals(View.INVISIBLE, day.findViewById(R.id.navi).getVisibility());
        assertNull(map.getMapStyle());
        LinearLayout banner = day.findViewById(R.id.adViewBottomBanner);
        assertEquals(ProjeTool.banner_ad_unit_map, ((AdView) banner.getChildAt(0)).getAdUnitId());

        ProjeTool.showBottomBanner = false;
        RuntimeEnvironment.setQualifiers("+night");
        MapsActivityGoogle night = Robolectric.buildActivity(MapsActivityGoogle.class, intent).setup().get();
        String style = new String(app.getResources().openRawResource(R.raw.map_night).readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(style, mapOf(night).getMapStyle().getJson());
        assertNull(night.findViewById(R.id.adViewBottomBanner));
    }

    clsItemList nearby(MainActivity main, int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        Robolectric.buildActivity(MapsNearbyActivity.class, next()).setup();
        Intent google = next();
        assertEquals(MapsNearbyActivityGoogle.class.getName(), google.getComponent().getClassName());
        Robolectric.buildActivity(MapsNearbyActivityGoogle.class, google).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.99);
        fix.setLongitude(29.03);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = next();
        assertEquals(MapsActivity.class.getName(), open.getComponent().getClassName());
        clsItemList list = (clsItemList) JsonTool.DeSerialize(open.getStringExtra("itemJsonList"), clsItemList.class);
        assertEquals(40.99, list.lat, 0);
        assertTrue(list.items[0].distance > 0);
        for (int i = 1; i < list.items.length; i++) {
            assertTrue(list.items[i - 1].distance <= list.items[i].distance);
        }
        return list;
    }

    @Test
    @Config(shadows = TurkishGeocoder.class)
    public void nearbyFromMenuListsNearestFirst() {
        install(GMS, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = startMain();

        clsItemList duty = nearby(main, R.id.action_nearme);
        assertFalse(duty.isAll);
        assertEquals("Kadıköy|İstanbul|TR|-", ProjeTool.getLocalConfig().info);

        clsItemList all = nearby(main, R.id.action_nearme_all);
        assertTrue(all.isAll);
        assertTrue(all.items.length > duty.items.length);

        // Leaving before any fix stops the updates.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MapsNearbyActivityGoogle> left = Robolectric.buildActivity(MapsNearbyActivityGoogle.class).setup();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        left.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
