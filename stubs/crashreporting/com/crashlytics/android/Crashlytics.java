// Stand-in for the crash-reporting service's kit (its SDK is not served here): it keeps the user
// the app names and logs it; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static String userIdentifier;
    private static String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i("Crashlytics", "user id " + userIdentifier);
    }

    public static void setUserName(String name) {
        userName = name;
        Log.i("Crashlytics", "user name " + userName);
    }
}
