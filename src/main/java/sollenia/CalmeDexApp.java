/*
 * Application subclass that, when the process starts, sets up Crashlytics crash reporting through
 * Fabric and then the Fresco image pipeline, before any activity runs.
 */
package sollenia;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.fabric.sdk.android.Fabric;

public class CalmeDexApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        createCrashReporting();
        createImageLoader();
    }

    private void createImageLoader() {
        Fresco.initialize(this);
    }

    private void createCrashReporting() {
        Fabric.with(this, new Crashlytics());
    }
}
