/*
 * Declares the two sides of the main screen's presenter pair. The view offers navigation,
 * messages, dialogs and the clearing of stored inputs. The presenter offers logout and session
 * checks, and it drives the view only through the calls listed here.
 */
package sollenia.ui.view.main;

import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

public interface MainContract {

    interface View extends BaseView<View> {
        void signOut();
        void goSignInScreen();
        void showMessage(String message);
        void showUserWarningDialog(String warningUserInfo);
        void clearUserStoredInputs();
        void goCreateApptScreen(String centerCode,
                                String centerName,
                                String userCodeNumber,
                                String docTypeValue);
        void goToCenterDetailScreen(String codeCenter);
        void openValidatorScreen();
    }

    interface Presenter extends BasePresenter<View> {
        void logOut();
        boolean getSessionStatus();
        boolean verifySessionStatus();
    }

}
