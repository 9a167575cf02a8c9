/*
 * Splits the center detail screen into two sides: the presenter receives user taps and the load
 * request, and it drives the screen only through the View methods. The setters fill the screen
 * after a load, the show methods give feedback, and getCenterName and getCenterAddress let code
 * read back what is currently displayed.
 */
package sollenia.ui.view.center;

import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

public interface DetailCenterContract {

    interface View extends BaseView<DetailCenterContract.View> {
        void back();
        String getCenterName();
        String getCenterAddress();
        void setPictureUrl(String pictureUrl);
        void setNameText(String nameText);
        void setAddressText(String addressText);
        void setEmergencyAvailable(boolean hasEmergency);
        void setPhoneAvailable(boolean hasPhone);
        void setTelephone(String telephone);
        void setUrgencyAvailable(boolean hasUrgency);
        void openOnMap(double latitude, double longitude);
        void call(String telephone);
        void showMessage(String message);
        void showLoading(boolean show);
        void showUrgencyInfo(boolean hasUrgency);
        void showEmergencyInfo(boolean hasEmergency);
        void showTelephoneSelectorDialog(String... phones);
        void showEmptyCenterMessage(String errorMessage);
        @Override
        void closeThisScreen();

    }

    interface Presenter extends BasePresenter<DetailCenterContract.View> {
        void onOpenOnMap();
        void onLoadCenter(String centerCode);
        void onShowUrgencyInfo();
        void onShowEmergencyInfo();
        void onCall();
    }
}
