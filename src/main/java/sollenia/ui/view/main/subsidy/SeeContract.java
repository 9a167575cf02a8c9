package sollenia.ui.view.main.subsidy;

import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

/**
 * Contract between SeeActivity and SeePresenter. The view renders and reports input; the presenter
 * decides what to show.
 */
public interface SeeContract {

    interface View extends BaseView<View> {

        String getDocNumberText();

        void setButtonEnabled(boolean enabled);

        void setButtonText(String text);

        void setDocTypeNameText(String docTypeName);

        void showLactationInfoDialog(String nameDest, String dateSign, String res);

        void showMessage(String message);

        void showQuickMessage(String message);

        void showLoading(boolean active);

        void showDocTypeDialogSelector(String[] docTypeNames);
    }

    interface Presenter extends BasePresenter<View> {

        void onVerifyLactation(String docNumber);

        void showDocumentSelectorDialog();

        /**
         * which is the position in the names array given to showDocTypeDialogSelector.
         * docTypeName is the display name at that position.
         */
        void onDocTypeSelected(int which, String docTypeName);
    }
}
