/*
 * Exercises the appointments tab of MainActivity against the test web service, and holds helpers
 * that CenterJobTest and CreateApptJobTest reuse. Each UI test signs in with openApptsTab, then
 * calls waitForCards until the pager's ApptCardPagerAdapter holds the expected number of cards. It
 * then reads card views, the newest dialog or the newest snackbar. The cancel tests compare
 * adapter identity, because a reload installs a new adapter. listErrorMapping skips the UI and
 * checks how ApptWsDataSource turns service replies into GetApptListException or
 * ServerOrNetworkException.
 */
package sollenia.appt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import sollenia.JobTestBase;
import sollenia.data.exception.GetApptListException;
import sollenia.data.exception.ServerOrNetworkException;
import sollenia.data.ws.source.ApptWsDataSource;
import sollenia.di.module.ApptModule;
import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.ui.adapter.ApptCardPagerAdapter;
import sollenia.ui.view.main.MainActivity;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 and J5: the appointments tab, its cards, the warning and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ApptJobsTest extends JobTestBase {

    @Test
    public void listShowsUserCenterAndCards() throws Exception {
        Activity main = openApptsTab("1", "45873216", "14/07/1988");
        ApptCardPagerAdapter cards = waitForCards(main, 5);

        assertEquals("ROSA QUISPE", text(main, R.id.user_name_tv));
        TextView insured = main.findViewById(R.id.insure_enabled_tv);
        assertEquals("Acreditado", insured.getText().toString());
        // The insured label's color is compared as the resolved color int of success_highlight,
        // not as a resource id.
        assertEquals(ContextCompat.getColor(main, R.color.success_highlight), insured.getCurrentTextColor());
        assertEquals("HOSPITAL BASE CUSCO", text(main, R.id.health_center_tv));
        // A pending request has no date yet, so it shows "Por asignar", a turn without a time and
        // a hidden check icon. A confirmed card shows the turn with its time and a visible check
        // icon, and its date is not asserted.
        assertCard(cards.getCardViewAt(0), "Por asignar", "TARDE", "MEDICINA GENERAL", "Pendiente", View.INVISIBLE);
        View confirmed = cards.getCardViewAt(2);
        assertCard(confirmed, null, "MAÑANA 09:20", "PEDIATRÍA", "Confirmado", View.VISIBLE);

        confirmed.performClick();
        String info = dialogMessage();
        // The expected date is read back from the card itself, so only its agreement with the
        // dialog is checked, not a fixed value.
        assertTrue(info, info.startsWith("Fecha: " + text(confirmed, R.id.ref_date_tv) + "\nHora: 09:20\nLugar: HOSPITAL BASE CUSCO"));
        assertTrue(info, info.contains("Médico: DRA. CONDORI HUAMAN, MARIA"));
    }

    @Test
    public void warnedUserSeesWarningInsteadOfCreateScreen() throws Exception {
        Activity main = openApptsTab("1", "10458932", "03/11/1975");
        waitForCards(main, 3);
        String warning = "Registra inasistencia a sus dos últimas citas";
        // For this user the warning dialog appears on its own once the cards load.
        // ShadowDialog.reset clears it so the next dialogMessage can only see a dialog opened by
        // the new-appointment button.
        assertTrue(dialogMessage().startsWith(warning));
        ShadowDialog.reset();

        main.findViewById(R.id.new_appt_bn).performClick();
        assertTrue(dialogMessage().startsWith(warning));
        // The warning replaces the create screen, so no activity may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userWithoutAppointmentsSeesEmptyView() throws Exception {
        Activity main = openApptsTab("1", "70112233", "22/02/1995");
        waitFor(() -> main.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
        assertEquals("No tiene citas registradas.", text(main, R.id.empty_tv));
        // With no appointments the pager never gets an adapter, so the result is null rather than
        // an empty adapter.
        assertNull(((ViewPager) main.findViewById(R.id.appointment_pager)).getAdapter());
    }

    @Test
    public void cancelOnlyPendingAppointment() throws Exception {
        Activity main = openApptsTab("1", "45873216", "14/07/1988");
        ApptCardPagerAdapter cards = waitForCards(main, 5);

        // The card at position 1 is not pending: after confirming, the app shows a dialog ending
        // with the current state instead of cancelling.
        cards.getCardViewAt(1).findViewById(R.id.cancel_tv).performClick();
        assertEquals("¿Desea cancelar la solicitud creada?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogMessage().endsWith("Estado actual: En proceso"));

        // The card at position 0 is pending, and confirming cancels it. The tab then reloads into
        // a new adapter with the same five cards, and the wait also needs the progress view to be
        // gone.
        cards.getCardViewAt(0).findViewById(R.id.cancel_tv).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> pager(main).getAdapter() != cards && pager(main).getAdapter().getCount() == 5
                && main.findViewById(R.id.progress_b).getVisibility() == View.GONE);
        // The adapter is fetched again because the cards reference belongs to the replaced
        // adapter.
        assertEquals("Cancelado", text(adapter(main).getCardViewAt(0), R.id.status_tv));
    }

    @Test
    public void cancelRefusedByServiceShowsItsMessage() throws Exception {
        Activity main = openApptsTab("1", "45873216", "14/07/1988");
        ApptCardPagerAdapter cards = waitForCards(main, 5);
        // cancelled meanwhile from elsewhere
        ApptModule.newInstance(main).provideCancelApptUseCase()
                .execute(new CancelApptUseCase.Input("1", "45873216", "100102")).blockingGet();

        // The use case above has already cancelled request 100102, so the card on screen is out of
        // date; the service refuses, and its message is shown as a snackbar.
        cards.getCardViewAt(0).findViewById(R.id.cancel_tv).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> snackbar(main) != null);
        assertEquals("Solamente se puede anular una solicitud pendiente; la solicitud N° 100102 está CANCELADA.",
                snackbar(main));
    }

    @Test
    public void listErrorMapping() throws Exception {
        ApptWsDataSource source = ApptModule.newInstance(RuntimeEnvironment.getApplication()).provideApptWsDataSource();
        // For an unknown person the service's message is carried by GetApptListException with
        // isEmpty false. A known person without appointments also ends in that exception, but with
        // isEmpty true, which the UI shows as the empty view.
        GetApptListException unknown = (GetApptListException) error(source.getApptList("1", "99999999"));
        assertEquals("No se encontró a ninguna persona con DNI 99999999.", unknown.getMessage());
        assertFalse(unknown.isEmpty());
        assertTrue(((GetApptListException) error(source.getApptList("1", "70112233"))).isEmpty());

        // A base URL with a path where no service answers makes the source fail with
        // ServerOrNetworkException and a fixed message. The source is rebuilt so it uses the
        // changed property.
        System.setProperty("calmedex.api.url", server.getBaseUrl() + "none/");
        source = ApptModule.newInstance(RuntimeEnvironment.getApplication()).provideApptWsDataSource();
        Throwable down = error(source.getApptList("1", "45873216"));
        assertTrue(down instanceof ServerOrNetworkException);
        assertEquals("El servicio no se encuentra activo.", down.getMessage());
    }

    static Throwable error(Single<?> single) throws Exception {
        // test() subscribes and await blocks until the Single finishes; get(0) throws
        // IndexOutOfBoundsException if it succeeded instead of failing.
        return single.test().await().errors().get(0);
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in as the app does (login service, user stored in Room, session on), opens the main screen. */
    static Activity openApptsTab(String docType, String docNumber, String birth) {
        signIn(docType, docNumber, birth);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ApptCardPagerAdapter waitForCards(Activity main, int count) throws Exception {
        // The adapter is looked up again on each check because a reload may swap in a new adapter.
        waitFor(() -> adapter(main) != null && adapter(main).getCount() == count);
        return adapter(main);
    }

    static ViewPager pager(Activity main) {
        return main.findViewById(R.id.appointment_pager);
    }

    static ApptCardPagerAdapter adapter(Activity main) {
        return (ApptCardPagerAdapter) pager(main).getAdapter();
    }

    /**
     * A null date skips the date check. The turn text is trimmed so surrounding whitespace is
     * ignored. check is the expected visibility constant of the check icon.
     */
    static void assertCard(View card, String date, String turn, String specialty, String status, int check) {
        if (date != null) assertEquals(date, text(card, R.id.ref_date_tv));
        assertEquals(turn, text(card, R.id.turn_tv).trim());
        assertEquals(specialty, text(card, R.id.specialty_tv));
        assertEquals(status, text(card, R.id.status_tv));
        assertEquals(check, card.findViewById(R.id.checked_iv).getVisibility());
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog exists and is still showing, so a dialog that was already
        // dismissed is not read by mistake.
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The main looper is idled so work posted by the button click runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the newest snackbar shown over the screen, or null. */
    static String snackbar(Activity activity) {
        TextView bar = snackbarView(activity);
        return bar == null ? null : bar.getText().toString();
    }

    static TextView snackbarView(Activity activity) {
        // Found by the snackbar_text id anywhere in the window; last returns the final match, so
        // when several snackbars are present the newest one is taken.
        return (TextView) last(activity.getWindow().getDecorView(), R.id.snackbar_text);
    }

    private static View last(View view, int id) {
        // Pre-order walk in which each later match overwrites an earlier one, so the final match
        // in depth-first order wins; returns null if none matches.
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = last(((ViewGroup) view).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    static Intent nextStarted() {
        // Consumes the next intent started through the application, so consecutive calls return
        // successive intents and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
