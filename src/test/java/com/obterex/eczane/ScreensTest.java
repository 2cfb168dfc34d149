/*
 * Robolectric tests that drive the app's activities, dialogs and push service from start to finish
 * and check what they start, store and show. A test builds activities, clicks menu items, list
 * rows or buttons, then idles the main looper or calls the base class's settle helper so posted
 * work has run before it asserts. A screen opened for a result is followed with next, which checks
 * the class and request code of the started intent and builds that activity from it. Static state
 * in ProjeTool and the stored local config carries choices from one screen to the next. Logs under
 * the FirebaseAnalytics and InterstitialAd tags and the alert dialog shadow make analytics, ads
 * and messages observable.
 */
package com.obterex.eczane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ScreensTest extends AppTest {

    /**
     * True when any log line under the tag contains part as a substring; after ShadowLog.clear
     * only lines logged since then count.
     */
    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) return true;
        return false;
    }

    /**
     * Takes the next intent started for a result, which the shadow then drops so a later call sees
     * the one after it. It asserts the target class and the request code, then builds and sets up
     * that activity with the same intent so its extras reach it.
     */
    static Activity next(Activity from, Class<? extends Activity> cls, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    @Test
    public void naviChooserListsAppsRemembersTheChoiceAndFallsBack() {
        // Three navigation apps are installed so the chooser has something to list; later steps
        // remove them one at a time.
        install("net.osmand", "OsmAnd");
        install("com.waze", "Waze Nav");
        install("com.here.app.maps", "HERE");
        clsItem item = new clsItem();
        item.title = "Eczane";
        item.lat = 41.01;
        item.lng = 28.97;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaviSelectActivity.class)
                .putExtra("itemJson", JsonTool.Serialize(item, clsItem.class));
        NaviSelectActivity navi = Robolectric.buildActivity(NaviSelectActivity.class, intent).setup().get();
        settle();
        ListView list = navi.findViewById(R.id.listNaviApp);
        // Rows 0 and 1 carry the labels OsmAnd and Waze Nav, in the order the apps were installed.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("OsmAnd", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.firstline)).getText());
        assertEquals("Waze Nav", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.firstline)).getText());
        ((CheckBox) navi.findViewById(R.id.checkRememberNavi)).setChecked(true);
        // With remember checked, a click on row 1 opens Waze with its ul link built from lat,lng
        // and navigate=yes. It targets the package com.waze, finishes the chooser, and stores
        // com.waze as the navi choice in the local config.
        list.performItemClick(null, 1, 1);
        Intent waze = shadowOf(navi).getNextStartedActivity();
        assertEquals("https://waze.com/ul?ll=41.01,28.97&navigate=yes", waze.getDataString());
        assertEquals("com.waze", waze.getPackage());
        assertTrue(navi.isFinishing());
        settle();
        assertEquals("com.waze", ProjeTool.getLocalConfig().navi);

        // The remembered app is still installed, so the chooser launches it directly and never
        // sets a list adapter.
        NaviSelectActivity again = Robolectric.buildActivity(NaviSelectActivity.class, intent).setup().get();
        assertEquals("com.waze", shadowOf(again).getNextStartedActivity().getPackage());
        assertNull(((ListView) again.findViewById(R.id.listNaviApp)).getAdapter());

        // Once the remembered app is gone, the chooser shows the list again with the two apps left
        // and launches nothing by itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.waze");
        NaviSelectActivity chooseAgain = Robolectric.buildActivity(NaviSelectActivity.class, intent).setup().get();
        assertNull(shadowOf(chooseAgain).getNextStartedActivity());
        assertEquals(2, ((ListView) chooseAgain.findViewById(R.id.listNaviApp)).getAdapter().getCount());

        // With only one app left, it is launched without asking, using a geo: URI with lat,lng for
        // OsmAnd.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.here.app.maps");
        NaviSelectActivity one = Robolectric.buildActivity(NaviSelectActivity.class, intent).setup().get();
        Intent osm = shadowOf(one).getNextStartedActivity();
        assertEquals("geo:41.01,28.97", osm.getDataString());
        assertEquals("net.osmand", osm.getPackage());

        // With no navigation app installed, a Google Maps web link with daddr=lat,lng is opened
        // with no package set, and the chooser finishes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("net.osmand");
        NaviSelectActivity none = Robolectric.buildActivity(NaviSelectActivity.class, intent).setup().get();
        Intent web = shadowOf(none).getNextStartedActivity();
        assertEquals("https://www.google.com/maps?daddr=41.01,28.97", web.getDataString());
        assertNull(web.getPackage());
        assertTrue(none.isFinishing());
    }

    @Test
    public void settingsStoreAndApplyLanguageAndNightModeAndTheNextStartRestoresThem() {
        MainActivity main = startMain();
        settle();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = (SettingsActivity) next(main, SettingsActivity.class, ProjeTool.SETTINGS_REQUEST);
        ((Spinner) settings.findViewById(R.id.spinnerLanguage)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) settings.findViewById(R.id.spinnerNightMode)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        clsPush config = ProjeTool.getLocalConfig();
        assertEquals("tr", config.lang);
        assertEquals(2, config.nightmode_settings);
        assertEquals("tr", ProjeTool.lang);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Coming back from settings, even with RESULT_CANCELED, recreates MainActivity, so
        // ProjeTool.mainActivity then points to a new instance that already shows the new
        // settings.
        MainActivity current = ProjeTool.mainActivity;
        shadowOf(current).receiveResult(new Intent(current, SettingsActivity.class), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(current, ProjeTool.mainActivity);
        assertTurkishAndNight(ProjeTool.mainActivity);

        // The in-memory language and night mode are cleared before loadcustom is called, which
        // shows that both are read back from the stored config, as on a fresh start.
        ProjeTool.lang = null;
        ProjeTool.nightMode = ProjeTool.MODE_NIGHT_FOLLOW_SYSTEM;
        AppCompatDelegate.setDefaultNightMode(ProjeTool.MODE_NIGHT_FOLLOW_SYSTEM);
        ProjeTool.loadcustom(RuntimeEnvironment.getApplication());
        assertEquals("tr", ProjeTool.lang);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTurkishAndNight(startMain());
    }

    /**
     * Checks the Turkish title and filter label, and that the night bits of uiMode, masked with
     * UI_MODE_NIGHT_MASK, equal UI_MODE_NIGHT_YES.
     */
    private static void assertTurkishAndNight(MainActivity main) {
        assertEquals("Nöbetçi Eczane", main.getTitle().toString());
        assertEquals("Filtre", ((TextView) main.findViewById(R.id.filter)).getText().toString());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void purchaseShowsTheProductStaysUnpaidAndARecordedPurchaseRemovesAds() {
        MainActivity main = startMain();
        // The product query must have finished first, so the purchase screen has a product title
        // and price to show.
        waitFor(() -> PurchaseTool.availableProducts != null);
        shadowOf(main).clickMenuItem(R.id.action_purchase);
        Activity screen = next(main, PurchaseActivity.class, ProjeTool.PURCHASE_REQUEST);
        assertEquals("Reklamları Kaldır", ((TextView) screen.findViewById(R.id.ProductTitle)).getText().toString());
        assertEquals("₺49,99", ((TextView) screen.findViewById(R.id.ProductPrice)).getText().toString());
        // The stubbed purchase flow always ends cancelled, so the product stays unowned and the
        // banner flag stays on.
        screen.findViewById(R.id.BuyItButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseTool.isOwned());
        assertTrue(ProjeTool.showBanner);

        // A recorded purchase is seen only by a later purchase query, so a new MainActivity is
        // started and the test waits until isOwned turns true.
        BillingClient.recordPurchaseForTest("remove_ads");
        MainActivity later = startMain();
        waitFor(PurchaseTool::isOwned);
        shadowOf(later).clickMenuItem(R.id.action_purchase);
        Activity owned = next(later, PurchaseActivity.class, ProjeTool.PURCHASE_REQUEST);
        // An owned product shows the already-bought text, disables the buy button, and turns both
        // banner flags off.
        assertEquals(owned.getString(R.string.already_bough), ((TextView) owned.findViewById(R.id.PurchaseResult)).getText().toString());
        assertFalse(owned.findViewById(R.id.BuyItButton).isEnabled());
        assertFalse(ProjeTool.showBanner);
        assertFalse(ProjeTool.showBottomBanner);
    }

    @Test
    public void pushTokenReachesTheConfigAndAMessageShowsAsADialog() {
        startMain();
        // Waits until the token received at start has been written to the config's pushId.
        waitFor(() -> !ProjeTool.isNullOrEmpty(ProjeTool.getLocalConfig().pushId)
                && ProjeTool.getLocalConfig().pushId.equals(ProjeTool.token));
        FcmTool fcm = Robolectric.setupService(FcmTool.class);
        fcm.onNewToken("tok-2");
        settle();
        assertEquals("tok-2", ProjeTool.getLocalConfig().pushId);

        Bundle bundle = new Bundle();
        // For a notification payload, the data key title overrides the notification title, while
        // the message comes from the notification body.
        bundle.putString("gcm.notification.title", "Duyuru");
        bundle.putString("gcm.notification.body", "Yeni liste hazır");
        bundle.putString("title", "Önemli");
        fcm.onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Önemli", shadowOf(dialog).getTitle().toString());
        assertEquals("Yeni liste hazır", shadowOf(dialog).getMessage().toString());

        // The dialog shadow is reset so that the latest dialog below can only be the one for the
        // data-only message.
        ShadowAlertDialog.reset();
        Bundle dataOnly = new Bundle();
        dataOnly.putString("title", "Sessiz");
        dataOnly.putString("message", "Yalnız veri");
        // A data-only message uses its title and message keys directly for the dialog.
        fcm.onMessageReceived(new RemoteMessage(dataOnly));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sessiz", shadowOf(dialog).getTitle().toString());
        assertEquals("Yalnız veri", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void dialogsShowTheAskedButtonsAndSettingsOpensTheSettingsScreen() {
        MainActivity main = startMain();
        // The button spec is a comma-separated list: CLOSE labels the negative button with the
        // close string and CONTINUE labels the positive one.
        ProjeTool.showDialog(main, "T", "M", "CLOSE,CONTINUE");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.close), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(main.getString(R.string.continue_text), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // SETTINGS alone uses only the positive button and hides the negative one. Clicking it
        // dismisses the dialog and opens SettingsActivity for SETTINGS_REQUEST.
        ProjeTool.showDialog(main, "T", "M", "SETTINGS");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        next(main, SettingsActivity.class, ProjeTool.SETTINGS_REQUEST);

        // A null spec leaves the dialog with both buttons hidden.
        ProjeTool.showDialog(main, "T", "M", null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void interstitialHonoursTheIntervalAndBannerFlagAndEventsReachAnalytics() {
        MainActivity main = startMain();
        // Starting main already logs a screen_view for main under the analytics tag.
        assertTrue(logged("FirebaseAnalytics", "screen_view main"));
        // With a first argument of 0, the interstitial for interstitial_ad_unit_id is shown and an
        // event with item_name x is logged.
        main.ShowFullScreenBanner(0, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("InterstitialAd", "show " + ProjeTool.interstitial_ad_unit_id));
        assertTrue(logged("FirebaseAnalytics", "item_name=x"));

        // After the log is cleared, a first argument of 5 on the same activity shows nothing. On a
        // fresh activity, showBanner set to false blocks even an argument of 0. Neither call logs
        // an event.
        ShadowLog.clear();
        main.ShowFullScreenBanner(5, "y");
        ProjeTool.showBanner = false;
        Robolectric.buildActivity(MainActivity.class).setup().get().ShowFullScreenBanner(0, "z");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("InterstitialAd", "show"));
        assertFalse(logged("FirebaseAnalytics", "item_name=y"));
        assertFalse(logged("FirebaseAnalytics", "item_name=z"));
    }
}
