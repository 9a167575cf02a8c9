// Stand-in for the analytics service's login event (its SDK is not served here).
package com.crashlytics.android.answers;

public class LoginEvent {

    private boolean success;
    private String method;

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "login success=" + success + " method=" + method;
    }
}
