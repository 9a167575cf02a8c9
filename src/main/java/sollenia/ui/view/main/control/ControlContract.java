/*
 * Declares the view and presenter pair for the controls screen. The presenter loads associated
 * users, a user's controls and vaccines, deletes users and toggles vaccine notifications. It
 * reports back through View callbacks that set texts, fill lists, change visibility and show
 * messages. ControlFragment implements View and obtains its Presenter from MyControlsInjector.
 */
package sollenia.ui.view.main.control;

import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.domain.entity.Vaccine;
import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

import java.util.Collection;
import java.util.List;

public interface ControlContract {
    interface View extends BaseView<View> {

        void showMessage(String message);

        void showMessage(int iMessage);

        void goToCreateUserAssocScreen();

        void setSelectedNameText(String nameText);

        void setSelectedDocTypeText(String docTypeText);

        void setSelectedDocNumberText(String docNumberText);

        void setUsersAssocList(List<AssociateUser> associateUserList);

        /**
         * position is an index into the associated-user list the view displays.
         */
        void notifyAssocUserDeleted(int position);

        void showControlsEmptyView(boolean isEmpty);

        void setFirstAssocUserItem();

        void notifySetNotification(int position, boolean isActive);

        void populateVaccinesList(List<Vaccine> vaccinesList);

        void showUserAssocDetails(boolean show);

        void addControlsToList(Collection<Control> controlList);

        void showErrorControlsMessage(int failureGettingControls);

        void addCenterCode(String centerCode);

        void showControlsLoading(boolean show);

    }

    interface Presenter extends BasePresenter<View> {

        void getUsersAssocList();

        /**
         * The view calls this only after the user confirms the removal dialog.
         */
        void deleteAssocUser(int position, String docNumber);

        void getControlItems(AssociateUser associateUser);

        void findVaccinesBySelectedUserAssoc(AssociateUser associateUser);

        /**
         * position is the vaccine's row in the list, so notifySetNotification can update that row.
         */
        void setNotification(Vaccine vaccine, int position);
    }


}
