/*
 * Pairs the sign-in screen with its presenter. The view exposes the form values, input errors,
 * progress state and messages, plus a watcher and a length limit for each of the two document
 * types. The presenter takes sign-in requests and document type choices and drives those view
 * calls.
 */
package sollenia.ui.view.auth.signin;

import sollenia.domain.entity.User;
import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

public interface SignInContract {

    interface View extends BaseView<View> {

        void showOrHideLogo(boolean visible);

        void enabledSignInButton(boolean enabled);

        void openMainScreen();

        void showDocTypeDialogSelector(String... docTypes);

        void notifyMessage(String message);

        void notifySignInProgress(boolean loading);

        String getBirthday();

        String getDocNumber();

        void signIn(String docNumber, String birthDate);

        void showDocNumberInputError(String docNumberErrorInfo);

        void showDateOfBirthInputError(String dateOfBirthErrorInfo);

        void setDocTypeNameText(String docTypeName);

        void showQuickMessage(String message);

        void fixDocNumberMaxSizeDni();

        void addTextWatcherForDni();

        void addTextWatcherForCe();

        void fixDocNumberMaxSizeCe();

        int getDniSize();

        int getCeSize();
    }

    interface Presenter extends BasePresenter<View> {

        void signIn(String docNumber, String birthday);

        void onGetDocTypeValues();

        void createUser(User user);

        /**
         * which is the position picked in the list from showDocTypeDialogSelector, and name is the
         * label shown at that position.
         */
        void onDocTypeSelected(int which, String name);
    }
}
