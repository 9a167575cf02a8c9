/*
 * Robolectric tests of the controls tab. They sign in, open MainActivity's controls tab and drive
 * the associate rows, control options and anemia screens against the test server; they also check
 * use cases, the mapper and the adapter directly. Lists lay out and replies arrive asynchronously,
 * so the helpers poll with waitFor and advance the paused main looper through frames. row, rows
 * and iconOf read a row only once its view holder exists. Several tests stop the server partway so
 * that later requests fail and the error messages can be checked. The server's data decides the
 * expected names, counts and values.
 */
package sollenia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.Gson;

import pe.gob.calmedex.sollenia.R;
import sollenia.data.mapper.Mapper;
import sollenia.data.ws.entity.ControlApi;
import sollenia.data.ws.entity.HistoryHeApi;
import sollenia.data.ws.entity.HistoryHeWrap;
import sollenia.di.module.ControlModule;
import sollenia.di.module.ImmunizationModule;
import sollenia.domain.constant.OptionTypes;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.domain.entity.Vaccine;
import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;
import sollenia.ui.adapter.AssociateAdapter;
import sollenia.ui.view.main.MainActivity;
import sollenia.ui.view.main.control.AnemiaActivity;
import sollenia.ui.view.main.control.AnemiaDetailActivity;
import sollenia.ui.view.main.control.CreateAssociateUserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8–J10: associated people and controls, vaccine reminders, anemia topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ControlsTest extends JobTestBase {

    /**
     * Document number of the signed-in person in most tests; assocUseCase also lists associates
     * under this number.
     */
    private static final String ROSA = "45873216";

    @Test
    public void j8AssociatesAndControls() throws Exception {
        Activity main = openControlsTab(ROSA, "14/07/1988");
        RecyclerView assocRv = main.findViewById(R.id.assoc_rv);
        // Row 0 is the signed-in person and is selected at the start; its shortcut is the initials
        // of the first two words of the name.
        assertEquals("RE", text(row(assocRv, 0), R.id.shortcut_name_tv));
        assertEquals("ROSA ELENA QUISPE MAMANI", text(main, R.id.selected_name_assoc_tv));
        assertEquals(ROSA, text(main, R.id.selected_doc_number_assoc_tv));
        // Controls load after selection, so the test polls until the drawn list matches; this
        // person's list ends with PAP, whose icon is checked at position 2.
        waitFor(() -> "[Vacunas, Anemia, Papanicolaou (PAP)]".equals(controls(main)));
        assertEquals(R.drawable.ic_control_pap, iconOf(main, 2, R.id.icon_tv));

        // Tapping a row that is not selected selects it and reloads the controls for that person.
        row(assocRv, 1).performClick();
        waitFor(() -> "[Vacunas, Anemia]".equals(controls(main)));
        assertEquals("78451236", text(main, R.id.selected_doc_number_assoc_tv));

        // Tapping the now-selected row asks for removal; confirming with the dialog's positive
        // button deletes the associate on the service and leaves three rows.
        row(assocRv, 1).performClick();
        positive();
        waitFor(() -> assocRv.getAdapter().getItemCount() == 3);
        // Checks that the service, and not just the screen, no longer has the associate.
        assertFalse(listOnService().contains("78451236"));

        main.findViewById(R.id.add_assoc_ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateAssociateUserActivity.class.getName(), next.getComponent().getClassName());
        // Builds the started activity from the captured intent, since Robolectric records starts
        // without launching them.
        Activity add = Robolectric.buildActivity(CreateAssociateUserActivity.class, next).setup().get();
        EditText doc = add.findViewById(R.id.doc_number_et);
        View addB = add.findViewById(R.id.add_bt);
        // Seven digits are too few for a DNI, so the add button stays disabled and the field shows
        // the DNI error.
        doc.setText("4765123");
        assertFalse(addB.isEnabled());
        assertEquals(add.getString(R.string.error_dni), doc.getError().toString());
        doc.setText("47651234");
        assertTrue(addB.isEnabled());
        // tapUntil keeps trying because the first tap may come before the screen is ready; the
        // toast marks the end of the request.
        tapUntil(addB, () -> toast() != null);
        assertEquals(add.getString(R.string.success_assoc_user), toast());
        // The new associate is appended at position 3 of the main screen's list.
        waitFor(() -> assocRv.getAdapter().getItemCount() == 4);
        assertEquals("47651234", ((AssociateAdapter) assocRv.getAdapter()).getAssocUserByPosition(3).getDocNumber());

        // Clears the earlier toast so that the wait below sees only the new one.
        ShadowToast.reset();
        // A document the registry does not know gives the service's not-found message as a toast.
        doc.setText("12345678");
        waitFor(addB::isEnabled);
        addB.performClick();
        waitFor(() -> toast() != null);
        assertEquals("No se encontró a ninguna persona con DNI 12345678 en el registro.", toast());
    }

    /** Adult women get the mammary and PAP controls; a failed controls load shows its message. */
    @Test
    public void controlsOfAddedWomanAndFailedLoad() throws Exception {
        // Signs in as a second person whose own controls are only vaccines.
        Activity main = openControlsTab("10458932", "03/11/1975");
        RecyclerView assocRv = main.findViewById(R.id.assoc_rv);
        waitFor(() -> "[Vacunas]".equals(controls(main)));
        // Adds the associate through the use case instead of the screen, then broadcasts the
        // refresh action so the list reloads from the service.
        assertTrue(assocUseCase(OptionTypes.INSERT, "47651234").isSuccess());
        main.sendBroadcast(new Intent(sollenia.ui.view.main.control.ControlFragment.ACTION_REFRESH));
        waitFor(() -> assocRv.getAdapter().getItemCount() == 3);
        // The new associate lands at row 2 and gets the mammary and PAP controls.
        row(assocRv, 2).performClick();
        waitFor(() -> "[Vacunas, Control de mamas, Papanicolaou (PAP)]".equals(controls(main)));
        assertEquals(R.drawable.ic_control_mamary, iconOf(main, 1, R.id.icon_tv));

        // Stopping the server makes the next controls load fail, which shows
        // failure_getting_controls in a snackbar.
        server.stop();
        row(assocRv, 1).performClick();
        waitFor(() -> main.getString(R.string.failure_getting_controls).equals(snackbar(main)));
    }

    /** Associate list rules: tapping another row selects it, the selected row asks removal. */
    @Test
    public void associateListSelectAndRemoveRules() {
        // events records listener calls in order, so the expected string pins down both which
        // calls happen and their positions.
        List<String> events = new ArrayList<>();
        AssociateAdapter adapter = AssociateAdapter.newInstance(new AssociateAdapter.OnAssocItemClickListener() {
            @Override public void onItemAssocClicked(AssociateUser u, int p) { events.add("select " + p); }
            @Override public void onAttemptRemoveItem(int p, String doc) { events.add("remove? " + doc); }
        });
        List<AssociateUser> users = new ArrayList<>();
        users.add(new AssociateUser("A B", "11111111"));
        users.add(new AssociateUser("C D", "22222222"));
        users.add(new AssociateUser("E F", "33333333"));
        adapter.addAllAssociatedUsers(users);
        // selectFirst reports position 0; removing row 1 reports 0 again, so the selection is
        // announced again after a removal.
        adapter.selectFirst();
        adapter.removeAssocUserByPosition(1);
        assertEquals("[select 0, select 0]", events.toString());
        // After row 1 is removed, the former row 2 moves to position 1 and row 0 stays checked.
        assertEquals("33333333", adapter.getAssocUserByPosition(1).getDocNumber());
        assertTrue(adapter.getAssocUserByPosition(0).isCheckedFlag());
        adapter.removeAssocUserByPosition(0);
        // Removing every row, the selected one included, leaves the adapter empty without error.
        adapter.removeAssocUserByPosition(0);
        assertTrue(adapter.isEmpty());
        // Leading and repeated spaces are ignored when the initials are built.
        assertEquals("AT", new AssociateUser(" Ana  Torres", "11111111").getShortcutName());
    }

    /** Screening and drops outputs when the service refuses; control icons; exam history first. */
    @Test
    public void serviceErrorsIconsAndHistoryPrecedence() {
        // Use cases are taken from the module directly, so these checks need no screen.
        ControlModule module = ControlModule.newInstance(RuntimeEnvironment.getApplication());
        GetScreeningValuesUseCase.Input screening = new GetScreeningValuesUseCase.Input();
        // The server refuses center 999, so the Output comes back with isSuccess false instead of
        // as an error.
        screening.setCenterCode("999");
        screening.setBornDate("15/05/2023");
        screening.setGender("M");
        assertFalse(module.provideGetScreeningValuesUseCase().execute(screening).blockingGet().isSuccess());
        CalculateDropsUseCase.Input drops = new CalculateDropsUseCase.Input();
        // A weight of 50 is outside the 2.0 to 30.0 kg range, so the result carries the range
        // message instead of a dose.
        drops.setWeight("50");
        drops.setAnemiaValue("1");
        assertEquals("Ingrese un peso válido entre 2.0 y 30.0 kg.",
                module.provideCalculateDropsUseCase().execute(drops).blockingGet().getDropsResultMessage());

        List<ControlApi> apis = new ArrayList<>();
        // The four known control ids map to their icons in order; an unknown id such as 1 gets
        // icon 0.
        for (int id : new int[]{1718, 1719, 1720, 1721, 1}) {
            ControlApi api = new ControlApi();
            api.id = id;
            apis.add(api);
        }
        List<Integer> icons = new ArrayList<>();
        for (Control c : Mapper.transformControlListFrom(apis)) icons.add(c.getIcon());
        assertEquals(java.util.Arrays.asList(R.drawable.ic_control_vaccine, R.drawable.ic_control_anemia,
                R.drawable.ic_control_mamary, R.drawable.ic_control_pap, 0), icons);

        Gson gson = new Gson();
        String exam = "{\"desExa\":\"HB\"}", iron = "{\"desMat\":\"SF\"}";
        // When exams are present, the first history entry is the exam; with an empty or null exam
        // list, it falls back to the iron supplement entry.
        assertEquals("HB", history(gson, "[" + exam + "]", "[" + iron + "]").exam);
        assertEquals("SF", history(gson, "[]", "[" + iron + "]").supplementDesc);
        assertEquals("SF", history(gson, "null", "[" + iron + "]").supplementDesc);
        // Two empty lists give an empty history, not an error.
        assertTrue(gson.fromJson("{\"bDataExamenes\":[],\"bDataHierro\":[]}",
                HistoryHeWrap.HistoryHeDataItem.class).getHistoryHeList().isEmpty());
    }

    /**
     * Parses a reply built from the given exam and iron JSON arrays and returns the first entry of
     * the merged history.
     */
    private static HistoryHeApi history(Gson gson, String exams, String iron) {
        return gson.fromJson("{\"bDataExamenes\":" + exams + ",\"bDataHierro\":" + iron + "}",
                HistoryHeWrap.HistoryHeDataItem.class).getHistoryHeList().iterator().next();
    }

    @Test
    public void j9VaccineReminders() throws Exception {
        Activity main = openControlsTab(ROSA, "14/07/1988");
        RecyclerView assocRv = main.findViewById(R.id.assoc_rv);
        RecyclerView rv = main.findViewById(R.id.control_options_rv);
        // Selects the associate at row 1, whose card lists nine vaccines.
        row(assocRv, 1).performClick();
        waitFor(() -> "[Vacunas, Anemia]".equals(controls(main)));
        row(rv, 0).performClick();
        // The vaccine rows replace the control rows in the same RecyclerView, so rows reads
        // vaccine_tv from that view.
        waitFor(() -> rows(main, R.id.vaccine_tv).startsWith("[BCG, HEPATITIS B (HVB), PENTAVALENTE,"));
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals("INFLUENZA PEDIÁTRICA", text(row(rv, 7), R.id.vaccine_tv));
        // Row 7's reminder starts on, shown by the done icon.
        assertEquals(R.drawable.ic_notification_vaccine_done, iconOf(main, 7, R.id.alert_iv));

        // Tapping toggles the reminder: the icon changes to add, and the service, listed again
        // through the use case, reports the flag off for id 1007.
        row(rv, 7).performClick();
        waitFor(() -> iconOf(main, 7, R.id.alert_iv) == R.drawable.ic_notification_vaccine_add);
        ManagementVaccineUseCase.ManagementVaccineInput in = new ManagementVaccineUseCase.ManagementVaccineInput();
        in.setDocType(1);
        in.setDocNumber("78451236");
        in.setOption(OptionTypes.LIST);
        Vaccine influenza = ImmunizationModule.newInstance(RuntimeEnvironment.getApplication())
                .provideManagementVaccineUseCase().execute(in).blockingGet().getVaccineList().get(7);
        assertEquals("1007", influenza.getId());
        assertFalse(influenza.isFlag());

        // Going back to row 0 shows that person's controls again instead of the vaccine list.
        row(assocRv, 0).performClick();
        waitFor(() -> "[Vacunas, Anemia, Papanicolaou (PAP)]".equals(controls(main)));
    }

    @Test
    public void j10AnemiaTopics() throws Exception {
        Activity main = openControlsTab(ROSA, "14/07/1988");
        row(main.findViewById(R.id.assoc_rv), 1).performClick();
        waitFor(() -> "[Vacunas, Anemia]".equals(controls(main)));
        // Row 1 of the options is Anemia, which starts AnemiaActivity rather than listing anything
        // in place.
        row(main.findViewById(R.id.control_options_rv), 1).performClick();
        Intent toAnemia = shadowOf(main).getNextStartedActivity();
        assertEquals(AnemiaActivity.class.getName(), toAnemia.getComponent().getClassName());
        Activity anemia = Robolectric.buildActivity(AnemiaActivity.class, toAnemia).setup().get();
        LinearLayout rows = anemia.findViewById(R.id.anemia_option_ll);
        // Four topic rows: symptoms, screening, treatment and nutrition, opened by index through
        // detail.
        assertEquals(4, rows.getChildCount());
        assertEquals("Tamizaje", text(rows.getChildAt(1), R.id.control_name_tv));
        assertEquals(R.drawable.ic_screening_small, shadowOf(((ImageView) rows.getChildAt(1)
                .findViewById(R.id.icon_tv)).getDrawable()).getCreatedFromResId());

        Activity symptoms = detail(anemia, 0);
        // The symptoms topic lists four consequences and five causes.
        assertEquals(4, ((RecyclerView) symptoms.findViewById(R.id.consequence_rv)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) symptoms.findViewById(R.id.causes_rv)).getAdapter().getItemCount());

        Activity screening = detail(anemia, 1);
        // Screening values load asynchronously; the district text shows that the load is done.
        waitFor(() -> "WANCHAQ".equals(text(screening, R.id.district_et)));
        assertEquals("CUSCO", text(screening, R.id.region_et));
        assertEquals("3399 msnm", text(screening, R.id.altitude_et));
        assertEquals("24", text(screening, R.id.factor_et));
        // Age is shown in months, so only the suffix stays the same from one run date to another.
        assertTrue(text(screening, R.id.age_et).endsWith(" meses"));
        // This person gets one hemoglobin row, and the exam history has three rows once its
        // adapter arrives.
        assertEquals(1, ((RecyclerView) screening.findViewById(R.id.hemoglobin_rv)).getAdapter().getItemCount());
        waitFor(() -> ((RecyclerView) screening.findViewById(R.id.screening_item_he_rv)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) screening.findViewById(R.id.screening_item_he_rv)).getAdapter().getItemCount());
        assertEquals("DOSAJE DE HEMOGLOBINA", firstRowText(screening.findViewById(R.id.screening_item_he_rv)));
        View titleTwo = screening.findViewById(R.id.title_option_two);
        // The second section's title toggles its content between visible and gone.
        titleTwo.performClick();
        assertEquals(View.VISIBLE, screening.findViewById(R.id.content_two).getVisibility());
        titleTwo.performClick();
        assertEquals(View.GONE, screening.findViewById(R.id.content_two).getVisibility());
        // Calculating with an empty observed value sets the error on that field.
        screening.findViewById(R.id.calculate_b).performClick();
        TextInputLayout observed = screening.findViewById(R.id.observed_val_til);
        assertEquals("Esta valor no puede estar vacío.", String.valueOf(observed.getError()));
        // A comma decimal is accepted; at this center the adjusted value for 12,0 is 9.6, and the
        // dialog grades it as moderate anemia.
        observed.getEditText().setText("12,0");
        screening.findViewById(R.id.calculate_b).performClick();
        waitFor(() -> "9.6".equals(text(screening, R.id.adjusted_val_et)));
        String result = dialogMessage();
        assertTrue(result, result.contains("ANEMIA MODERADA"));
        // See more reopens the same result dialog.
        screening.findViewById(R.id.see_more_tv).performClick();
        assertEquals(result, dialogMessage());

        Activity treatment = detail(anemia, 2);
        RecyclerView history = treatment.findViewById(R.id.history_he);
        // The history list loads asynchronously; the first of its three rows is the iron
        // supplement.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 3);
        assertEquals("SULFATO FERROSO 25 MG FE/ML GOTAS X 30 ML", firstRowText(history));
        ((TextView) treatment.findViewById(R.id.weight_et)).setText("12");
        treatment.findViewById(R.id.has_not_anemia_rb).performClick();
        treatment.findViewById(R.id.calculate_b).performClick();
        // With 12 kg and no anemia, the dialog gives 19 daily drops; the six-step guide pager can
        // then move to any step.
        waitFor(() -> dialogMessage().contains("19 gotas diarias"));
        ViewPager stepper = treatment.findViewById(R.id.stepper_vp);
        assertEquals(6, stepper.getAdapter().getCount());
        stepper.setCurrentItem(2);
        assertEquals(2, stepper.getCurrentItem());

        Activity nutrition = detail(anemia, 3);
        RecyclerView foods = nutrition.findViewById(R.id.nutrition_items_rv);
        assertEquals(10, foods.getAdapter().getItemCount());
        // Each food row opens a dialog with its recipe; row 4 names the caigua ingredient.
        row(foods, 0).performClick();
        assertTrue(dialogMessage().startsWith("Ingredientes"));
        row(foods, 4).performClick();
        assertTrue(dialogMessage().contains("unidad pequeña de caigua"));
        // The back arrow finishes the detail screen.
        nutrition.findViewById(R.id.back_iv).performClick();
        assertTrue(nutrition.isFinishing());

        // With the service down, screening refuses to calculate and treatment shows no history.
        server.stop();
        Activity noValues = detail(anemia, 1);
        // With the server stopped, screening reports that its values could not load, and
        // calculating gives the not-yet-loaded message instead of a result.
        waitFor(() -> "No se pudieron cargar los valores de tamizaje.".equals(dialogMessage()));
        ((TextInputLayout) noValues.findViewById(R.id.observed_val_til)).getEditText().setText("12");
        noValues.findViewById(R.id.calculate_b).performClick();
        assertEquals("Los valores de tamizaje aún no se han cargado.", dialogMessage());
        detail(anemia, 2);
        // Treatment likewise shows the dialog for the failed history load.
        waitFor(() -> "No se pudo cargar el historial.".equals(dialogMessage()));
    }

    // ------------------------------------------------------------------ helpers


    private Activity openControlsTab(String doc, String birth) throws Exception {
        // Document type "1" is DocType.DNI's value.
        signIn("1", doc, birth);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.controls_id).performClick();
        // Waits for the controls list and its adapter, since the tab's view is built after the
        // click.
        waitFor(() -> main.findViewById(R.id.control_options_rv) != null
                && ((RecyclerView) main.findViewById(R.id.control_options_rv)).getAdapter() != null);
        return main;
    }

    /**
     * Taps the button whenever it is enabled until done holds, as a person taps again when the
     * screen has not yet loaded what the tap needs. A request in flight keeps the button disabled.
     */
    private static void tapUntil(View button, Callable<Boolean> done) throws Exception {
        waitFor(() -> {
            if (done.call()) return true;
            if (button.isEnabled()) button.performClick();
            return false;
        });
    }

    private Activity detail(Activity anemia, int index) throws Exception {
        ((LinearLayout) anemia.findViewById(R.id.anemia_option_ll)).getChildAt(index).performClick();
        Intent intent = shadowOf(anemia).getNextStartedActivity();
        assertEquals(AnemiaDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Every anemia detail opens for center 512 and the associate at row 1, both carried in the
        // intent extras.
        assertEquals(512, intent.getIntExtra(AnemiaDetailActivity.KEY_CENTER_CODE, 0));
        assertEquals("78451236", ((AssociateUser) intent.getSerializableExtra(AnemiaDetailActivity.KEY_USER_ASSOC)).getDocNumber());
        Activity a = Robolectric.buildActivity(AnemiaDetailActivity.class, intent).setup().get();
        waitFor(() -> true);
        return a;
    }

    private static ManagementAssocUserUseCase.ManagmentUserAssocOutput assocUseCase(OptionTypes option, String rel) {
        ManagementAssocUserUseCase.ManagementAssocUserInput in = new ManagementAssocUserUseCase.ManagementAssocUserInput();
        in.setDocType(1);
        // The LIST option reads the signed-in person's associates; any other option acts on the
        // second test person's list.
        in.setDocNumber(option == OptionTypes.LIST ? ROSA : "10458932");
        in.setDocRelType("1");
        in.setDocRelNumber(rel);
        in.setOption(option);
        return ImmunizationModule.newInstance(RuntimeEnvironment.getApplication())
                .provideManagementAssocUserUseCase().execute(in).blockingGet();
    }

    private static List<String> listOnService() {
        List<String> docs = new ArrayList<>();
        for (AssociateUser u : assocUseCase(OptionTypes.LIST, null).getAssociateUserList()) docs.add(u.getDocNumber());
        return docs;
    }

    /** Lets the paused clock run a few frames, so lists lay out their rows. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        waitFor(() -> {
            frames();
            // Polls until the view holder exists, since rows that are off screen or not yet laid
            // out have none.
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String controls(Activity main) {
        return rows(main, R.id.control_name_tv);
    }

    /** The texts of the controls list's rows, or "" while they are not all laid out. */
    private static String rows(Activity main, int textId) {
        frames();
        RecyclerView rv = main.findViewById(R.id.control_options_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            // Returning "" while any row is missing means callers compare only against the full
            // list, never a partial one.
            if (vh == null || vh.itemView.findViewById(textId) == null) return "";
            names.add(text(vh.itemView, textId));
        }
        return names.toString();
    }

    private static int iconOf(Activity main, int position, int iconId) throws Exception {
        ImageView icon = row(main.findViewById(R.id.control_options_rv), position).findViewById(iconId);
        // Robolectric's shadow records which resource created the drawable, so icons are compared
        // as resource ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static String firstRowText(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Builds and binds a fresh holder for row 0 instead of looking up a laid-out one, so this
        // works even before the list is laid out.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(0));
        a.bindViewHolder(vh, 0);
        return text(vh.itemView, R.id.exam_tv);
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Reads the toast's custom text view, so it works only for toasts that use the toast_text
        // layout; with no toast it returns null.
        return t == null ? null : text(t.getView(), R.id.toast_text);
    }

    private static String snackbar(Activity a) {
        TextView tv = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return tv == null ? null : tv.getText().toString();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null ? null : d.findViewById(android.R.id.message);
        // No dialog, or no message view, gives "" rather than null, so callers can call startsWith
        // and contains on the result directly.
        return tv == null ? "" : tv.getText().toString();
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
