/*
 * Defines the two sides of the appointments screen: the presenter receives user actions and loads
 * data, and the view only renders what the presenter pushes to it, such as user details, the
 * appointment list, loading and empty states, and dialogs.
 */
package sollenia.ui.view.main.appointment;

import sollenia.domain.entity.Appointment;
import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

import java.util.List;

public interface ApptsContract {

    interface View extends BaseView<View> {

        void setHealthCenterName(String healthCenterName);

        void setInsuredStatus(boolean isActive);

        void setUserName(String userName);

        void setApptList(List<Appointment> apptList);

        /**
         * Receives the user's center and document data so the view can pass them on to the
         * create-appointment screen.
         */
        void openCreateApptScreen(String centerCode, String centerName, String documentNumber, String documentTypeValue);

        void openCenterDetailScreen(String centerCode);

        void showApptLoading(boolean isLoading);

        void showApptEmptyView(boolean isEmpty);

        void cancelAppt(Appointment appt);

        void refreshApptList();

        void showMessage(String message);

        void showUserWarningDialog(String warningUserInfo);

        void showApptInfoDialog(String apptInfo);
    }

    interface Presenter extends BasePresenter<View> {

        void refreshApptList();

        void loadApptsList(boolean showProgress);

        void cancelAppt(Appointment appt);

        void openCreateApptScreen();

        void openCenterDetailScreen();

        void onApptItemClicked(Appointment appt, int itemPosition);
    }
}
