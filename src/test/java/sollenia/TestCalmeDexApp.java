package sollenia;

import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric creates in tests and runs (robolectric.properties). The host leaves
 * no native library folder, so SoLoader is put in test mode before the real onCreate, which then
 * starts crash reporting and Fresco unchanged.
 */
public class TestCalmeDexApp extends CalmeDexApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
