/*
 * Shows the subsidy entry screen inside the main screen. A tap on the included card is passed to
 * the main view, which opens the validator screen. The fragment has no presenter of its own, and
 * its other view methods are empty.
 */
package sollenia.ui.view.main.subsidy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sollenia.ui.view.BaseFragment;
import sollenia.ui.view.main.MainContract;

import pe.gob.calmedex.sollenia.R;

public class SubsidyFragment extends BaseFragment implements SubsidyContract.View {

    public static final String TAG = SubsidyFragment.class.getSimpleName();

    /**
     * Only newInstance or setMainView sets this field, and both navigation methods dereference it,
     * so the fragment must be created through newInstance.
     */
    private MainContract.View mainView;

    public SubsidyFragment() {

    }

    public static SubsidyFragment newInstance(MainContract.View mainView) {
        SubsidyFragment subsidyFragment = new SubsidyFragment();
        subsidyFragment.setMainView(mainView);
        return subsidyFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subsidy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        return onCreateUiElements(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    protected View onCreateUiElements(View view) {

        view.findViewById(R.id.include).setOnClickListener((View v) -> goToValidatorScreen());

        return view;
    }

    public void setMainView(MainContract.View mainView) {
        this.mainView = mainView;
    }

    @Override
    protected void onSetupUiElements(View view) {
    }

    @Override
    public void onCreatePresenter(SubsidyContract.View view) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void verifyLactationResult() {

    }

    @Override
    public void goToValidatorScreen() {
        mainView.openValidatorScreen();
    }

    @Override
    public void closeThisScreen() {

    }

    @Override
    protected void refreshIfNeeded() {

    }

    @Override
    public void openValidatorScreen() {
        // This delegates exactly as goToValidatorScreen does.
        mainView.openValidatorScreen();
    }
}
