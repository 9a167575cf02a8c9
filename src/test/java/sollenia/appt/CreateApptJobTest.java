/*
 * Covers CreateApptActivity: opening it from the appointments tab, the specialty, date and turn
 * spinners filled from the service, the contact dialog that must be completed before a request is
 * sent, and the error paths. The contact dialog is a RequestUserInputsDialog fragment, and
 * contactDialog finds it by its tag. The service's reply comes back as a snackbar, whose action
 * closes the screen so the tab reloads. One test restarts the web service with an edited seed
 * file. Another drives the presenter directly with raw argument arrays to check the order of
 * validation.
 */
package sollenia.appt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calmedexws.CalmeDexWsServer;
import sollenia.JobTestBase;
import sollenia.di.dependency.CreateApptInjector;
import sollenia.ui.dialog.RequestUserInputsDialog;
import sollenia.ui.view.center.DetailCenterActivity;
import sollenia.ui.view.main.appointment.CreateApptActivity;
import sollenia.ui.view.main.appointment.CreateApptContract;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollenia.appt.ApptJobsTest.adapter;
import static sollenia.appt.ApptJobsTest.nextStarted;
import static sollenia.appt.ApptJobsTest.openApptsTab;
import static sollenia.appt.ApptJobsTest.snackbar;
import static sollenia.appt.ApptJobsTest.waitForCards;

/** J6: creating an appointment from the appointments tab. */
@RunWith(RobolectricTestRunner.class)
public class CreateApptJobTest extends JobTestBase {

