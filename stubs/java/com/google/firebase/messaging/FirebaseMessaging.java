// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: FCM and Google's servers are not here; the token is a random id made once per install and kept in SharedPreferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String TOKEN_KEY = "token";
    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(ActivityThread.currentApplication());
        }
        return instance;
    }

    public Task<String> getToken() {
        final Task<String> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString(TOKEN_KEY, null);
                if (token == null) {
                    // A random UUID replaces the FCM-issued token; no server knows it, so nothing
                    // can be sent to it.
                    token = UUID.randomUUID().toString();
                    prefs.edit().putString(TOKEN_KEY, token).apply();
                }
                task.complete(token, null);
            }
        });
        return task;
    }
}
