// Stand-in for the analytics service (its SDK is not served here): events are only logged.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", event.toString());
    }
}
