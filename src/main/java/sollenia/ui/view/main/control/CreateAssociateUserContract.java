/*
 * Pairs the add-associate screen with its presenter: the view exposes input, button, loading and
 * message hooks, and the presenter offers one action that adds an associate by document number.
 */
package sollenia.ui.view.main.control;

import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

public interface CreateAssociateUserContract {
  interface View extends BaseView<CreateAssociateUserContract.View> {
    void showDocNumberError(boolean isValid);

    void setAddButtonEnabled(boolean enabled);

    String getDocNumberText();

    void showFailureMessage(int message);

    void notifyItemAdded();

    void showLoadingButton(boolean show);

    void showMessage(String string);

    void clearDocInput();
  }

  interface Presenter extends BasePresenter<CreateAssociateUserContract.View> {
    void createAssocUser(String docNumber);
  }
}
