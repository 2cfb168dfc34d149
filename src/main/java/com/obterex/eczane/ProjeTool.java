/*
 * Static, app-wide helper that holds shared mutable state (stored context, main activity, city,
 * language, night mode, ad and push fields) and builds locale, night-mode, config-file, server and
 * intent helpers on top of it. setContext must run first, because most helpers read the stored
 * context, and getConfig and getString return an empty string until it is set. Config flow:
 * getLocalConfig reads the JSON file named by R.string.app_config, or else calls
 * createLocalConfig. createLocalConfig builds a config and passes it to initial(), which writes it
 * and sends an "Initial" RPC whose reply rewrites the file. loadcustom reads that same file
 * through a caller-given context and applies its language and night mode.
 */
package com.obterex.eczane;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ProjeTool {

    /**
     * Same numeric values as AppCompatDelegate's night modes, so a stored mode can go straight to
     * setNight(int), which accepts only these three.
     */
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    public static int SETTINGS_REQUEST = 10001;
    public static int OPEN_MAP_REQUEST = 10002;
    public static int MY_LOCATION_REQUEST = 10003;
    public static int CONTACT_US_REQUEST = 10004;
    public static int PURCHASE_REQUEST = 10005;

    public static int LENGTH_LONG = 5000;
    public static int LENGTH_MEDIUM = 3000;
    public static int LENGTH_SHORT = 1000;

    /**
     * Shared preallocated grid of 10000 rows with 3 slots each. Slots start null, which isExpired
     * reports as expired.
     */
    public static clsItemList[][] responseData = new clsItemList[10000][3];
    public static String banner_ad_unit_map = null;
    public static String interstitial_ad_unit_id = null;
    public static String admob_appid = null;
    public static boolean admob_remote = false;
    /**
     * Set by setContext and read by getConfig, getString, isAppInstalled, checkPlayServices,
     * writeFile, shareVia and the server callbacks, so it must be set before any of them run.
     */
    private static Context context = null;
    public static String selectedFilterValue = null;
    public static MainActivity mainActivity;

    public static boolean isTestDevice = false;
    public static boolean showBanner = true;
    public static boolean showBottomBanner = true;

    public static String token = null;

    /**
     * 0 means no city chosen yet; initial() takes the server's location only when regionMode is
     * also 0.
     */
    public static int cityId = 0;
    public static int regionMode = 1;
    public static int tabMode = 2;
    public static int nightMode = MODE_NIGHT_FOLLOW_SYSTEM;
    /**
     * null means no explicit language. changeLanguage stores null for blank input, and
     * createLocalConfig copies this value into the config.
     */
    public static String lang = null;

    /**
     * Set by the first CheckVersion call, so later calls in the same process return at once even
     * if that first request failed.
     */
    private static boolean alreadyVersionChecked = false;

    /**
     * Passes true so setLocale runs even when the language was cleared to null. The context
     * setLocale returns is not kept, so on API 17 and later only Locale.setDefault lasts from this
     * call.
     */
    public static void changeLanguage(Context newContext, String language){
        lang = isNullOrEmpty(language) ? null : language;
        LogTool.d("InitApplication_config_Set","changeLanguage : " + language);
        setLocale(newContext,lang,true);
    }

    /**
     * Returns the given context unchanged when lang is null or blank; otherwise it returns a
     * context whose configuration uses lang.
     */
    public static Context setLocale(Context newContext) {
        return setLocale(newContext,lang,false);
    }

    private static Context setLocale(Context newContext, String language, boolean changeLanguage) {

        // A forced call with a null language makes new Locale throw; the empty catch then leaves
        // the default locale alone and returns the context as given.
        if (!isNullOrEmpty(language) || changeLanguage == true) {
            try {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Resources resources = newContext.getResources();
                Configuration oldConfig = resources.getConfiguration();
                Configuration configuration = new Configuration(oldConfig);
                // From API 17 a new configured context is created and returned. Older versions
                // update the shared Resources in place and return the original context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(locale);
                    newContext = newContext.createConfigurationContext(configuration);
                } else {
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
            catch(Exception e){}

        }
        return newContext;
    }

    /**
     * Prefers the stored context's resource language. If no context is stored, getContextLanguage
     * catches the failure and returns null, and the JVM default locale is used instead.
     */
    public static String getLanguage() {
        String language = getContextLanguage(context);
        if(!isNullOrEmpty(language)) return language;
        return Locale.getDefault().getLanguage();
    }

    public static String getContextLanguage(Context context){
        try{
            // API 24 and later expose a locale list; its first entry is the primary language.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0).getLanguage() : context.getResources().getConfiguration().locale.getLanguage();
        }
        catch (Exception e){
        }
        return null;
    }

    public static void setNight(int mode){
        // Any value other than the three AppCompat modes is ignored without error.
        if(mode == AppCompatDelegate.MODE_NIGHT_YES || mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            try {
                AppCompatDelegate.setDefaultNightMode(mode);
            }
            catch (Exception e){}
        }
    }
    public static void setNight(Context newContext, int mode){
        // Records the mode first because createLocalConfig copies nightMode into
        // nightmode_settings.
        nightMode = mode;
        LogTool.d("InitApplication_config_Set","setNight : " + mode);
        setNight(nightMode);
    }

    public static boolean isNightModeActive(Context context) {
        // Keeps only the night bits of uiMode; an undefined state is reported the same as day.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    public static int getDefaultNightModeSettings(){
        return AppCompatDelegate.getDefaultNightMode();
    }

    public static void setContext(Context c){
        context = c;
        LogTool.i("Version", Version());
    }

    public static Context getContext(){
        return context;
    }

    /**
     * Blocks the calling thread. An interrupt ends the sleep early and is swallowed, so the
     * thread's interrupt flag ends up cleared.
     */
    public static void Delay(long millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {

        }
    }

    public static void setMainActivity(MainActivity main) {
        try {
            mainActivity = main;
        }
        catch (Exception e)
        {
            LogTool.e("Version",e.getMessage());
        }
    }

    /**
     * Forwards to the registered MainActivity; if none was set, the resulting exception is tracked
     * rather than thrown.
     */
    public static void showInterstitialBanner(int minutes, String ad_id){
        try {
            mainActivity.ShowFullScreenBanner(minutes,ad_id);
        }
        catch (Exception e){
            trackException(e);
        }
    }

    /**
     * Clears the filter in memory and the stored location_sub, then initial() rewrites the config
     * file and sends it to the server again.
     */
    public static void resetSelectedFilterValue(){
        selectedFilterValue = null;
        clsPush config = getLocalConfig();
        config.location_sub = "";
        initial(config);
    }

    public static void trackScreen(Activity activity, String screenName){
        FirebaseAnalyticsTracker.logScreen(activity,screenName);
    }

    public static void trackEvent(String title,String description, String id){
        FirebaseAnalyticsTracker.logEvent(title,description,id);
    }

    public static void trackException(Exception ex){
        FirebaseAnalyticsTracker.logException(ex);
    }

    /**
     * Fills ten of twenty slots with navigation package names and display labels. It keeps, in
     * table order, only the apps isAppInstalled finds, and skips null slots. Any exception yields
     * an empty list.
     */
    public static List<clsKeyValue> getNavigationApps() {
        try {
            clsBaseResponse returnResponse = new clsBaseResponse();
            returnResponse.items = new clsKeyValue[20];
            returnResponse.items[0] = new clsKeyValue();
            returnResponse.items[0].key = "com.google.android.apps.maps";
            returnResponse.items[0].value = "Google Haritalar";
            returnResponse.items[1] = new clsKeyValue();
            returnResponse.items[1].key = "ru.yandex.yandexnavi";
            returnResponse.items[1].value = "Yandex Navi";
            returnResponse.items[2] = new clsKeyValue();
            returnResponse.items[2].key = "ru.yandex.yandexmaps";
            returnResponse.items[2].value = "Yandex Haritalar";
            returnResponse.items[3] = new clsKeyValue();
            returnResponse.items[3].key = "com.tomtom.mydrive.eu";
            returnResponse.items[3].value = "TomTom MyDrive";
            returnResponse.items[4] = new clsKeyValue();
            returnResponse.items[4].key = "net.osmand";
            returnResponse.items[4].value = "Open Street Map";
            returnResponse.items[5] = new clsKeyValue();
            returnResponse.items[5].key = "com.waze";
            returnResponse.items[5].value = "Waze";
            returnResponse.items[6] = new clsKeyValue();
            returnResponse.items[6].key = "com.tomtom.gplay.navapp";
            returnResponse.items[6].value = "TomTom Go";
            returnResponse.items[7] = new clsKeyValue();
            returnResponse.items[7].key = "com.mapswithme.maps.pro";
            returnResponse.items[7].value = "Maps.Me";
            returnResponse.items[8] = new clsKeyValue();
            returnResponse.items[8].key = "com.here.app.maps";
            returnResponse.items[8].value = "HERE WeGo";
            returnResponse.items[9] = new clsKeyValue();
            returnResponse.items[9].key = "com.google.android.apps.mapslite";
            returnResponse.items[9].value = "Google Maps Go";
            List<clsKeyValue> names = new ArrayList<>();
            for (int i = 0; i < returnResponse.items.length; i++) {
                if (returnResponse.items[i] != null) {
                    if (ProjeTool.isAppInstalled(returnResponse.items[i].key) == true) {
                        names.add(returnResponse.items[i]);
                        LogTool.i("navi_installed",returnResponse.items[i].key);
                    }
                    else LogTool.i("navi_not_installed",returnResponse.items[i].key);
                }
            }
            return names;
        } catch (Exception ex) {
        }
        return new ArrayList<>();
    }

    /**
     * Stores the pair under the extras "key" and "value"; getKeyValue reads the same two extras
     * back into a new clsKeyValue.
     */
    public static Intent getItemIntent(clsKeyValue item){
        Intent itemIntent = new Intent();
        itemIntent.putExtra("key", item.key);
        itemIntent.putExtra("value", item.value);
        return itemIntent;
    }

    public static clsKeyValue getKeyValue(Intent intent){
        clsKeyValue item = new clsKeyValue();
        item.key = intent.getStringExtra("key");
        item.value = intent.getStringExtra("value");
        return item;
    }

    /**
     * Removes every hyphen and space, e.g. "0 12-34 56" becomes "0123456". trim then only strips
     * other edge whitespace such as tabs. A null phone throws.
     */
    public static String fixPhoneNumber(String phone){
        phone = phone.replaceAll("-","");
        phone = phone.replaceAll(" ","");
        phone = phone.trim();
        return phone;
    }

    /**
     * Whitespace-only input counts as empty, e.g. "   " returns true.
     */
    public static boolean isNullOrEmpty(String value)
    {
        if(value == null){
            return true;
        }
        if(value.trim().equals("")){
            return true;
        }
        return false;
    }

    public static int getHour(){
        Calendar now = Calendar.getInstance();
        // 0 to 23 in the device's default time zone.
        return now.get(Calendar.HOUR_OF_DAY);
    }

    public static void logBrandModel(){
        try {
            LogTool.i("MANUFACTURER", Build.MANUFACTURER);
            LogTool.i("MODEL", Build.MODEL);
        }
        catch (Exception ex){}
    }

    public static boolean isHuawei(){
        if(Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.toLowerCase().equals("huawei"))
        {
            return true;
        }
        else return false;
    }

    public static boolean checkHuaweiMobilServices(){
        return false;
    }

    public static boolean checkPlayServices(){
        // Checks against the stored context. Any result other than SUCCESS returns false; the log
        // only tells whether the user could resolve the error.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(context);
        if(resultCode != ConnectionResult.SUCCESS){
            if(api.isUserResolvableError(resultCode)) {
                LogTool.e("isGooglePlayServicesAvailable","false and found error " + api.getErrorString(resultCode));
            }
            else {
                LogTool.e("isGooglePlayServicesAvailable","false and no error");
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    public static void initial(clsPush config){
        try {
            // The caller's config is serialized and written before the request goes out, so a
            // local copy exists even if the call never returns.
            String json = JsonTool.Serialize(config,clsPush.class);
            ProjeTool.writeFile(ProjeTool.getConfig(R.string.app_config),json);
            Tool tool = new Tool();
            tool.setListener(new ToolListener() {
                @Override
                public void onDataReturned(String result) {
                    // Runs later with the raw server reply; a reply that deserializes to null is
                    // ignored.
                    clsPush response = (clsPush) JsonTool.DeSerialize(result, clsPush.class);
                    if (response != null) {
                        if(response.errFlag == false) {
                            // Take the city from the server when none is set yet
                            if(cityId==0 && regionMode==0) {
                                // Takes the server's location only when neither a city nor a
                                // region mode is set, e.g. location "34" with cityId 0 and
                                // regionMode 0 sets cityId to 34.
                                cityId =  Integer.parseInt(response.location);
                            }
                            // Stamps the reply with local time and overwrites the file with it, so
                            // the next getLocalConfig returns the server's version.
                            response.lastmodified = getUnixTime();
                            ProjeTool.writeFile(ProjeTool.getConfig(R.string.app_config), JsonTool.Serialize(response, clsPush.class));
                        }
                        else if(response.errFlag == true) {
                            // An error reply carrying a non-empty updateUrl opens that address
                            // with ACTION_VIEW through the stored context.
                            if(response.updateUrl != null && response.updateUrl.equals("") == false)
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(response.updateUrl));
                                context.startActivity(i);
                            }
                        }
                    }
                }
            });
            // These fields change after the file was written, so the stored copy keeps the
            // caller's lastmodified, version and pushId while the request carries the fresh
            // values.
            config.lastmodified = getUnixTime();
            config.version = Version();
            if(isNullOrEmpty(ProjeTool.token) == false) config.pushId = ProjeTool.token;
            // Arguments are the service URL, the RPC body JsonTool builds for method "Initial",
            // and the method name.
            tool.execute(new String[]{getConfig(R.string.service_url), JsonTool.prepareRPC(config, clsPush.class, "Initial"), "Initial"});
        }
        catch(Exception ex){
            trackException(ex);
            LogTool.e("[onRegistered]", ex.toString());
        }

    }

    public static String getTestDeviceId(){
        try {
            // Returns the configured id only when isTestDevice is set; otherwise, or if reading
            // the resource throws, it returns null.
            if(ProjeTool.isTestDevice){
                return ProjeTool.getConfig(R.string.test_device_id);
            }
        }
        catch (Exception ex){}
        return null;
    }

    public static void CheckVersion(clsPush config) {
        if(alreadyVersionChecked) return;
        alreadyVersionChecked = true;
        try {
            Tool tool = new Tool();
            tool.setListener(new ToolListener() {
                @Override
                public void onDataReturned(String result) {
                    clsPush response = (clsPush) JsonTool.DeSerialize(result, clsPush.class);
                    if (response != null) {
                        // Only an error reply with a non-empty updateUrl acts. It opens
                        // UpdateAppActivity with the whole reply as JSON under "itemJson" and
                        // finishes mainActivity, so setMainActivity must already have run.
                        if(response.errFlag == true) {
                            if(response.updateUrl != null && response.updateUrl.equals("") == false) {
                                LogTool.e("[deb_checkvers]", response.errMsg);
                                Intent i = new Intent(context, UpdateAppActivity.class);
                                i.putExtra("itemJson", JsonTool.Serialize(response,clsPush.class));
                                context.startActivity(i);
                                mainActivity.finish();
                            }
                        }
                    }
                }
            });
            // Only the version is refreshed; every other field goes out as the caller left it.
            config.version = Version();
            tool.execute(new String[]{getConfig(R.string.service_url), JsonTool.prepareRPC(config, clsPush.class, "CheckVersion"), "CheckVersion"});
        }
        catch(Exception ex){
            trackException(ex);
            LogTool.e("[deb_checkvers]", ex.toString());
        }
    }

    /**
     * A null list, an empty items array and expireSeconds of 0 or less all count as expired. A
     * list still fetching counts as fresh, whatever its age.
     */
    public static boolean isExpired(clsItemList list){
        if(list==null) return true;
        if(list.fetching) return false;
        if(list.items==null || list.items.length==0) return true;
        if(list.expireSeconds<=0) return true;
        boolean result = true;
        // Fresh while the fetch time plus lifetime lies in the future, e.g. fetched at 1000 with
        // expireSeconds 300 stays fresh through now=1299 and expires at 1300.
        if((list.dateFetchedLong + list.expireSeconds) > getUnixTime()) result = false;
        LogTool.e("deb_expired",list.dateStr + " ::: (" + result + ") " + list.dateFetchedLong + " + " + list.expireSeconds + " = " + (list.dateFetchedLong + list.expireSeconds) + " ~ " + (getUnixTime() - (list.dateFetchedLong + list.expireSeconds)) );
        return result;
    }

    /**
     * Returns the parsed file when it holds text. A missing or empty file, or an exception while
     * reading or parsing, falls through to createLocalConfig, which also sends the new config to
     * the server.
     */
    public static clsPush getLocalConfig(){
        String json = null;
        try {
            json = ProjeTool.readFile(ProjeTool.getConfig(R.string.app_config),context);
            if (json != null && json.equals("") == false) {
                return (clsPush) JsonTool.DeSerialize(json, clsPush.class);
            }
        }
        catch (Exception ex){ trackException(ex); }
        return createLocalConfig();
    }

    /**
     * Reads through the caller's context and file name and returns null instead of creating a
     * config when the file is missing, empty or unparsable.
     */
    public static clsPush getLocalConfigExact(String key, Context newContext) {
        String json = null;
        clsPush config = null;
        try {
            json = ProjeTool.readFile(key, newContext);
            if (json != null && json.equals("") == false) {
                config = (clsPush) JsonTool.DeSerialize(json, clsPush.class);
            }
        }
        catch (Exception ex){
            LogTool.e("InitApplication_config_file",ex.getMessage());
        }
        return config;
    }

    /**
     * Builds a first-run config from the current static state and immediately calls initial(),
     * which stores it and registers it with the server.
     */
    public static clsPush createLocalConfig(){
        clsPush config = new clsPush();
        try {
            config.platform = ProjeTool.getConfig(R.string.app_platform);
            config.version = Version();
            config.pushId = FcmTool.getPushId();
            config.lastmodified = getUnixTime();
            config.lang = lang;
            config.nightmode_settings = nightMode;
            try {
                // ANDROID_ID serves as the user id. If reading it throws, for instance because no
                // context is stored yet, a random UUID prefixed with "00-" is used instead.
                config.userid = Settings.Secure.getString(ProjeTool.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                LogTool.i("deb_newandroid",config.userid);
            } catch (Exception ex) {
                config.userid = "00-"+UUID.randomUUID().toString();
                ProjeTool.trackException(ex);
            }
            try {
                config.location = String.valueOf(cityId);
            }
            catch (Exception ex) {
                config.location = "0";
            }
            initial(config);
        }
        catch (Exception ex){ trackException(ex); }
        return config;
    }

    public static Long getUnixTime(){
        // Whole seconds since the epoch; integer division drops the milliseconds, e.g. 2999 ms
        // gives 2.
        return System.currentTimeMillis()/1000;
    }

    public static void writeFile(String FILENAME, String json) {
        // MODE_PRIVATE replaces the whole file. Failures are logged and tracked, not thrown, and
        // the stream is closed either way.
        try (FileOutputStream fos = ProjeTool.getContext().openFileOutput(FILENAME,
                Context.MODE_PRIVATE)) {
            // getBytes uses the platform default charset, the same one readFile's
            // InputStreamReader decodes with.
            fos.write(json.getBytes());
        } catch (Exception e) {
            trackException(e);
            LogTool.e("[writeFile]", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns "" rather than null when the file is missing or unreadable, so callers test for
     * empty text. Line breaks are dropped, e.g. "a\nb" reads back as "ab".
     */
    public static String readFile(String FILENAME, Context newContext) {
        String ret = "";
        try (InputStream inputStream = newContext.openFileInput(FILENAME)) {
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            LogTool.e("_readFile", "File not found: " + e.toString());
        } catch (IOException e) {
            trackException(e);
            LogTool.e("_readFile", "Can not read file: " + e.toString());
        }catch (Exception e) {
            trackException(e);
            LogTool.e("_readFile", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * getApplicationInfo throws for an unknown package. Any exception, including one from a null
     * stored context, counts as not installed.
     */
    public static boolean isAppInstalled(String appPackage){
        try{
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(appPackage, 0);
            return true;
        }
        catch (Exception ex){
            return false;
        }
    }

    /**
     * Shares the url as plain text, with the title as EXTRA_TITLE, through a chooser titled from
     * resources. A blank url does nothing.
     */
    public static void shareVia(clsItem selectedItem){
        try{
            LogTool.d("deb_link",selectedItem.url);
            if(isNullOrEmpty(selectedItem.url)) return;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, selectedItem.title);
            intent.putExtra(Intent.EXTRA_TEXT, selectedItem.url);
            intent.setType("text/plain");
            Intent share = Intent.createChooser(intent, getConfig(R.string.share_via));
            context.startActivity(share);
        }
        catch (Exception ex){ trackException(ex); }
    }

    /**
     * Same as getString: both return "" instead of throwing while no context is stored.
     */
    public static String getConfig(int i){
        if(context == null) return "";
        return context.getString(i);
    }

    public static String getString(int i){
        if(context == null) return "";
        return context.getString(i);
    }

    /**
     * Sent as config.version by initial, CheckVersion and createLocalConfig, and logged by
     * setContext.
     */
    public static String Version()
    {
        return "1.5.1";
    }


    /**
     * Startup path that uses only the passed context. It reads the config file directly, applies
     * the stored language when one is set and the stored night mode whenever a config exists, and
     * logs the elapsed time. Any exception is swallowed, so a bad file leaves the defaults in
     * place.
     */
    public static void loadcustom(Context newContext){
        try{
            long startTime = System.currentTimeMillis();
            String FILENAME = newContext.getString(R.string.app_config);
            clsPush config = getLocalConfigExact(FILENAME,newContext);
            LogTool.d("InitApplication_config_file",FILENAME);
            LogTool.d("InitApplication_config_status", config == null ? "NULL" : "OK");

            if(config!=null){
                LogTool.d("InitApplication_config_nightMode", String.valueOf(config.nightmode_settings));
                if(!isNullOrEmpty(config.lang)) {
                    LogTool.d("InitApplication_config_lang", config.lang);
                    changeLanguage(newContext,config.lang);
                }
                // Also overwrites the static nightMode, e.g. 2 selects dark. A value outside the
                // three AppCompat modes is stored but not applied.
                setNight(newContext,config.nightmode_settings);
            }

            long endTime = System.currentTimeMillis();

            LogTool.d("InitApplication_config_time", (endTime - startTime) + " ms");
        }
        catch (Exception ex){
        }
    }

    /**
     * buttons is a comma-separated list of tokens matched exactly, e.g. "CLOSE,SETTINGS" adds a
     * close button and a settings button. Spaces around the commas stop a token from matching.
     */
    public static void showDialog(Activity activity, String title, String message, String buttons){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setTitle(title);
        List<String> buttonList = new ArrayList<>();
        if(ProjeTool.isNullOrEmpty(buttons) == false)
        {
            buttonList = Arrays.asList(buttons.split(","));
        }
        if(buttonList.contains("CLOSE")) {
            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        // CONTINUE and SETTINGS share the positive slot, and CONTINUE wins when both are given.
        if(buttonList.contains("CONTINUE")) {
            builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        else if(buttonList.contains("SETTINGS")) {
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Goes through mainActivity, so that activity must be registered before this
                    // button is pressed.
                    ProjeTool.mainActivity.openSettings();
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
