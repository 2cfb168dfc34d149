package com.obterex.eczane;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import pharmacyservice.PharmacyService;

/**
 * Base of the tests: the pharmacy service stand-in runs, and the app-wide statics start as in a
 * new process before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startService() {
        PharmacyService.start();
    }

    @Before
    public void resetApp() {
        PharmacyService.minVersion = "1.0.0";
        PharmacyService.failMessage = null;
        BillingClient.clearPurchasesForTest();
        ProjeTool.setContext(RuntimeEnvironment.getApplication());
        ProjeTool.mainActivity = null;
        ProjeTool.responseData = new clsItemList[10000][3];
        ProjeTool.cityId = 0;
        ProjeTool.selectedFilterValue = null;
        ProjeTool.token = null;
        ProjeTool.lang = null;
        ProjeTool.showBanner = true;
        ProjeTool.showBottomBanner = true;
        ReflectionHelpers.setStaticField(ProjeTool.class, "alreadyVersionChecked", false);
        ReflectionHelpers.setStaticField(PurchaseTool.class, "owned", false);
        PurchaseTool.availableProducts = null;
    }

    /** Installs an app on the device. */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets the answers still under way arrive before the next test resets the app. */
    @After
    public void finishRequests() {
        settle();
        ProjeTool.nightMode = ProjeTool.MODE_NIGHT_FOLLOW_SYSTEM;
        AppCompatDelegate.setDefaultNightMode(ProjeTool.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Waits until the RPC calls queued so far have answered. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does and waits until the first tab shows its list. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ProjeTool.responseData[ProjeTool.cityId][0] != null
                && ProjeTool.responseData[ProjeTool.cityId][0].items != null);
        return main;
    }
}
