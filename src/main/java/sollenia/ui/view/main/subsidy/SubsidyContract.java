/*
 * Declares the subsidy entry screen's view, with navigation to the validator screen, a message and
 * a result hook, and a presenter with one lactation result action.
 */
package sollenia.ui.view.main.subsidy;

import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

public interface SubsidyContract {
    interface View extends BaseView<View> {
        void goToValidatorScreen();

        void openValidatorScreen();

        void showMessage(String message);

        void verifyLactationResult();
    }

    interface Presenter extends BasePresenter<View> {

        void onVerifySubsidyLactationResult();

    }
}
