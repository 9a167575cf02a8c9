/*
 * Covers the lactation subsidy check end to end. The first test signs in, opens the subsidy tab,
 * taps its card, follows the recorded intent to SeeActivity, picks the only document type and runs
 * a check. It then asserts the button's busy and restored states, reads the result dialog, and
 * confirms that back finishes the screen. The second test builds SeeActivity on its own and sends
 * several document numbers, each paired with the snackbar message it should show. It ends by
 * stopping the server to get the network-error message. snackTexts finds snackbars by walking the
 * whole view tree.
 */
package sollenia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sollenia.ui.dialog.LactationResultDialog;
import sollenia.ui.view.main.MainActivity;
import sollenia.ui.view.main.subsidy.SeeActivity;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the lactation subsidy check, from the subsidy tab's card. */
@RunWith(RobolectricTestRunner.class)
public class LactationTest extends JobTestBase {

    @Test
    public void motherWithCorrectSubsidySeesBankDateAndDeadline() throws Exception {
        signIn("1", "45873216", "14/07/1988");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.subsidy_id).performClick();
        // The card exists only after the subsidy fragment's view is attached, so the test waits
        // for it instead of finding it right away.
        waitFor(() -> main.findViewById(R.id.include) != null);
        main.findViewById(R.id.include).performClick();
        // Robolectric records started intents instead of launching them, so SeeActivity is built
        // from the recorded intent to keep its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeeActivity.class.getName(), next.getComponent().getClassName());
        SeeActivity see = Robolectric.buildActivity(SeeActivity.class, next).setup().get();

        see.findViewById(R.id.doc_selector_tv).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The picker offers exactly one document type, so position 0 is the only choice.
        assertEquals(1, types.getAdapter().getCount());
        assertEquals("DNI", types.getAdapter().getItem(0).toString());
        // Clicking with the adapter's own row view acts like a tap on the first entry, and the
        // test then waits for its confirmation snackbar.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        waitFor(() -> snackTexts(see).contains("Ha seleccionado: Documento Nacional de Identidad."));

        TextView check = see.findViewById(R.id.see_bt);
        ((TextView) see.findViewById(R.id.doc_number_et)).setText("45873216");
        check.performClick();
        // These checks run right after the click, before the looper is idled, so they see the
        // screen while the check is still running.
        assertEquals("Verificando...", check.getText().toString());
        assertFalse(check.isEnabled());

        // The result dialog is added only once the service reply is handled on the main thread, so
        // the test waits for its tag.
        waitFor(() -> see.getSupportFragmentManager().findFragmentByTag(LactationResultDialog.TAG) != null);
        DialogFragment result = (DialogFragment) see.getSupportFragmentManager()
                .findFragmentByTag(LactationResultDialog.TAG);
        String shown = ((TextView) result.getDialog().findViewById(android.R.id.message)).getText().toString();
        // The payment date changes from run to run, so only its dd/mm/yyyy shape is matched, and
        // (?s) lets the trailing .* run across the remaining lines.
        assertTrue(shown, shown.matches("(?s)Banco: BANCO DE LA NACIÓN\nFecha de pago: \\d\\d/\\d\\d/\\d{4}\n\n"
                + "Dispone de un plazo de veinte \\(20\\) días hábiles.*"));
        // Once the reply is handled, the button gets back its label and becomes clickable again.
        assertEquals("Verificar", check.getText().toString());
        assertTrue(check.isEnabled());

        see.findViewById(R.id.back_iv).performClick();
        assertTrue(see.isFinishing());
    }

    @Test
    public void eachOtherOutcomeShowsItsMessage() throws Exception {
        SeeActivity see = Robolectric.buildActivity(SeeActivity.class).setup().get();
        // Each pair is a document number and the single snackbar message its service answer should
        // produce, and two different numbers share the "office" message.
        String[][] cases = {
                {"70112233", "Usted no tiene derecho al subsidio de Lactancia."},
                {"41122334", "Agradeceremos inicie el trámite en nuestras oficinas."},
                {"42233445", "Agradeceremos inicie el trámite en nuestras oficinas."},
                {"12345678", "No se encuentra información de la madre."},
                {"1234567", "No se encuentra información de la madre."}, // service error: invalid DNI
        };
        for (String[] c : cases) {
            verify(see, c[0]);
            // Comparing with a one-item list requires exactly one snackbar on screen, so each
            // message must replace the previous one rather than stack on it.
            waitFor(() -> snackTexts(see).equals(Collections.singletonList(c[1])));
        }
        // With the server down, the next request fails at the network level and takes the error
        // path, not a service answer.
        server.stop();
        verify(see, "45873216");
        waitFor(() -> snackTexts(see).equals(Collections.singletonList("Problemas de Red o Servicio.")));
    }

    private static void verify(SeeActivity see, String dni) throws Exception {
        ((TextView) see.findViewById(R.id.doc_number_et)).setText(dni);
        see.findViewById(R.id.see_bt).performClick();
        // The button becoming clickable again marks the end of one check, so this returns before
        // the message itself is asserted.
        waitFor(() -> see.findViewById(R.id.see_bt).isEnabled());
    }

    /** Texts of the snackbars on screen. */
    static List<String> snackTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // The walk covers every descendant of the decor view depth first, so a snackbar is found
        // wherever it is attached.
        if (v.getId() == R.id.snackbar_text) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
