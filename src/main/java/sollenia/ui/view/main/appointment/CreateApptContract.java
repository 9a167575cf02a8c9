/*
 * Declares the two sides of the appointment-request screen: what the presenter may ask the screen
 * to show, enable or fill, and what the screen may ask the presenter to load, open or create.
 */
package sollenia.ui.view.main.appointment;

import sollenia.domain.entity.Param;
import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

import java.util.List;

/**
 * Defines the interface of view and presenter to know to each other.
 */
public interface CreateApptContract {

    interface View extends BaseView<View> {

        void enabledSpecialtyOptions(boolean enabled);

        void enabledDateOptions(boolean enabled);

        void enabledTurnsOptions(boolean enabled);

        /**
         * True means loading has started and the option sections should be disabled; false means
         * it has ended.
         */
        void showLoadingParams(boolean show);

        void setSpecialtyParams(List<Param> specialtyParams);

        void setDateParams(List<Param> dateParams);

        void setTurnParams(List<Param> turnParams);

        void setCreateApptButtonText(String buttonText);

        void setCreateApptButtonEnabled(boolean buttonEnabled);

        void showCreatingAppt(boolean show);

        void notifyApptCreated();

        void showErrorMessage(String errorMessage);

        void showSuccessMessage(String message);

        void showMessage(String message);

        void setHealthCenterText(String healthCenterName);

        void showEditUserInputsDialog();

        void openDetailCenterScreen();

        void createAppt();
    }

    interface Presenter extends BasePresenter<View> {

        void showUserInputDialog();

        void downloadParams(String centerCode);

        /**
         * Expects at least eight slots; the presenter reads slots 0 through 7 by position and
         * rejects the request when slot 0, 1, 2, 6 or 7 is null or empty.
         */
        void createAppt(String[] data);
    }
}
