package com.obterex.eczane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pharmacyservice.PharmacyService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTabs() throws Exception {
        PharmacyService.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TAB0 " + tabs.getTabAt(0).getText() + " / " + tabs.getTabAt(1).getText());
        System.out.println("CONFIG " + ProjeTool.readFile("app_config.json", main));
    }
}
