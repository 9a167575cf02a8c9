/*
 * Tests the main screen's session guard, tabs and sign-out. Without a session, MainActivity sends
 * the user to sign-in and finishes. After signing in and saving a phone value, a java.util.logging
 * handler collects the messages OkHttp logs. The test uses them to check that each list tab sends
 * its request when first opened and again when reselected, without swapping the fragment. It then
 * cancels the logout dialog, checking that nothing changes, and confirms it, checking that the
 * session flag, the stored user's active state and the saved preferences are all cleared.
 */
package sollenia;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import pe.gob.calmedex.sollenia.R;
import sollenia.data.db.room.CalmeDexDatabase;
import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.ui.dialog.RequestUserInputsDialog;
import sollenia.ui.view.auth.signin.SignInActivity;
import sollenia.ui.view.main.MainActivity;
import sollenia.ui.view.main.appointment.ApptsFragment;
import sollenia.ui.view.main.control.ControlFragment;
import sollenia.ui.view.main.reference.RefsFragment;
import sollenia.ui.view.main.subsidy.SubsidyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the main screen needs a session, shows and refreshes its tabs, and signs out. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends JobTestBase {

    /**
     * Messages published to this logger are collected by the test's handler, and sent() searches
     * them for outgoing request lines.
     */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void mainScreenTabsAndSignOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No session has been set yet, so creating the activity must redirect at once.
        MainActivity noSession = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(noSession).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noSession.isFinishing());
        // Clearing the recorded intents keeps this redirect from being seen by the later
        // started-activity checks.
        shadowOf(app).clearNextStartedActivities();

        signIn("1", "45873216", "14/07/1988");
        // commit writes synchronously, so the phone value is stored before MainActivity starts,
        // and the last assertion checks that logout erased it.
        app.getSharedPreferences(RequestUserInputsDialog.KEY_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("phone", "987654321").commit();
        // OkHttp logs from its own threads while the test thread reads and clears the list, so a
        // copy-on-write list keeps the two apart.
        List<String> requests = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { requests.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // The handler is added before the activity is created, so the first tab's request is
        // captured too.
        HTTP_LOG.addHandler(handler);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.main_navigation_v);
        assertEquals(R.id.appt_id, nav.getSelectedItemId());
        assertTrue(shown(main) instanceof ApptsFragment);
        int[] tabs = {R.id.controls_id, R.id.reference_id, R.id.subsidy_id, R.id.appt_id};
        Class<?>[] fragments = {ControlFragment.class, RefsFragment.class, SubsidyFragment.class, ApptsFragment.class};
        // The three arrays are read by the same index, and null marks the subsidy tab, where no
        // list request is checked. The last entry goes back to appointments, which is already the
        // first tab shown.
        String[] lists = {"inmunizacionAsociado", "getListaReferencia", null, "getListaSolicitud"};
        try {
            for (int i = 0; i < tabs.length; i++) {
                nav.setSelectedItemId(tabs[i]);
                // An always-true condition just idles the looper once, which lets the fragment
                // transaction for the new tab commit.
                waitFor(() -> true);
                assertEquals(fragments[i], shown(main).getClass());
                if (lists[i] == null) continue;
                String list = lists[i];
                waitFor(() -> sent(requests, list));
                // Clearing here means the next wait can pass only on a request sent by the
                // reselect below.
                requests.clear();
                Fragment before = shown(main);
                nav.setSelectedItemId(tabs[i]);
                waitFor(() -> sent(requests, list));
                // Reselecting the tab must repeat the list request but keep the same fragment
                // instance, so identity is compared, not class.
                assertTrue(before == shown(main));
            }
        } finally {
            // The logger is static and lives for the whole JVM, so the handler is removed even
            // when an assertion in the loop fails.
            HTTP_LOG.removeHandler(handler);
        }

        main.findViewById(R.id.logout_iv).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Desea cerrar su sesión?", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining must only close the dialog: no activity is started and the session flag stays
        // true.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(SessionModule.newInstance(app).provideSessionPreferencesManager().get());

        main.findViewById(R.id.logout_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek waits without consuming the intent, so getNextStartedActivity can still read it
        // below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SessionModule.newInstance(app).provideSessionPreferencesManager().get());
        // The user row is still found by its document number after logout but is no longer marked
        // active.
        assertFalse(CalmeDexDatabase.newInstance(app).userDao().signIn("45873216")
                .subscribeOn(Schedulers.io()).blockingGet().isActive());
        assertTrue(app.getSharedPreferences(RequestUserInputsDialog.KEY_PREFERENCES, Context.MODE_PRIVATE)
                .getAll().isEmpty());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_id);
    }

    private static boolean sent(List<String> requests, String endpoint) {
        // A match needs an OkHttp request line for a POST whose URL contains "/" + endpoint
        // followed by a space, so the endpoint must be the last part of the path.
        for (String r : requests) if (r.startsWith("--> POST") && r.contains("/" + endpoint + " ")) return true;
        return false;
    }
}
