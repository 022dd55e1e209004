package com.evrilio.strikers_gg;

import android.content.Context;
import android.content.Intent;

/**
 * Holds constants and a helper shared by the push-message code.
 */
public final class CommonUtilities {

    /**
     * Base URL of the push server
     */
    static final String SERVER_URL = "http://push-api.example/dargw/forward";

    /**
     * GCM sender id
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * tag
     */
    static final String TAG = "GCMDemo";

    /**
     * intent action
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.cjenm.strikers.DISPLAY_MESSAGE";

    /**
     * intent extra key for the message
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     * @see Context#sendBroadcast(Intent)
     */
    static void displayMessage(Context context, String message) {
        // Any receiver registered for DISPLAY_MESSAGE_ACTION gets the text under the EXTRA_MESSAGE
        // key.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
