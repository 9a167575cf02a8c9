/*
 * Turns navigation requests into Intents started from one stored Context. Each in-app screen
 * method targets a single activity with NEW_TASK and CLEAR_TOP and passes its arguments as extras
 * under keys that activity defines. The map and dial methods hand off to external apps instead.
 * Nothing is kept between calls besides the context.
 */
package sollenia.ui.navigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.ui.view.auth.signin.SignInActivity;
import sollenia.ui.view.center.DetailCenterActivity;
import sollenia.ui.view.main.MainActivity;
import sollenia.ui.view.main.appointment.CreateApptActivity;
import sollenia.ui.view.main.control.AnemiaActivity;
import sollenia.ui.view.main.control.CreateAssociateUserActivity;
import sollenia.ui.view.main.subsidy.SeeActivity;

import pe.gob.calmedex.sollenia.R;

/**
 * Implementation of the navigator for controlling the navigation through the App screens.
 * */

public class NavigatorImpl implements Navigator {

    /**
     * May be a non-Activity context. That is why every intent carries FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity outside an Activity.
     */
    private final Context context;

    public NavigatorImpl(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void goMainScreen() {
        Intent newIntent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if the main screen is already in the task, the activities above it are
        // finished, so back does not return to them.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(newIntent);
    }

    @Override
    public void goCreateApptScreen(String centerCode, String centerName, String userCodeNumber, String docTypeValue) {
        Intent createApptIntent = new Intent(context, CreateApptActivity.class);
        createApptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The keys are constants of CreateApptActivity, so sender and receiver use the same names.
        createApptIntent.putExtra(CreateApptActivity.CENTER_CODE, centerCode);
        createApptIntent.putExtra(CreateApptActivity.USER_CODE_NUMBER, userCodeNumber);
        createApptIntent.putExtra(CreateApptActivity.CENTER_NAME, centerName);
        createApptIntent.putExtra(CreateApptActivity.DOC_TYPE_VALUE, docTypeValue);
        context.startActivity(createApptIntent);
    }

    @Override
    public void goSignInScreen() {
        Intent newIntent = new Intent(context, SignInActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(newIntent);
    }

    @Override
    public void goCenterDetailScreen(String codeCenter) {
        Intent newIntent = new Intent(context, DetailCenterActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The center code is the only data the detail screen receives.
        newIntent.putExtra(DetailCenterActivity.CODE_CENTER_EX, codeCenter);
        context.startActivity(newIntent);
    }

    @Override
    public void goCreateAssociateUserScreen() {
        Intent newIntent = new Intent(context, CreateAssociateUserActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(newIntent);
    }

    @Override
    public void goToValidatorScreen() {
        Intent newIntent = new Intent(context, SeeActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(newIntent);
    }

    @Override
    public void goAnemiaScreen(Control control, AssociateUser currentAssociatedUser, int centerCode) {
        Intent newIntent = new Intent(context, AnemiaActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This putExtra call compiles only if AssociateUser is Parcelable or Serializable. The
        // center code is an int extra, so the receiver must read it as an int.
        newIntent.putExtra(AnemiaActivity.KEY_USER_ASSOC, currentAssociatedUser);
        newIntent.putExtra(AnemiaActivity.KEY_CENTER_CODE, centerCode);
        context.startActivity(newIntent);
    }

    @Override
    public void navigateWithGoogleMap(double lat, double lng, String name) {
        // For lat -12.05 and lng -77.04 this yields google.navigation:q=-12.05,-77.04&mode=d,
        // which asks Maps for driving directions to that point.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng + "&mode=d");
        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package keeps any other app that handles this scheme from opening the
        // intent.
        intent.setPackage("com.google.android.apps.maps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // resolveActivity is null when no Maps activity can handle the intent. Checking first
        // shows a toast instead of letting startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showMessage(R.string.google_maps_no_found);
        }
    }

    @Override
    public void call(String telephone) {
        // ACTION_DIAL only opens the dialer with the number filled in, as in "tel:123456", and
        // leaves placing the call to the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telephone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a long toast from a string resource id; navigateWithGoogleMap uses it when Maps cannot
     * be opened.
     */
    private void showMessage(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

}
