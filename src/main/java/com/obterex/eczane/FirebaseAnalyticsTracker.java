/*
 * Static wrapper that sends screen views, content selections and exceptions to Firebase Analytics
 * through one shared FirebaseAnalytics instance. initialize must be given a context first. Every
 * logging method then calls reinitialize, which rebuilds the instance from the stored context
 * while it is still null and does nothing if no context was ever set. Screens are logged as
 * view_item events with item_category "screen"; other events and exceptions are logged as
 * select_content events carrying item_category, item_id and item_name.
 */
package com.obterex.eczane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.firebase.client.Firebase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker {
    static Context fb_context;
    static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The stored context is replaced on every call, but the analytics instance is created only
     * once, so later contexts do not change it.
     */
    public static void initialize(final Context context){
        fb_context = context;
        if(mFirebaseAnalytics==null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(fb_context);
    }

    /**
     * Failures here are swallowed. If the instance is still null afterwards, the caller's logEvent
     * call throws, and the caller's own catch handles it.
     */
    private static void reinitialize(){
        try{
            if(fb_context==null)
                return;

            if(mFirebaseAnalytics==null){
                // Setup the Firebase context.
                Firebase.setAndroidContext(fb_context);

                FirebaseAnalyticsTracker.initialize(fb_context);
            }
        }catch (Exception e){

        }
    }
    public static void logScreen(Activity activity, String screenName){
        reinitialize();
        try{
            // The activity's simple class name is passed as the screen class. logScreen therefore
            // records two things: the current screen and a view_item event from eventScreen.
            mFirebaseAnalytics.setCurrentScreen(activity, screenName, activity.getClass().getSimpleName());
        }catch (Exception e){
            ProjeTool.trackException(e);
        }
        eventScreen(screenName);
    }

    public static void eventScreen(String id){
        reinitialize();
        try{
            Bundle bundle = new Bundle();
            bundle.putString("item_id", id);
            bundle.putString("item_name", id);
            bundle.putString("item_category", "screen");
            mFirebaseAnalytics.logEvent("view_item", bundle);//FirebaseAnalytics.Event.VIEW_ITEM
            LogTool.i("eventScreen", id);
        }catch (Exception e){
            ProjeTool.trackException(e);
        }
    }

    public static void logEvent(String category, String id, String name){
        reinitialize();
        try{
            Bundle bundle = new Bundle();
            bundle.putString("item_category", category);
            bundle.putString("item_id", id);
            bundle.putString("item_name", name);
            mFirebaseAnalytics.logEvent("select_content", bundle);//FirebaseAnalytics.Event.SELECT_CONTENT
        }catch (Exception e){
            ProjeTool.trackException(e);
        }
    }

    public static void logException(Exception e){
        reinitialize();

        // The local log line is written before the analytics attempt, so it appears even when
        // analytics fails. Errors from the analytics call are only logged, not passed to
        // trackException.
        LogTool.e("logException", e.getMessage());
        try{
            Bundle bundle = new Bundle();
            bundle.putString("item_category", "error");
            bundle.putString("item_id", "exception");
            bundle.putString("item_name", e.getMessage());
            mFirebaseAnalytics.logEvent("select_content", bundle);//FirebaseAnalytics.Event.SELECT_CONTENT
        }catch (Exception inner){
            LogTool.e("logException Inner", inner.getMessage());
        }
    }
}
