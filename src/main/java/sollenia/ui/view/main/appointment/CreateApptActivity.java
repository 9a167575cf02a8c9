/*
 * Runs the screen for requesting an appointment at one health center. It reads the center code,
 * center name, document number and document type from the launching intent, builds its presenter
 * through the injector and asks it to download the center's selectable values. Those values fill
 * three spinners, whose picked codes are kept in fields. The request button asks the presenter to
 * open a contact dialog, and the dialog's callback packs every field into an eight-slot array for
 * the presenter. Results come back as snack bars, and the success bar's action broadcasts a
 * refresh and closes the screen.
 */
package sollenia.ui.view.main.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import sollenia.di.dependency.CreateApptInjector;
import sollenia.domain.entity.Param;
import sollenia.ui.adapter.ApptParamsAdapter;
import sollenia.ui.dialog.RequestUserInputsDialog;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.view.main.MainActivity;
import sollenia.ui.widget.CardSnackBar;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class CreateApptActivity extends BaseActivity implements CreateApptContract.View,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        RequestUserInputsDialog.OnAddUserInputsListener {
    /**
     * Used as a prefix so each intent extra key is unique to this screen, for example CENTER_CODE
     * becomes "CreateApptActivity#CENTER_CODE".
     */
    private static final String TAG = CreateApptActivity.class.getSimpleName();
    public static final String CENTER_CODE = TAG + "#CENTER_CODE";
    public static final String CENTER_NAME = TAG + "#CENTER_NAME";
    public static final String USER_CODE_NUMBER = TAG + "#USER_CODE_NUMBER";
    public static final String DOC_TYPE_VALUE = TAG + "#DOC_TYPE_VALUE";

    // Create components
    private CreateApptInjector createApptInjector;
    /**
     * Taken from the injector in onCreatePresenter, attached to this view there, and finalized in
     * onDestroy.
     */
    private CreateApptContract.Presenter createApptPresenter;

    // Ui control
    private TextView healthCenterTv;
    private ViewGroup rootView;
    private AppCompatButton newApptBn;
    private RelativeLayout specialtyRl;
    private Spinner specialtySp;
    private RelativeLayout chooseTurnRl;

    private RelativeLayout chooseDateRl;
    private Spinner chooseTurnSp, chooseDateSp;

    // data input
    private String specialtyCode;
    /**
     * Filled only by onItemSelected; each stays null until its spinner reports a selection.
     */
    private String dateCode;
    private String turnCode;
    private String centerCode;
    private String userCodeNumber, docTypeValue;
    /**
     * Set only in onAddClicked, right before createAppt reads them.
     */
    private String email, phoneNumber;

    // -------------------- LIFECYCLE -------------------- //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read first because onCreatePresenter passes centerCode to
        // downloadParams, and the injector must exist before onCreatePresenter asks it for the
        // presenter.
        onGetIntentData();
        onCreateInjector();
        onCreatePresenter(this);
    }

    private void onGetIntentData()
    {
        centerCode = getIntent().getStringExtra(CENTER_CODE);
        String centerName = getIntent().getStringExtra(CENTER_NAME);
        userCodeNumber = getIntent().getStringExtra(USER_CODE_NUMBER);
        docTypeValue = getIntent().getStringExtra(DOC_TYPE_VALUE);
        setHealthCenterText(centerName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the four extras from the launching intent, then lets the presenter dispose its
        // subscriptions so no pending result calls back into this destroyed screen.
        getIntent().removeExtra(USER_CODE_NUMBER);
        getIntent().removeExtra(CENTER_CODE);
        getIntent().removeExtra(CENTER_NAME);
        getIntent().removeExtra(DOC_TYPE_VALUE);
        createApptPresenter.onFinalize();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_appointment;
    }

    @Override
    protected void onCreateUiElements() {
        healthCenterTv = findViewById(R.id.health_center_tv);
        chooseDateRl = findViewById(R.id.choose_date_rl);
        chooseTurnRl = findViewById(R.id.choose_turn_rl);
        specialtyRl = findViewById(R.id.specialty_rl);
        rootView = findViewById(R.id.root_v);
        newApptBn = findViewById(R.id.new_appt_bn);
        specialtySp = findViewById(R.id.specialty_sp);
        chooseDateSp = findViewById(R.id.choose_date_sp);
        chooseTurnSp = findViewById(R.id.choose_turn_sp);
    }

    @Override
    protected void onSetupUiElements() {
        // Three separate views open the same center detail screen; the back icon just finishes.
        findViewById(R.id.back_iv).setOnClickListener(v -> closeThisScreen());
        findViewById(R.id.open_center_iv).setOnClickListener(v -> openDetailCenterScreen());
        findViewById(R.id.center_icon_iv).setOnClickListener(v -> openDetailCenterScreen());
        findViewById(R.id.center_name_ll).setOnClickListener(v -> openDetailCenterScreen());

        specialtySp.setOnItemSelectedListener(this);
        chooseTurnSp.setOnItemSelectedListener(this);
        chooseDateSp.setOnItemSelectedListener(this);
        // The button never creates the appointment itself: the presenter answers by calling
        // showEditUserInputsDialog, and creation starts only in onAddClicked.
        newApptBn.setOnClickListener(v -> createApptPresenter.showUserInputDialog());
    }

    // -------------------- CLASS_REAL_METHODS -------------------- //

    @Override
    public void openDetailCenterScreen() {
        // A navigator is obtained on each tap and given the centerCode read from the intent.
        Navigator navigator = createApptInjector.injectNavigator();
        navigator.goCenterDetailScreen(centerCode);
    }

    @Override
    public void createAppt() {
        // mapper to createApptPresenter.createAppt(String[] data)
        // input(0: docTypeCode, 1:userCodeNumber, 2:centerCode, 3:specialty, 4: selectedDate, 5: selectedTurn, 6: phoneNumber, 7: email)
        String[] data = {docTypeValue, userCodeNumber, centerCode, specialtyCode, dateCode, turnCode, phoneNumber, email};
        createApptPresenter.createAppt(data);
    }

    // -------------------- INJECTOR -------------------- //

    @Override
    protected void onCreateInjector() {
        createApptInjector = new CreateApptInjector(this);
    }

    // -------------------- PRESENTER -------------------- //

    @Override
    public void onCreatePresenter(CreateApptContract.View mvpView) {
        createApptPresenter = createApptInjector.provideCreateApptPresenter();
        createApptPresenter.attachView(mvpView);
        createApptPresenter.onInitialize();

        // Download service param section.
        createApptPresenter.downloadParams(centerCode);
    }

    // -------------------- MVP_VIEW -------------------- //

    @Override
    public void closeThisScreen() {
        finish();
    }

    @Override
    public void showEditUserInputsDialog() {
        RequestUserInputsDialog inputsDialog = RequestUserInputsDialog.newInstance(getString(R.string.add_user_input_title),
                this);
        // Passing this as the listener routes the dialog's confirm through onAddClicked.
        inputsDialog.show(getSupportFragmentManager(), RequestUserInputsDialog.TAG);
    }

    @Override
    public void notifyApptCreated() {
        // Sent only from onClick, after a successful creation, so MainActivity can refresh its
        // appointment list.
        sendBroadcast(new Intent(MainActivity.REFRESH_APPT_LIST_ACTION));
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Stays until the user acts; the OK action's empty lambda adds nothing beyond what the
        // snack bar does on its own when tapped.
        CardSnackBar snackBar = CardSnackBar.make(rootView, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackBar.setText(errorMessage);
        snackBar.setAction(getString(R.string.ok), view -> {
        });
        snackBar.show();
    }

    @Override
    public void showSuccessMessage(String message) {
        CardSnackBar snackBar = CardSnackBar.make(rootView, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackBar.setText(message);
        // Uses this activity as the action listener, so tapping finish runs onClick, which
        // broadcasts and closes the screen.
        snackBar.setAction(getString(R.string.finish), this);
        snackBar.show();
    }

    @Override
    public void showMessage(String message) {
        CardSnackBar snackBar = CardSnackBar.make(rootView, BaseTransientBottomBar.LENGTH_SHORT);
        snackBar.setText(message);
        snackBar.show();
    }

    // -------------------- USER INTERFACE -------------------- //

    /**
     * Set the name of selected center.
     *
     * @param healthCenterName name of health center.
     */
    @Override
    public void setHealthCenterText(String healthCenterName) {
        // A null or empty name leaves the current text unchanged; otherwise the name is shown
        // trimmed.
        if (!TextHelper.isNullOrEmpty(healthCenterName)) {
            healthCenterTv.setText(healthCenterName.trim());
        }
    }

    @Override
    public void enabledSpecialtyOptions(boolean enabled) {
        specialtyRl.setEnabled(enabled);
        // Disabled sections are dimmed to a quarter of full opacity.
        specialtyRl.setAlpha(enabled ? 1f : .25f);
    }

    @Override
    public void enabledDateOptions(boolean enabled) {
        chooseDateRl.setEnabled(enabled);
        chooseDateRl.setAlpha(enabled ? 1f : .25f);
    }

    @Override
    public void enabledTurnsOptions(boolean enabled) {
        chooseTurnRl.setEnabled(enabled);
        chooseTurnRl.setAlpha(enabled ? 1f : .25f);
    }

    @Override
    public void showLoadingParams(boolean show) {
        // Inverted flag: loading disables all three sections and finishing re-enables all three,
        // after which the presenter disables any section whose list came back empty.
        enabledSpecialtyOptions(!show);
        enabledTurnsOptions(!show);
        enabledDateOptions(!show);
    }

    @Override
    public void setSpecialtyParams(List<Param> specialtyParams) {
        // Each call replaces the adapter, so a new list fully replaces the previous choices.
        specialtySp.setAdapter(new ApptParamsAdapter(specialtyParams, R.drawable.ic_specialty, R.layout.item_create_appt_option));
    }

    @Override
    public void setDateParams(List<Param> dateParams) {
        chooseDateSp.setAdapter(new ApptParamsAdapter(dateParams, R.drawable.ic_choose_date, R.layout.item_create_appt_option));
    }

    @Override
    public void setTurnParams(List<Param> turnParams) {
        chooseTurnSp.setAdapter(new ApptParamsAdapter(turnParams, R.drawable.ic_turn, R.layout.item_create_appt_option));
    }

    @Override
    public void showCreatingAppt(boolean show) {
        setCreateApptButtonEnabled(!show);
        // While creating, the button is disabled and shows the creating label; false re-enables it
        // with the request label.
        setCreateApptButtonText(getString(show ? R.string.creating : R.string.request));
    }

    @Override
    public void setCreateApptButtonText(String buttonText) {
        if (!TextHelper.isNullOrEmpty(buttonText)) {
            newApptBn.setText(buttonText.trim());
        }
    }

    @Override
    public void setCreateApptButtonEnabled(boolean buttonEnabled) {
        newApptBn.setEnabled(buttonEnabled);
    }

    // -------------------- EVENT HANDELER -------------------- //

    @Override
    public void onClick(View view) {
        // Terminado...
        notifyApptCreated();
        closeThisScreen();
    }

    /**
     * Relies on every adapter in this screen holding Param items; any other item type fails the
     * cast.
     */
    private Param getItemParam(AdapterView<?> adapterView, int position) {
        return ((Param) adapterView.getAdapter().getItem(position));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String paramCode = getItemParam(adapterView, position).paramCode;
        // One listener serves all three spinners, so the source view decides which code field gets
        // the selected item's paramCode.
        if (adapterView.equals(specialtySp))
            specialtyCode = paramCode;
        else if (adapterView.equals(chooseDateSp))
            dateCode = paramCode;
        else if (adapterView.equals(chooseTurnSp))
            turnCode = paramCode;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * isAutoSave is not used; each confirm of the dialog stores the contact data and sends a new
     * creation request.
     */
    @Override
    public void onAddClicked(String email, String phoneNumber, boolean isAutoSave) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        createAppt();
    }
}
