package sollenia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, as README says: Robolectric creates the app and the manifest's
 * launcher activity against the web-service replacement, then the screen and its visible texts
 * are printed. Run by name only; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends JobTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = StartTest.launchFromManifest();
        waitFor(() -> true);
        System.out.println("Service replacement: " + server.getBaseUrl());
        System.out.println("Screen up: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
