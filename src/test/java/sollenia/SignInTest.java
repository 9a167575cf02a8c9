/*
 * Drives the sign-in screen that the manifest launcher opens: picking a document type from its
 * two-item dialog, typing one key at a time so the fields' input formatting runs, and submitting.
 * The first test follows a valid sign-in with a foreign-resident card through to MainActivity, the
 * welcome text, the user stored in the Room database and the session flag. The second test checks
 * that validator messages appear as field errors and that no activity starts. texts flattens every
 * TextView in the window into one string, so messages shown over the screen can be found by
 * substring.
 */
package sollenia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pe.gob.calmedex.sollenia.R;
import sollenia.di.module.SessionModule;
import sollenia.data.db.room.CalmeDexDatabase;
import sollenia.data.db.room.entity.UserRoom;
import sollenia.ui.view.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: a new user signs in from the launcher against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends JobTestBase {

    @Test
    public void signInOpensMainScreen() throws Exception {
        Activity activity = StartTest.launchFromManifest();
        TextView docType = activity.findViewById(R.id.doc_selector_tv);
        EditText docNumber = activity.findViewById(R.id.doc_number_et);
        EditText birthday = activity.findViewById(R.id.birthday_et);
        View signIn = activity.findViewById(R.id.sign_in_b);

        pickDocType(docType, 0);
        type(docNumber, "458732160");
        // Nine digits typed under the first document type come out as eight, so the field limits
        // its length for that type.
        assertEquals("45873216", docNumber.getText().toString());
        pickDocType(docType, 1);
        assertEquals("CE", docType.getText().toString());
        assertTrue(texts(activity).contains("Ha seleccionado: Carné de Extranjería."));
        // The field still holds the DNI digits after switching type, so it is cleared; ten digits
        // under CE are then cut to nine.
        docNumber.setText("");
        type(docNumber, "0012345678");
        assertEquals("001234567", docNumber.getText().toString());
        // Sign-in stays disabled until a birth date is entered.
        assertFalse(signIn.isEnabled());
        type(birthday, "09091980");
        // Eight digits typed with no separators come out in dd/MM/yyyy form, so the field inserts
        // the slashes as the user types.
        assertEquals("09/09/1980", birthday.getText().toString());
        assertTrue(signIn.isEnabled());

        signIn.performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(texts(activity).contains("Bienvenido! MARCO ROSSI"));
        UserRoom stored = CalmeDexDatabase.newInstance(activity).userDao().getActiveUser()
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("001234567", stored.getDocumentNumber());
        // A CE user is stored with document type value "2", matching the second entry picked in
        // the dialog.
        assertEquals("2", stored.getDocTypeValue());
        assertTrue(SessionModule.newInstance(activity).provideSessionPreferencesManager().get());
    }

    @Test
    public void invalidInputShowsValidatorMessageAndSendsNothing() throws Exception {
        Activity activity = StartTest.launchFromManifest();
        EditText docNumber = activity.findViewById(R.id.doc_number_et);
        EditText birthday = activity.findViewById(R.id.birthday_et);
        TextView signIn = activity.findViewById(R.id.sign_in_b);
        // Seven DNI digits and a ten-character date still enable the button; the validators only
        // run when it is clicked.
        type(docNumber, "4587321");
        type(birthday, "9907198812");
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        assertEquals("El DNI no puede ser mayor o menor a 8 dígitos.", docNumber.getError().toString());
        // Appending "6" makes the DNI eight digits and valid, so the next click gets past the DNI
        // check and reports the date error.
        type(docNumber, "6");
        signIn.performClick();
        assertEquals("La fecha ingresada no tiene el formato indicado: 'dd/mm/yyyy'", birthday.getError().toString());
        waitFor(() -> true);
        // After one waitFor round with a condition that is always true, the button must show its
        // idle label and no activity may have been started.
        assertEquals("Ingresar", signIn.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Opens the type selector, asserts it offers exactly two entries, clicks the entry at position
     * which, then idles the main looper so the selection's handlers run before the caller checks
     * the screen.
     */
    static void pickDocType(TextView docType, int which) {
        docType.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getCount());
        // The view argument is null; both position and id are set to which.
        list.performItemClick(null, which, which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Appends one character at a time so text watchers see each keystroke, which setText would
     * replace with a single change.
     */
    static void type(EditText editText, String keys) {
        for (char c : keys.toCharArray()) {
            editText.getText().append(c);
        }
    }

    static String texts(Activity activity) {
        // The main looper is idled first so that updates already posted are on screen before the
        // texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first walk that adds one line per TextView; a view that is both a TextView and a
     * ViewGroup would add its own text and its children's.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
