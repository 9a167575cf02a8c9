/*
 * Hosts the signed-in home screen: a bottom navigation bar swaps one of four list fragments into a
 * single container, and a presenter decides whether the session is still valid. onCreate builds
 * the injector, navigator and presenter in that order, because the presenter's first session check
 * can call back into the navigator. The check repeats on each resume. This screen carries out
 * navigation, dialogs, snackbars and the clearing of stored inputs when the presenter asks. A
 * broadcast receiver, live from onCreate to onDestroy, lets other components ask for the
 * appointment list to be reloaded.
 */
package sollenia.ui.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import sollenia.di.dependency.AppInjector;
import sollenia.di.dependency.MainInjector;
import sollenia.ui.dialog.RequestUserInputsDialog;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.navigator.Navigable;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.view.main.appointment.ApptsFragment;
import sollenia.ui.view.main.control.ControlFragment;
import sollenia.ui.view.main.reference.RefsFragment;
import sollenia.ui.view.main.subsidy.SubsidyFragment;
import sollenia.ui.widget.CardSnackBar;

import io.fabric.sdk.android.Fabric;

import pe.gob.calmedex.sollenia.R;

public class MainActivity extends BaseActivity implements MainContract.View, Navigable, View.OnClickListener,
        BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Public so other components can send this action; getSimpleName gives "MainActivity", so the
     * value is "MainActivity#REFRESH_APPT_LIST_ACTION".
     */
    public static final String REFRESH_APPT_LIST_ACTION = TAG + "#REFRESH_APPT_LIST_ACTION";
    private ImageView logoutIv;
    private MainContract.Presenter mainPresenter;
    private BottomNavigationView mainNv;
    private ViewGroup root;
    private MainInjector mainInjector;
    private Navigator navigator;
    /**
     * One instance is kept for the activity's life, so the object unregistered in onDestroy is the
     * same one registered in onCreate; unregistering an instance that was never registered throws.
     */
    private final RefreshApptListReceiver refreshApptListReceiver = new RefreshApptListReceiver();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the rest of onCreate, so errors in the steps below
        // happen after it is running.
        Fabric.with(this, new Crashlytics());
        // Order matters: onCreatePresenter reads mainInjector, and its onInitialize may call
        // goSignInScreen, which uses navigator, so both must exist first.
        onCreateInjector();
        onCreateNavigator();
        onCreatePresenter(this);
        // Registered for the activity's whole lifetime, not only while it is visible, so refresh
        // requests that arrive while the screen is in the background are handled too.
        startRefreshListBroadcastReceiver();
        // Runs on every onCreate, whether or not savedInstanceState is null, so the appointments
        // tab is the one shown after any creation.
        addApptFragment(ApptsFragment.newInstance(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the stored session flag; if it turned false in the meantime, the
        // user is sent to sign-in and this screen closes.
        if (mainPresenter != null) {
            mainPresenter.verifySessionStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's pending work is disposed first, then the receiver registered in onCreate
        // is removed.
        if (mainPresenter != null) {
            mainPresenter.onFinalize();
        }
        stopRefreshListBroadcastReceiver();
    }

    @Override
    protected void onCreateUiElements() {
        this.logoutIv = findViewById(R.id.logout_iv);
        this.mainNv = findViewById(R.id.main_navigation_v);
        this.root = findViewById(R.id.root);
    }

    @Override
    protected void onSetupUiElements() {
        logoutIv.setOnClickListener(v -> signOut());
        // A null tint list keeps the menu icons' own colors instead of the default selection tint.
        mainNv.setItemIconTintList(null);
        mainNv.setOnNavigationItemSelectedListener(this);
        mainNv.setOnNavigationItemReselectedListener(this);
    }

    @Override
    protected void onCreateInjector() {
        mainInjector = MainInjector.newInstance(this);
    }

    @Override
    public void onCreatePresenter(MainContract.View mvpView) {
        this.mainPresenter = mainInjector.injectMainPresenter();
        this.mainPresenter.attachView(mvpView);
        this.mainPresenter.onInitialize();
    }

    @Override
    public void closeThisScreen() {
        this.finish();
    }

    @Override
    public void signOut() {
        AlertDialogHelper.showDialog(this,
                "Aviso",
                "¿Desea cerrar su sesión?",
                getString(R.string.logout), (dialog, which) -> mainPresenter.logOut());
    }

    @Override
    public void goSignInScreen() {
        navigator.goSignInScreen();
    }

    @Override
    public void showMessage(String message) {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed; its close action is
        // handled by this activity's onClick.
        CardSnackBar cardSnackBar = CardSnackBar.make(root, Snackbar.LENGTH_INDEFINITE);
        cardSnackBar.setText(message);
        cardSnackBar.setAction(getString(R.string.close), this);
        cardSnackBar.show();
    }

    @Override
    public void showUserWarningDialog(String warningUserInfo) {
        AlertDialogHelper.showDialog(this, "Aviso importante.", warningUserInfo);
    }

    @Override
    public void clearUserStoredInputs() {
        // Empties every entry in the preferences file used by RequestUserInputsDialog; apply
        // writes to disk asynchronously, so this returns before the write is done.
        final SharedPreferences sharedPreferences
                = getSharedPreferences(RequestUserInputsDialog.KEY_PREFERENCES, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    @Override
    public void goCreateApptScreen(String centerCode, String centerName, String userCodeNumber, String docTypeValue) {
        navigator.goCreateApptScreen(centerCode, centerName, userCodeNumber, docTypeValue);
    }

    @Override
    public void goToCenterDetailScreen(String codeCenter) {
        navigator.goCenterDetailScreen(codeCenter);
    }

    @Override
    public void openValidatorScreen() {
        navigator.goToValidatorScreen();
    }

    @Override
    public void onCreateNavigator() {
        // Built once, from the application context; later calls keep the existing navigator.
        if (navigator == null) navigator = new AppInjector(getApplicationContext()).injectNavigator();
    }

    @Override
    public void onClick(View v) {

    }

    private void startRefreshListBroadcastReceiver() {
        // The filter admits only REFRESH_APPT_LIST_ACTION, and this registration must be matched
        // by the unregister call in onDestroy.
        registerReceiver(refreshApptListReceiver, new IntentFilter(REFRESH_APPT_LIST_ACTION));
    }

    private void stopRefreshListBroadcastReceiver() {
        unregisterReceiver(refreshApptListReceiver);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true for the four known items marks the tapped item as selected; any other id
        // returns false, and the bar keeps its current selection. Each selection builds a new
        // fragment instance, so a tab's earlier state is not reused.
        boolean isSuccess = false;
        switch (item.getItemId()) {
            case R.id.appt_id:
                addApptFragment(ApptsFragment.newInstance(this));
                isSuccess = true;
                break;

            case R.id.controls_id:
                addControlFragment(ControlFragment.newInstance(this));
                isSuccess = true;
                break;

            case R.id.reference_id:
                addRefFragment(RefsFragment.newInstance(this));
                isSuccess = true;
                break;

            case R.id.subsidy_id:
                addSubsidyFragment(SubsidyFragment.newInstance(this));
                isSuccess = true;
                break;
        }

        return isSuccess;
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // Reselecting a tab reloads it in place instead of rebuilding it; the subsidy tab has no
        // case, so reselecting it does nothing.
        switch (item.getItemId()) {
            case R.id.appt_id:
                refreshApptList();
                break;

            case R.id.controls_id:
                refreshControlsList();
                break;

            case R.id.reference_id:
                refreshRefsList();
                break;
        }
    }

    private void addSubsidyFragment(SubsidyFragment subsidyFragment) {
        replaceFragment(R.id.main_container_id, subsidyFragment, SubsidyFragment.TAG);
    }

    private void addApptFragment(ApptsFragment apptsFragment) {
        replaceFragment(R.id.main_container_id, apptsFragment, ApptsFragment.TAG);
    }

    private void addRefFragment(RefsFragment refsFragment) {
        replaceFragment(R.id.main_container_id, refsFragment, RefsFragment.TAG);
    }

    private void addControlFragment(ControlFragment controlFragment) {
        replaceFragment(R.id.main_container_id, controlFragment, ControlFragment.TAG);
    }

    /**
     * Finds the fragment by the tag it was added with. If it is not in the manager, for example
     * while another tab is shown, a new one replaces the container's content and becomes the
     * visible screen; otherwise the existing list reloads.
     */
    private void refreshApptList() {
        ApptsFragment apptsFragment
                = (ApptsFragment) getSupportFragmentManager().findFragmentByTag(ApptsFragment.TAG);

        if (apptsFragment == null) {
            apptsFragment = ApptsFragment.newInstance(this);
            addApptFragment(apptsFragment);
        } else {
            apptsFragment.refreshApptList();
        }
    }

    /**
     * Same lookup as refreshApptList, but an existing fragment decides for itself whether a reload
     * is needed.
     */
    private void refreshRefsList() {
        RefsFragment refsFragment
                = (RefsFragment) getSupportFragmentManager().findFragmentByTag(RefsFragment.TAG);

        if (refsFragment == null) {
            refsFragment = RefsFragment.newInstance(this);
            addRefFragment(refsFragment);
        } else {
            refsFragment.refreshIfNeeded();
        }
    }

    private void refreshControlsList() {
        ControlFragment controlFragment
                = (ControlFragment) getSupportFragmentManager().findFragmentByTag(ControlFragment.TAG);

        if (controlFragment == null) {
            controlFragment = ControlFragment.newInstance(this);
            addControlFragment(controlFragment);
        } else {
            controlFragment.refreshIfNeeded();
        }
    }

    /**
     * Inner non-static class so onReceive can call the activity's refreshApptList; a receiver
     * registered without a handler runs on the main thread.
     */
    private class RefreshApptListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null intent or action before the comparison; the action check
            // repeats what the intent filter already limits.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(REFRESH_APPT_LIST_ACTION)) {
                    refreshApptList();
                }
            }
        }
    }
}
