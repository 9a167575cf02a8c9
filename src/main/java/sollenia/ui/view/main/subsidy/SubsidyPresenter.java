/*
 * Only stores the attached subsidy view; initialization, finalization and the lactation result
 * action are all empty.
 */
package sollenia.ui.view.main.subsidy;

public class SubsidyPresenter implements SubsidyContract.Presenter {

    private SubsidyContract.View subsidyView;

    public SubsidyPresenter() {
    }


    @Override
    public void onInitialize() {

    }

    @Override
    public void attachView(SubsidyContract.View mvpView) {
        this.subsidyView = mvpView;
    }

    @Override
    public void onFinalize() {

    }

    @Override
    public void onVerifySubsidyLactationResult() {
    }
}
