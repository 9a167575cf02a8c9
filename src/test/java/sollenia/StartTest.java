/*
 * Checks app start-up as a launcher sees it. The application object must be the app's class with
 * Fresco already initialized, and the activity the manifest names as launcher must be the sign-in
 * screen, with its button visible but disabled. SignInTest reuses launchFromManifest so its flows
 * begin at the same entry point.
 */
package sollenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sollenia.ui.view.auth.signin.SignInActivity;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: the host creates the app and opens the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSignInScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalmeDexApp);
        // Fresco must already be initialized before any activity is built.
        assertTrue(Fresco.hasBeenInitialized());

        Activity activity = launchFromManifest();

        assertEquals(SignInActivity.class, activity.getClass());
        View signIn = activity.findViewById(R.id.sign_in_b);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertFalse(signIn.isEnabled());
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, as a launcher does. */
    static Activity launchFromManifest() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The component's class is loaded by name and narrowed with asSubclass, which throws
        // ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The launch intent is handed to the activity, and setup runs it through create, start and
        // resume before it is returned.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }
}
