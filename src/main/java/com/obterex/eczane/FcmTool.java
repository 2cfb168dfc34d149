/*
 * Keeps the device's push token in step with a local config object and turns incoming push
 * messages into a clsPushMessage that the main activity displays. initialize (an explicit token
 * request) and onNewToken (the refresh callback) follow the same path: store the token in the
 * shared ProjeTool.token, then, if it is non-empty and differs from local.pushId, write it into
 * the config and pass the config to ProjeTool.initial. onMessageReceived fills the message from
 * the notification part and then from the data map, and hands it to the main thread. getPushId
 * only reads back the shared ProjeTool.token.
 */
package com.obterex.eczane;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmTool extends FirebaseMessagingService {

    /**
     * Retrieves the device's FCM registration token and stores it in the local config
     * when it differs from the saved one.
     */
    public static void initialize(final clsPush local, final Context context){
        try {
            // getToken is asynchronous, so initialize returns before any token is stored. This
            // try/catch covers only starting the request; anything thrown inside the listener runs
            // later, outside it.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure nothing is stored, and both ProjeTool.token and
                            // local.pushId keep their previous values.
                            if (!task.isSuccessful()) {
                                LogTool.e("FirebaseMessagingServic !task.isSuccessful", task.getException().toString());
                                return;
                            }
                            String token = task.getResult();
                            // This is set even when the token is null or empty, while pushId keeps
                            // its previous value. It comes first because initial sends it as pushId.
                            ProjeTool.token = token;
                            // Get new FCM registration token
                            if (!ProjeTool.isNullOrEmpty(token)) {
                                // The empty check comes before equals so a null pushId is never
                                // dereferenced. Example: pushId "abc" and token "abc" means no
                                // call; token "xyz" sets pushId to "xyz" and runs initial once.
                                if (ProjeTool.isNullOrEmpty(local.pushId) || !local.pushId.equals(token)) {
                                    local.pushId = token;
                                    ProjeTool.initial(local);
                                }
                            }
                            LogTool.i("FirebaseMessagingService", token);
                        }
                    });
        } catch (Exception exce) {
            LogTool.e("FirebaseMessagingService Exception", exce.toString());
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        try {
            // The service callback has no caller-supplied config, so it reads the current one from
            // ProjeTool instead of taking a parameter as initialize does.
            clsPush local = ProjeTool.getLocalConfig();
            ProjeTool.token = token;

            //implement new registration
            if (!ProjeTool.isNullOrEmpty(token)) {
                // Same rule as in initialize: only a non-empty token that differs from the stored
                // pushId triggers ProjeTool.initial.
                if (ProjeTool.isNullOrEmpty(local.pushId) || !local.pushId.equals(token)) {
                    local.pushId = token;
                    ProjeTool.initial(local);
                }
            }

            LogTool.i("FirebaseMessagingService onNewToken", "Refreshed token: " + token);
        } catch (Exception e) {
            LogTool.e("FirebaseMessagingService onNewToken", e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            // A data-only message has no notification part; its title and text come from the data.
            RemoteMessage.Notification notification = message.getNotification();
            final clsPushMessage msg = new clsPushMessage();
            // FCM's own message id is a default that a data key "id" replaces below.
            msg.id = message.getMessageId();
            if (notification != null) {
                LogTool.d("PUSH", notification.getBody());
                msg.message = notification.getBody();
                msg.title = notification.getTitle();
            }

            // The data map is read after the notification fields, so a data "title" or "message"
            // overrides the notification's values. Keys other than the five listed are ignored,
            // and map order does not matter because each key sets a different field.
            if(message.getData().size()>0){
                for (String key: message.getData().keySet()){
                    String val = message.getData().get(key);
                    switch (key){
                        case "title":
                            msg.title = val;
                            break;
                        case "message":
                            msg.message = val;
                            break;
                        case "id":
                            msg.id = val;
                            break;
                        case "action":
                            msg.action = val;
                            break;
                        case "value":
                            msg.value = val;
                            break;
                    }
                }
            }

            // FCM calls onMessageReceived off the main thread, so the UI call is posted to the
            // main looper. If no main activity is set when the runnable runs, the message is
            // dropped.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    if (ProjeTool.mainActivity != null) {
                        ProjeTool.mainActivity.showNotification(msg);
                    }
                }
            });
        } catch (Exception e) {
            LogTool.e("PUSH", e.toString());
        }
    }

    /**
     * Returns whatever initialize or onNewToken last stored. Both store the token before checking
     * it, so this can be null or empty.
     */
    public static String getPushId(){
        return ProjeTool.token;
    }
}
