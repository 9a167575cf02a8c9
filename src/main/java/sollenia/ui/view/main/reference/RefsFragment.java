/*
 * Shows the user's references as a pager of cards with a page counter, a progress bar and an empty
 * state, all driven by RefsContract.Presenter. The presenter is created and attached in onCreate,
 * and onStart asks it to load references each time the fragment starts, after the views are bound.
 * Page changes update the counter locally, while card taps go to the presenter, which sends back
 * the appointment text to show. Logout and closing the screen are passed on to the
 * MainContract.View given to newInstance.
 */
package sollenia.ui.view.main.reference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import sollenia.di.dependency.MyRefsInjector;
import sollenia.domain.entity.Reference;
import sollenia.ui.adapter.RefCardPagerAdapter;
import sollenia.ui.adapter.ShadowTransformer;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.view.BaseFragment;
import sollenia.ui.view.main.MainContract;
import sollenia.ui.widget.CardSnackBar;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class RefsFragment extends BaseFragment implements RefsContract.View, ViewPager.OnPageChangeListener, RefCardPagerAdapter.OnRefItemClickListener {

    public static final String TAG = RefsFragment.class.getSimpleName();

    private AppCompatTextView refPageCounterTv;
    private ViewPager refVp;
    private ProgressBar progressB;
    private RelativeLayout emptyRl;

    private MainContract.View mainView;
    private RefsContract.Presenter refsPresenter;

    /**
     * The main view is kept in a field set through setMainView, not in the arguments bundle.
     */
    public static RefsFragment newInstance(MainContract.View mainView) {

        RefsFragment refsFragment = new RefsFragment();
        refsFragment.setMainView(mainView);

        return refsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter setup happens here, before any view exists; loading is requested only later
        // from onStart, once onCreateView has bound the views.
        onCreatePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        return onCreateUiElements(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshIfNeeded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reference;
    }

    @Override
    protected View onCreateUiElements(View v) {
        refVp = v.findViewById(R.id.ref_pager);
        progressB = v.findViewById(R.id.progress_b);
        refPageCounterTv = v.findViewById(R.id.ref_page_counter_tv);
        emptyRl = v.findViewById(R.id.empty_rl);

        onSetupUiElements(v);

        return v;
    }

    @Override
    protected void onSetupUiElements(View v) {
        // Starting state, kept until the presenter reports: no loader, a counter of 0 and 0, and
        // the empty view hidden.
        showLoadingRefList(false);
        refVp.addOnPageChangeListener(this);
        setPageCounter(0, 0);
        showEmptyView(false);
    }

    @Override
    public void refreshIfNeeded() {
        refsPresenter.onGetRefs();
    }

    @Override
    public void setPageCounter(int currentPage, int totalPages) {
        // getString needs an attached activity, so counter updates that arrive after detach are
        // dropped.
        if (getActivity() == null) {
            return;
        }

        refPageCounterTv.setText(getString(R.string.ref_size_values, currentPage, totalPages));
    }

    @Override
    public void setRefsList(List<Reference> refsList) {

        // A new adapter and shadow transformer are built for each list; the transformer needs both
        // the pager and the adapter.
        RefCardPagerAdapter refsAdapter = new RefCardPagerAdapter(this);
        refsAdapter.addAllRefs(refsList);

        ShadowTransformer cardShadowTransformer = new ShadowTransformer(refVp, refsAdapter);
        cardShadowTransformer.enableScaling(true);

        refVp.setAdapter(refsAdapter);
        refVp.setPageTransformer(false, cardShadowTransformer);
        // Keeps up to three pages on each side of the current one alive.
        refVp.setOffscreenPageLimit(3);
    }

    @Override
    public void forceLogout() {
        mainView.signOut();
    }

    @Override
    public void showLoadingRefList(boolean showLoading) {
        progressB.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String msgContent) {
        if (getView() == null) {
            return;
        }

        // The snackbar stays until it is dismissed; the close action's listener does nothing
        // itself.
        CardSnackBar snackBar = CardSnackBar.make(
                (ViewGroup) getView(),
                Snackbar.LENGTH_INDEFINITE
        );

        snackBar.setText(msgContent);
        snackBar.setAction(getString(R.string.close), v -> {
        });

        snackBar.show();
    }

    @Override
    public void showEmptyView(boolean showView) {
        emptyRl.setVisibility(showView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showApptInfoDialog(String info) {
        AlertDialogHelper.showDialog(getActivity(), "Datos de su cita", info);
    }

    @Override
    public void onCreatePresenter(RefsContract.View view) {
        // The view parameter is not used; this fragment itself is attached to the presenter.
        refsPresenter = MyRefsInjector.newInstance(getActivity()).provideRefsPresenter();
        refsPresenter.attachView(this);
        refsPresenter.onInitialize();
    }

    @Override
    public void closeThisScreen() {
        mainView.closeThisScreen();
    }

    public void setMainView(MainContract.View mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // No-op
    }

    @Override
    public void onPageSelected(int i) {
        // Page indexes start at zero, so selecting index 0 of 5 cards sets the counter to 1 and 5;
        // the cast assumes setRefsList has already installed a RefCardPagerAdapter.
        setPageCounter(i + 1, ((RefCardPagerAdapter) refVp.getAdapter()).size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // No-op
    }

    @Override
    public void onRefItemClicked(Reference reference, int pos) {
        refsPresenter.onRefItemClicked(reference, pos);
    }
}
