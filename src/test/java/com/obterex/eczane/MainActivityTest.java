package com.obterex.eczane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pharmacyservice.PharmacyService;

public class MainActivityTest extends AppTest {

    static ListView firstList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listCompany);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((clsItem) list.getAdapter().getItem(i)).title);
        return titles;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsTodaysDutiesAndLaterStartsUseTheCache() {
        MainActivity main = startMain();
        assertTrue(main.getSharedPreferences("google_bug", 0).getBoolean("fixed", false));
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        waitFor(() -> "34".equals(ProjeTool.getLocalConfig().location));

        List<String> expected = new ArrayList<>();
        for (PharmacyService.Item item : PharmacyService.onDuty(34, PharmacyService.today())) expected.add(item.title);
        assertEquals(expected, titles(firstList(main)));
        clsItemList shown = ProjeTool.responseData[0][0];
        assertEquals(shown.tabLabel, tabs.getTabAt(0).getText().toString());
        assertTrue(shows(main.getWindow().getDecorView(), shown.description));

        // The next start takes the city from the config; a start within expireSeconds asks nothing.
        startMain();
        assertEquals(34, ProjeTool.cityId);
        PharmacyService.failMessage = "Servis kapalı";
        MainActivity cached = startMain();
        assertEquals(expected, titles(firstList(cached)));
        assertFalse(shows(cached.getWindow().getDecorView(), "Servis kapalı"));
    }

    @Test
    public void aRecreatedTabShowsTheListOnceTheEarlierFetchEnds() {
        startMain();
        settle();
        startMain();
        clsItemList cell = ProjeTool.responseData[ProjeTool.cityId][0];
        cell.fetching = true; // the earlier screen's request is still under way
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(firstList(again).getAdapter());
        cell.fetching = false; // its answer has come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(cell.items.length, firstList(again).getAdapter().getCount());
    }

    @Test
    public void serviceErrorShowsItsMessage() {
        PharmacyService.failMessage = "Servis kapalı";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shows(main.getWindow().getDecorView(), "Servis kapalı"));
    }

    @Test
    public void boroughFilterKeepsTheChosenBoroughAndClearingRestoresAll() {
        MainActivity main = startMain();
        View filter = main.findViewById(R.id.filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        List<String> all = titles(firstList(main));

        filter.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String borough = dialog.getListView().getAdapter().getItem(0).toString();
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> firstList(main).getAdapter().getCount() < all.size());
        for (int i = 0; i < firstList(main).getAdapter().getCount(); i++) {
            assertEquals(borough, ((clsItem) firstList(main).getAdapter().getItem(i)).borough);
        }
        assertEquals(borough, ProjeTool.getLocalConfig().location_sub);

        filter.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> firstList(main).getAdapter().getCount() == all.size());
        assertEquals("", ProjeTool.getLocalConfig().location_sub);
    }

    @Test
    public void olderVersionOpensTheUpdateScreen() {
        PharmacyService.minVersion = "9.0.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started.add(i);
            return started.size() >= 2;
        });
        assertTrue(main.isFinishing());
        // CheckVersion opens the update screen; the Initial answer opens its update URL.
        Intent update = started.get(0), view = started.get(1);
        if (update.getComponent() == null) {
            update = started.get(1);
            view = started.get(0);
        }
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, update).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.textMsg)).getText().toString().contains("9.0.0"));
        screen.findViewById(R.id.buttonUpdate).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(view.getData(), open.getData());
    }
}
