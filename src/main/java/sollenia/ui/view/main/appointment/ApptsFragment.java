/*
 * Android fragment that renders the appointments screen and forwards each user action to an
 * ApptsContract presenter. onCreateView creates and attaches the presenter and binds the widgets,
 * then onStart asks the presenter to initialize, and the presenter later pushes user details and
 * the appointment list back through the setter methods. Appointments are shown as cards in a
 * ViewPager, and a tap on a card or on its cancel action calls back into this fragment, which
 * routes it to the presenter. Navigation to other screens and closing are delegated to the
 * MainContract view supplied through newInstance.
 */
package sollenia.ui.view.main.appointment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sollenia.di.dependency.ApptsListInjector;
import sollenia.domain.entity.Appointment;
import sollenia.ui.adapter.ApptCardPagerAdapter;
import sollenia.ui.adapter.ShadowTransformer;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.view.BaseFragment;
import sollenia.ui.view.main.MainContract;
import sollenia.ui.widget.CardSnackBar;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class ApptsFragment extends BaseFragment implements ApptsContract.View,
        ApptCardPagerAdapter.OnApptCardItemClickListener, ApptCardPagerAdapter.OnCancelApptClickListener {

    public static final String TAG = ApptsFragment.class.getSimpleName();

    /**
     * Host screen that performs navigation and closing; it is set only through newInstance or
     * setMainView and must be set before either is triggered.
     */
    private MainContract.View mainView;
    private ApptsContract.Presenter apptsPresenter;
    private ViewPager apptVp;
    /**
     * Replaced each time a non-empty list is set and stays null until then.
     */
    @Nullable
    private ShadowTransformer cardShadowTransformer;
    private TextView insureEnabledTv;
    private RelativeLayout emptyRl;
    private TextView emptyTv;
    private TextView healthCenterTv;
    private ProgressBar progressBar;
    private TextView userNameTv;
    private AppCompatButton newApptBn;

    /**
     * Use this factory rather than the constructor, because it also wires the host view that
     * navigation depends on.
     */
    public static ApptsFragment newInstance(MainContract.View mainView) {
        ApptsFragment apptsFragment = new ApptsFragment();
        apptsFragment.setMainView(mainView);
        return apptsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created and attached before the layout is inflated, so it is ready by
        // the time onStart calls onInitialize.
        onCreatePresenter(this);
        View root = inflater.inflate(getLayoutId(), container, false);
        return onCreateUiElements(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start the presenter fetches the user if it has none, and otherwise only
        // refreshes the list.
        apptsPresenter.onInitialize();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appts;
    }

    @Override
    protected View onCreateUiElements(View root) {
        insureEnabledTv = root.findViewById(R.id.insure_enabled_tv);
        healthCenterTv = root.findViewById(R.id.health_center_tv);
        apptVp = root.findViewById(R.id.appointment_pager);
        userNameTv = root.findViewById(R.id.user_name_tv);
        newApptBn = root.findViewById(R.id.new_appt_bn);
        progressBar = root.findViewById(R.id.progress_b);
        emptyRl = root.findViewById(R.id.empty_rl);
        emptyTv = root.findViewById(R.id.empty_tv);
        // Widgets must be bound before setup runs, since setup attaches listeners to them and sets
        // their text.
        onSetupUiElements(root);
        return root;
    }

    @Override
    protected void onSetupUiElements(View root) {
        newApptBn.setOnClickListener(view -> apptsPresenter.openCreateApptScreen());
        emptyTv.setText(R.string.empty_appt);
        // The empty view starts hidden, and the presenter shows it once a load returns no
        // appointments.
        showApptEmptyView(false);

        // The center name, arrow and icon all open the same center detail screen.
        root.findViewById(R.id.center_name_ll).setOnClickListener(view -> apptsPresenter.openCenterDetailScreen());
        root.findViewById(R.id.center_arrow_iv).setOnClickListener(view -> apptsPresenter.openCenterDetailScreen());
        root.findViewById(R.id.center_icon_iv).setOnClickListener(view -> apptsPresenter.openCenterDetailScreen());
    }

    @Override
    protected void refreshIfNeeded() {
        // The presenter does not exist yet if this runs before onCreateView, so the refresh is
        // skipped.
        if (apptsPresenter == null) {
            return;
        }
        apptsPresenter.refreshApptList();
    }

    @Override
    public void setUserName(String userName) {
        // A null or empty name leaves the previous text in place; otherwise leading and trailing
        // spaces are trimmed before display.
        if (!TextHelper.isNullOrEmpty(userName)) {
            this.userNameTv.setText(userName.trim());
        }
    }

    @Override
    public void setInsuredStatus(boolean isInsureEnabled) {
        // The activity is needed as a context to resolve the color, so nothing is updated while
        // the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        this.insureEnabledTv.setText(isInsureEnabled ? R.string.enabled : R.string.disabled);
        this.insureEnabledTv.setTextColor(ContextCompat.getColor(getActivity(),
                isInsureEnabled ? R.color.success_highlight : R.color.error_highlight));
    }

    @Override
    public void setHealthCenterName(String healthCenterName) {
        if (!TextHelper.isNullOrEmpty(healthCenterName)) {
            this.healthCenterTv.setText(healthCenterName.trim());
        }
    }

    @Override
    public void setApptList(List<Appointment> apptList) {
        // An empty list clears the pager by removing its adapter; the empty-state view is toggled
        // separately by the presenter.
        if (apptList.isEmpty()) {
            apptVp.setAdapter(null);
            return;
        }
        // A new adapter is built on every call, with this fragment acting as both the card click
        // listener and the cancel click listener.
        ApptCardPagerAdapter apptCardAdapter = new ApptCardPagerAdapter(this, this);
        for (Appointment appt : apptList) {
            apptCardAdapter.addAppointmentItem(appt);
        }
        this.cardShadowTransformer = new ShadowTransformer(apptVp, apptCardAdapter);
        this.cardShadowTransformer.enableScaling(true);
        this.apptVp.setAdapter(apptCardAdapter);
        this.apptVp.setPageTransformer(false, cardShadowTransformer);
        // Keeps three pages on each side of the current card alive instead of recreating them
        // while swiping.
        this.apptVp.setOffscreenPageLimit(3);
    }

    @Override
    public void openCreateApptScreen(String centerCode, String centerName, String documentNumber, String documentTypeValue) {
        mainView.goCreateApptScreen(centerCode, centerName, documentNumber, documentTypeValue);
    }

    @Override
    public void openCenterDetailScreen(String codeCenter) {
        mainView.goToCenterDetailScreen(codeCenter);
    }

    @Override
    public void showApptLoading(boolean isLoading) {
        // Progress bar and pager are shown alternately, so the cards are hidden while a load is
        // running.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        apptVp.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showApptEmptyView(boolean isVisible) {
        emptyRl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancelAppt(Appointment apptToCancel) {
        apptsPresenter.cancelAppt(apptToCancel);
    }

    @Override
    public void showMessage(String message) {
        // getView is null before onCreateView and after the view is destroyed, so in those cases
        // the message is dropped.
        if (getView() == null) {
            return;
        }
        // The snackbar uses an indefinite length and a close action with an empty handler.
        CardSnackBar cardSnackBar = CardSnackBar.make((ViewGroup) getView(), CardSnackBar.LENGTH_INDEFINITE);
        cardSnackBar.setText(message);
        cardSnackBar.setAction(getString(R.string.close), view -> {
        });
        cardSnackBar.show();
    }

    @Override
    public void showUserWarningDialog(String warningUserInfo) {
        if (getActivity() == null) {
            return;
        }
        AlertDialogHelper.showDialog(getActivity(), warningUserInfo);
    }

    @Override
    public void refreshApptList() {
        apptsPresenter.refreshApptList();
    }

    @Override
    public void showApptInfoDialog(String apptInfo) {
        AlertDialogHelper.showDialog(getActivity(), "Datos de su cita", apptInfo);
    }

    @Override
    public void onApptItemClicked(Appointment appt, int itemPosition) {
        apptsPresenter.onApptItemClicked(appt, itemPosition);
    }

    @Override
    public void onCancelApptItemClicked(Appointment appt, int itemPosition) {
        if (getActivity() == null) {
            return;
        }
        // Asks for confirmation first; the confirm handler closes this dialog and only then checks
        // the appointment status.
        AlertDialogHelper.showDialog(getActivity(), getString(R.string.app_name),
                "¿Desea cancelar la solicitud creada?",
                (dialog, which) -> {
                    dialog.cancel();
                    // Only status 1 is sent to the presenter for cancelling; any other status
                    // shows a dialog with the current status description instead.
                    if (appt.getStatus() == 1) {
                        this.cancelAppt(appt);
                    } else {
                        AlertDialogHelper.showDialog(getActivity(), "Solamente se puede cancelar una solicitud que se encuentre con un estado pendiente. \n\n Estado actual: "
                                + appt.getStatusDescription());
                    }
                });
    }

    @Override
    public void onCreatePresenter(ApptsContract.View mvpView) {
        // The injector builds the presenter from the activity, and attachView must follow so the
        // presenter's view calls have a target.
        apptsPresenter = ApptsListInjector.newInstance(getActivity()).injectApptsPresenter();
        apptsPresenter.attachView(mvpView);
    }

    @Override
    public void closeThisScreen() {
        mainView.closeThisScreen();
    }

    public void setMainView(MainContract.View mainView) {
        this.mainView = mainView;
    }
}
