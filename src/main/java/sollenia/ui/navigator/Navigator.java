package sollenia.ui.navigator;

import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;

/**
 * Interface for navigating through the Screens/Views in the App
 * */
public interface Navigator {

    /**
     * Opens the main screen, clearing screens above it if it is already in the task.
     */
    void goMainScreen();

    /**
     * Goes to {@link sollenia.ui.view.main.appointment.CreateApptActivity} screen
     * */
    void goCreateApptScreen(String codeCenter, String centerName, String userCodeNumber, String docTypeValue);

    /**
     * Goes to {@link sollenia.ui.view.auth.signin.SignInActivity} screen
     * */
    void goSignInScreen();

    /**
     * Goes to {@link sollenia.ui.view.center.DetailCenterActivity} screen
     * */
    void goCenterDetailScreen(String codeCenter);

    /**
     * When the screen is entered, it shows {@link sollenia.ui.view.main.control.CreateAssociateUserActivity}
     *
     * */
    void goCreateAssociateUserScreen();

    /**
     * When the screen is entered, it shows {@link sollenia.ui.view.main.subsidy.SeeActivity}
     * */
    void goToValidatorScreen();

    /**
     * When is executed shows {@link sollenia.ui.view.main.control.AnemiaActivity}
     *
     * */
    void goAnemiaScreen(Control control, AssociateUser associateUser, int centerCode);

    /**
     * Starts external driving navigation to the coordinates. Shows a message when no maps app can
     * handle it.
     */
    void navigateWithGoogleMap(double lat, double lng, String name);

    /**
     * Opens the dialer with the number prefilled, so the user still confirms the call.
     */
    void call(String centerPhoneNumber);
}
