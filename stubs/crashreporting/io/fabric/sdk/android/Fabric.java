// Stand-in for the crash-reporting service's set-up call (its SDK is not served here):
// it only records which kits the app started, and logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {

    private static final List<Object> kits = new ArrayList<>();

    private Fabric() { }

    public static synchronized void with(Context context, Object... startedKits) {
        for (Object kit : startedKits) {
            kits.add(kit);
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
    }
}
