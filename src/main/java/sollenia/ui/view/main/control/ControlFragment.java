/*
 * Runs the controls tab: a horizontal list of associated users, the selected user's name and
 * document, and a second list holding that user's controls or, on demand, vaccines. The presenter
 * is built in onCreate, before any view exists, and is asked for the user list once the views are
 * bound; its results come back through the ControlContract.View callbacks. Taps on users, controls
 * and vaccines are passed to the presenter or the navigator. A receiver registered from onCreate
 * to onDestroy reloads the user list whenever ACTION_REFRESH is broadcast.
 */
package sollenia.ui.view.main.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sollenia.di.dependency.MyControlsInjector;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.domain.entity.Vaccine;
import sollenia.ui.adapter.AssociateAdapter;
import sollenia.ui.adapter.ControlAdapter;
import sollenia.ui.adapter.VaccineAdapter;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.view.BaseFragment;
import sollenia.ui.view.main.MainContract;
import sollenia.ui.widget.CardSnackBar;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class ControlFragment extends BaseFragment implements ControlContract.View, AssociateAdapter.OnAssocItemClickListener, VaccineAdapter.OnVaccineItemClickListener {

    public static final String TAG = ControlFragment.class.getSimpleName();

    /**
     * Sending an intent with this action reloads the associated-user list through
     * RefreshAssocBroadcast.
     */
    public static final String ACTION_REFRESH = TAG + ".ACTION_REFRESH";
    public static final String PARAM_USER_ID = TAG + ".PARAM_USER_ID";
    public static final String PARAM_DOC_TYPE = TAG + ".PARAM_DOC_TYPE";

    /**
     * A single instance is created with the fragment, so the object unregistered in onDestroy is
     * the same one registered in onCreate.
     */
    private RefreshAssocBroadcast refreshAssocBroadcast = new RefreshAssocBroadcast();

    private ProgressBar vaccineProgressB;

    private LinearLayout addAssocLl;

    private TextView nameTv;
    private TextView docTypeTv;
    private TextView docNumberTv;
    private ControlContract.Presenter controlPresenter;
    /**
     * Set by onItemAssocClicked and read by control taps and the error message; it is null until a
     * user row has been selected.
     */
    private AssociateUser currentAssociatedUser;
    private RecyclerView assocRv;
    private RecyclerView controlsRv;
    private MainContract.View mainView;
    private Navigator navigator;
    private RelativeLayout emptyRl;
    /**
     * Kept as text and parsed only when the anemia control is tapped; it starts as "0" so that
     * parse gives 0 until addCenterCode runs, and a non-numeric value would throw
     * NumberFormatException there.
     */
    private String centerCode = "0";

    public static ControlFragment newInstance(MainContract.View mainView) {
        ControlFragment controlFragment = new ControlFragment();

        // The main view is passed by setter, not through arguments; closeThisScreen delegates to
        // it.
        controlFragment.setMainView(mainView);
        return controlFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because onCreateUiElements calls
        // getUsersAssocList on it.
        onCreatePresenter(this);
        if (getActivity() != null) {
            // Registration needs the host activity; without one no receiver is registered here.
            getActivity().registerReceiver(refreshAssocBroadcast, new IntentFilter(ACTION_REFRESH));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return onCreateUiElements(inflater.inflate(getLayoutId(), container, false));
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(refreshAssocBroadcast);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_controls;
    }

    @Override
    protected View onCreateUiElements(View v) {
        assocRv = v.findViewById(R.id.assoc_rv);
        controlsRv = v.findViewById(R.id.control_options_rv);
        vaccineProgressB = v.findViewById(R.id.progress_b);
        addAssocLl = v.findViewById(R.id.add_assoc_ll);
        nameTv = v.findViewById(R.id.selected_name_assoc_tv);
        docTypeTv = v.findViewById(R.id.selected_doc_type_assoc_tv);
        docNumberTv = v.findViewById(R.id.selected_doc_number_assoc_tv);
        emptyRl = v.findViewById(R.id.empty_rl);
        // The views are looked up before onSetupUiElements uses them and before the presenter is
        // asked for data, since its callbacks write to these fields.
        onSetupUiElements(v);
        controlPresenter.getUsersAssocList();
        return v;
    }

    @Override
    protected void onSetupUiElements(View view) {
        addAssocLl.setOnClickListener(v -> goToCreateUserAssocScreen());
        assocRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        assocRv.setHasFixedSize(true);
        controlsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        controlsRv.setHasFixedSize(true);
        // Loading, the empty view and the user details start hidden until the presenter reports
        // data or a user is selected.
        showControlsLoading(false);
        showControlsEmptyView(false);
        showUserAssocDetails(false);
    }

    @Override
    public void refreshIfNeeded() {
        // Guards calls that arrive before onCreatePresenter has set the presenter.
        if (controlPresenter != null) {
            controlPresenter.getUsersAssocList();
        }
    }

    @Override
    public void onCreatePresenter(ControlContract.View mvp) {
        MyControlsInjector myControlsInjector = MyControlsInjector.newInstance(getActivity());
        this.navigator = myControlsInjector.injectNavigator();
        this.controlPresenter = myControlsInjector.provideControlPresenter();
        // The view is attached before onInitialize so the presenter can report back from the
        // start.
        this.controlPresenter.attachView(mvp);
        this.controlPresenter.onInitialize();
    }

    @Override
    public void closeThisScreen() {
        this.mainView.closeThisScreen();
    }

    public void setMainView(MainContract.View mainView) {
        this.mainView = mainView;
    }

    @Override
    public void showControlsLoading(boolean show) {
        vaccineProgressB.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showMessage(String message) {
        if (getView() == null) return;
        // LENGTH_INDEFINITE means the snackbar does not time out on its own, and nothing is shown
        // while the fragment has no view.
        CardSnackBar cardSnackBar = CardSnackBar.make(((ViewGroup) getView()), Snackbar.LENGTH_INDEFINITE);
        cardSnackBar.setText(message);
        cardSnackBar.setAction(getString(R.string.close), view -> {
        });
        cardSnackBar.show();
    }

    @Override
    public void showMessage(int iMessage) {
        showMessage(getString(iMessage));
    }


    @Override
    public void goToCreateUserAssocScreen() {
        navigator.goCreateAssociateUserScreen();
    }

    @Override
    public void setSelectedNameText(String nameText) {
        // Null or empty text leaves the previous value showing rather than clearing the label; the
        // two setters below follow the same rule.
        if (!TextHelper.isNullOrEmpty(nameText)) {
            nameTv.setText(nameText);
        }
    }

    @Override
    public void setSelectedDocTypeText(String docTypeText) {
        if (!TextHelper.isNullOrEmpty(docTypeText)) {
            docTypeTv.setText(docTypeText);
        }
    }

    @Override
    public void setSelectedDocNumberText(String docNumberText) {
        if (!TextHelper.isNullOrEmpty(docNumberText)) {
            docNumberTv.setText(docNumberText);
        }
    }

    @Override
    public void setUsersAssocList(List<AssociateUser> associateUserList) {
        // The first call builds the adapter with this fragment as the click listener, and later
        // calls hand the new list to that same adapter.
        if (assocRv.getAdapter() == null) {
            AssociateAdapter associateAdapter = AssociateAdapter.newInstance(this);
            associateAdapter.addAllAssociatedUsers(associateUserList);
            assocRv.setAdapter(associateAdapter);
        } else {
            populateUserAssocList(associateUserList);
        }
    }

    private void populateUserAssocList(List<AssociateUser> associateUserList) {
        ((AssociateAdapter) assocRv.getAdapter()).addAllAssociatedUsers(associateUserList);
    }

    @Override
    public void populateVaccinesList(List<Vaccine> vaccinesList) {
        // The controls list switches between ControlAdapter and VaccineAdapter. A new
        // VaccineAdapter is made whenever another adapter is in place, so vaccines shown after
        // controls always start from a fresh adapter.
        if (!(controlsRv.getAdapter() instanceof VaccineAdapter)) {
            controlsRv.setAdapter(VaccineAdapter.newInstance(this));
        }
        ((VaccineAdapter) controlsRv.getAdapter()).addAllVaccines(vaccinesList);
    }


    @Override
    public void onItemAssocClicked(AssociateUser associateUser, int position) {
        currentAssociatedUser = associateUser;
        setSelectedNameText(associateUser.getName());
        setSelectedDocNumberText(associateUser.getDocNumber());
        // The document type label is the fixed text "DNI", whatever the user's data holds.
        setSelectedDocTypeText("DNI");
        showUserAssocDetails(true);
        controlPresenter.getControlItems(associateUser);
    }

    @Override
    public void onAttemptRemoveItem(int position, String docNumber) {
        if (getActivity() != null) {
            // Deletion reaches the presenter only after the user confirms; the position and
            // document number are captured for the confirm handler.
            AlertDialogHelper.showDialog(getActivity(), getString(R.string.title_warning), "¿Desea eliminar el usuario asociado con DNI: " + docNumber, "Si, eliminar", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                controlPresenter.deleteAssocUser(position, docNumber);
            });
        }
    }

    @Override
    public void notifyAssocUserDeleted(int position) {
        if (assocRv.getAdapter() != null) {
            ((AssociateAdapter) assocRv.getAdapter()).removeAssocUserByPosition(position);
            // After the last user is removed, the screen returns to its empty state: the empty
            // view appears, the details are hidden, the controls list gets an empty collection and
            // the labels show the unavailable text.
            if (((AssociateAdapter) assocRv.getAdapter()).isEmpty()) {
                showControlsEmptyView(true);
                showUserAssocDetails(false);
                addControlsToList(Collections.emptyList());
                setSelectedDocNumberText(getString(R.string.unavailable));
                setSelectedNameText(getString(R.string.unavailable));
            }
        }
    }

    @Override
    public void showControlsEmptyView(boolean isEmpty) {
        emptyRl.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setFirstAssocUserItem() {
        // Nothing happens before setUsersAssocList has created the adapter.
        if (assocRv.getAdapter() != null) {
            ((AssociateAdapter) assocRv.getAdapter()).selectFirst();
        }
    }

    @Override
    public void onVaccineItemClicked(Vaccine vaccine, int position) {
        if (controlPresenter != null) {
            controlPresenter.setNotification(vaccine, position);
        }
    }


    /**
     * The cast expects the list to hold a VaccineAdapter, as it does after populateVaccinesList.
     */
    @Override
    public void notifySetNotification(int position, boolean isActive) {
        if (controlsRv.getAdapter() != null) {
            ((VaccineAdapter) controlsRv.getAdapter()).updateNotificationValue(position, isActive);
        }
    }

    @Override
    public void showUserAssocDetails(boolean show) {
        docNumberTv.setVisibility(show ? View.VISIBLE : View.GONE);
        docTypeTv.setVisibility(show ? View.VISIBLE : View.GONE);
        nameTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addControlsToList(Collection<Control> controlList) {

        // Same pattern as the user list: the adapter and its click handler are built once and then
        // reused, and built again when the list shows vaccines.
        if (!(controlsRv.getAdapter() instanceof ControlAdapter)) {
            ControlAdapter controlAdapter = ControlAdapter.newInstance();
            controlAdapter.setOnControlItemClicked(this::handlerControlClicked);
            controlAdapter.addAllControls(controlList);
            controlsRv.setAdapter(controlAdapter);
        } else {
            ((ControlAdapter) controlsRv.getAdapter()).addAllControls(controlList);
        }
    }

    private void handlerControlClicked(Control control) {
        // Vaccines are listed in place and anemia opens a screen. Taps on any other control do
        // nothing.
        switch (control.getId()) {
            // vaccine control
            case 1718:
                // currentAssociatedUser is passed as is, so a tap made before any user is selected
                // sends null.
                controlPresenter.findVaccinesBySelectedUserAssoc(currentAssociatedUser);
                break;
            // anemia control
            case 1719:
                navigator.goAnemiaScreen(control, currentAssociatedUser, Integer.parseInt(centerCode));
                break;
        }
    }


    @Override
    public void showErrorControlsMessage(int error) {
        // The message uses the failure_getting_controls format with the selected user's name, so a
        // user must already be selected when this is called.
        showMessage(getString(R.string.failure_getting_controls, currentAssociatedUser.getName()));
    }

    @Override
    public void addCenterCode(String centerCode) {

        this.centerCode = centerCode;

    }


    private final class RefreshAssocBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared exactly, so an intent without an action, or with any other
            // action, is ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(ControlFragment.ACTION_REFRESH)) {
                refreshIfNeeded();
            }
        }
    }

}