    @Test
    public void createAppointmentFromTab() throws Exception {
        Activity main = openApptsTab("1", "45873216", "14/07/1988");
        waitForCards(main, 5);
        main.findViewById(R.id.new_appt_bn).performClick();
        Intent intent = nextStarted();
        assertEquals(CreateApptActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity create = Robolectric.buildActivity(CreateApptActivity.class, intent).setup().get();
        assertEquals("HOSPITAL BASE CUSCO", text(create, R.id.health_center_tv));
        Spinner specialties = create.findViewById(R.id.specialty_sp);
        waitFor(() -> specialties.getAdapter() != null);
        // The entry counts come from this center's seeded specialties, dates and turns.
        assertEquals(4, specialties.getAdapter().getCount());
        assertEquals(6, ((Spinner) create.findViewById(R.id.choose_date_sp)).getAdapter().getCount());
        assertEquals(2, ((Spinner) create.findViewById(R.id.choose_turn_sp)).getAdapter().getCount());

        // first specialty, MEDICINA GENERAL, already has a pending request: the service refuses
        View request = create.findViewById(R.id.new_appt_bn);
        request.performClick();
        View dialog = contactDialog(create);
        View add = dialog.findViewById(R.id.add_bt);
        ((EditText) dialog.findViewById(R.id.email_et)).setText("rosa@correo.pe");
        // With only an email entered the add button stays disabled; a mobile phone is needed too.
        assertFalse(add.isEnabled());
        ((EditText) dialog.findViewById(R.id.mobile_phone_et)).setText("987654321");
        // The auto-save switch is turned on so the contact details are kept; the second dialog
        // below must come back pre-filled with them.
        dialog.findViewById(R.id.auto_save_sw).performClick();
        add.performClick();
        // After the service refuses, the request button must be enabled again and the refusal
        // shown as a snackbar.
        waitFor(() -> request.isEnabled() && snackbar(create) != null);
        assertEquals("Ya tiene la solicitud N° 100102 en curso para MEDICINA GENERAL.", snackbar(create));

        specialties.setSelection(1); // PEDIATRÍA
        request.performClick();
        dialog = contactDialog(create);
        assertEquals("rosa@correo.pe", text(dialog, R.id.email_et));
        assertEquals("987654321", text(dialog, R.id.mobile_phone_et));
        dialog.findViewById(R.id.add_bt).performClick();
        // The second request, for another specialty, succeeds, and the snackbar ends with the new
        // request number.
        waitFor(() -> snackbar(create).contains("N° de solicitud"));
        assertTrue(snackbar(create).endsWith("N° de solicitud: 100302"));

        // The snackbar action finishes the screen, and the tab reloads with six cards, with the
        // new request first.
        create.findViewById(R.id.snackbar_action).performClick();
        assertTrue(create.isFinishing());
        waitFor(() -> adapter(main) != null && adapter(main).getCount() == 6);
        assertEquals("PEDIATRÍA", text(adapter(main).getCardViewAt(0), R.id.specialty_tv));

        create.findViewById(R.id.center_name_ll).performClick();
        // The center row opens the detail screen with the user's center code.
        assertEquals("512", nextStarted().getStringExtra(DetailCenterActivity.CODE_CENTER_EX));
    }

    @Test
    public void emptyParamGroupDisablesItsSection() throws Exception {
        // Reads the seed file relative to the working directory and empties the specialties of the
        // third center. It then writes the result to a temporary file, stops the running server
        // and restarts it on port 0, which picks any free port, and points the URL property at the
        // new server.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/ws/calmedexws/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("centros").get(2).getAsJsonObject().add("especialidades", new JsonArray());
        File seedFile = File.createTempFile("seed", ".json");
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = CalmeDexWsServer.start(0, seedFile.getPath());
        System.setProperty("calmedex.api.url", server.getBaseUrl());

        FragmentActivity create = openCreate("618", "1", "70112233");
        Spinner turns = create.findViewById(R.id.choose_turn_sp);
        waitFor(() -> turns.getAdapter() != null);
        // With its specialty group empty, the center shows a disabled specialty section while the
        // date and turn sections stay enabled; a single turn is offered.
        assertEquals(1, turns.getAdapter().getCount());
        assertFalse(create.findViewById(R.id.specialty_rl).isEnabled());
        assertTrue(create.findViewById(R.id.choose_date_rl).isEnabled());
        assertTrue(create.findViewById(R.id.choose_turn_rl).isEnabled());
    }

    @Test
    public void createSendsTheUsersDocumentType() throws Exception {
        // The request is made for a user with document type "2" at another center and must still
        // succeed with a request number.
        FragmentActivity create = openCreate("403", "2", "004567891");
        waitFor(() -> ((Spinner) create.findViewById(R.id.specialty_sp)).getAdapter() != null);
        create.findViewById(R.id.new_appt_bn).performClick();
        View dialog = contactDialog(create);
        ((EditText) dialog.findViewById(R.id.email_et)).setText("elena@correo.pe");
        ((EditText) dialog.findViewById(R.id.mobile_phone_et)).setText("987654321");
        dialog.findViewById(R.id.add_bt).performClick();
        waitFor(() -> snackbar(create) != null);
        assertTrue(snackbar(create), snackbar(create).endsWith("N° de solicitud: 100302"));
    }

    @Test
    public void contactDialogKeepsTitleAndAddWhenRecreated() throws Exception {
        ActivityController<CreateApptActivity> controller = Robolectric.buildActivity(CreateApptActivity.class,
                new Intent().putExtra(CreateApptActivity.CENTER_CODE, "512")).setup();
        waitFor(() -> ((Spinner) controller.get().findViewById(R.id.specialty_sp)).getAdapter() != null);
        controller.get().findViewById(R.id.new_appt_bn).performClick();
        contactDialog(controller.get());
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog
        // under the same tag, and it must keep its title and working add button.
        FragmentActivity again = controller.recreate().get();
        View dialog = contactDialog(again);
        assertEquals(again.getString(R.string.add_user_input_title), text(dialog, R.id.title_tv));
        ((EditText) dialog.findViewById(R.id.email_et)).setText("rosa@correo.pe");
        ((EditText) dialog.findViewById(R.id.mobile_phone_et)).setText("987654321");
        dialog.findViewById(R.id.add_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After add, the dialog fragment must have been dismissed and removed, so the tag no
        // longer resolves.
        assertNull(again.getSupportFragmentManager().findFragmentByTag(RequestUserInputsDialog.TAG));
    }

    @Test
    public void createChecksCenterThenPhoneThenEmail() throws Exception {
        FragmentActivity create = openCreate(null, "1", "45873216");
        // A second presenter is built by the injector and attached to the activity as its view, so
        // createAppt's errors appear in the activity's snackbar.
        CreateApptContract.Presenter presenter = new CreateApptInjector(create).provideCreateApptPresenter();
        presenter.attachView((CreateApptContract.View) create);
        // Each row holds the eight createAppt arguments followed by the expected message at index
        // 8. Each row fixes the previous row's failing field, so the rows show the checks run in
        // order: center code, then phone, then email.
        String[][] cases = {
                {"1", "45873216", null, "0203", "20270101", "M", null, null, "El código de centro no es válido."},
                {"1", "45873216", "512", "0203", "20270101", "M", "", null, "Debe agregar un número de teléfono"},
                {"1", "45873216", "512", "0203", "20270101", "M", "987654321", " ", "El correo electrónico es un dato obligatorio."}};
        for (String[] data : cases) {
            presenter.createAppt(data);
            waitFor(() -> snackbar(create) != null && snackbar(create).startsWith(data[8]));
            // After each refusal the request button must be enabled again.
            assertTrue(create.findViewById(R.id.new_appt_bn).isEnabled());
        }
    }

    static FragmentActivity openCreate(String centerCode, String docType, String docNumber) {
        // Null extras are passed through as they are, which is how one test opens the screen with
        // no center code.
        Intent intent = new Intent().putExtra(CreateApptActivity.CENTER_CODE, centerCode)
                .putExtra(CreateApptActivity.USER_CODE_NUMBER, docNumber)
                .putExtra(CreateApptActivity.DOC_TYPE_VALUE, docType);
        return Robolectric.buildActivity(CreateApptActivity.class, intent).setup().get();
    }

    /** Shows the contact dialog opened by the request button and returns its view. */
    static View contactDialog(FragmentActivity activity) {
        // The looper is idled so the dialog fragment's transaction has committed before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RequestUserInputsDialog.TAG);
        // Fails if the fragment is missing, since getDialog would then be called on null, or if
        // its dialog is not showing.
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }
}
