/*
 * Builds and shows AlertDialogs for an Activity: four showDialog overloads for item lists, yes/no
 * confirmations and plain messages, and editAlertDialog for one line of text input. Each
 * showDialog colors its title with colorPrimary through a SpannableStringBuilder, then creates,
 * configures and shows the dialog in a single call, keeping no state between calls. The showDialog
 * dialogs close on back but not on a touch outside. Button clicks go to the caller's listeners,
 * and the built-in no and ok buttons only cancel.
 */
package sollenia.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import sollenia.domain.MyCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pe.gob.calmedex.sollenia.R;

/**
 * helper class to show a dialog with AlertDialog
 */
public class AlertDialogHelper {

    /**
     * Input-type values for the Type annotation; editAlertDialog applies PER_TEXT so its field
     * accepts free text.
     */
    private static final int PER_TEXT = InputType.TYPE_CLASS_TEXT;
    private static final int PER_NUMBER = InputType.TYPE_CLASS_NUMBER;
    private static final int PER_PHONE = InputType.TYPE_CLASS_PHONE;
    private static final int PER_EMAIL = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

    /**
     * With flag = true, lint accepts these values combined with bitwise OR, not only singly;
     * SOURCE retention means the check exists only at compile time.
     */
    @IntDef(flag = true, value = {
            PER_TEXT,
            PER_NUMBER,
            PER_PHONE,
            PER_EMAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Shows a selectable list under the app name title, with itemsListener receiving the tapped
     * item's index and the ok button going to neutralListener. Returns without showing anything
     * when activity is null.
     */
    public static void showDialog(Activity activity, String message, CharSequence[] items, DialogInterface.OnClickListener
            itemsListener, DialogInterface.OnClickListener neutralListener) {
        if (activity == null) return;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary));
        String title = activity.getString(R.string.app_name);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        // The span covers the whole title, so a 5-character title is colored from 0 to 5.
        // Exclusive-exclusive ends leave text inserted at either edge uncolored.
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, itemsListener);
        builder.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_info));
        builder.setTitle(ssBuilder);
        builder.setPositiveButton(R.string.ok, neutralListener);
        AlertDialog alertDialog = builder.create();
        // Back closes the dialog, while the next line keeps a stray touch outside from closing it.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Yes/no confirmation where positiveListener runs on the yes_cancel button and no simply
     * cancels. There is no null guard, so activity and title must be non-null because both are
     * dereferenced before the dialog exists.
     */
    public static void showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener
            positiveListener) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ssBuilder);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes_cancel, positiveListener);
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Same confirmation as above, but with caller-chosen positive text and the info icon.
     */
    public static void showDialog(Activity activity, String title, String message, String positiveText,
                                  DialogInterface.OnClickListener positiveListener) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_info));
        builder.setTitle(ssBuilder);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Message dialog with a caller-given title, whose ok button only cancels it.
     */
    public static void showDialog(Activity activity, String title, String message) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_info));
        builder.setTitle(ssBuilder);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Like the previous overload, but the title is the app name, so only the activity and message
     * are needed.
     */
    public static void showDialog(Activity activity, String message) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary));
        String title = activity.getString(R.string.app_name);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_info));
        builder.setTitle(ssBuilder);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Shows a one-field editor prefilled with text. The positive button passes the field's current
     * contents to onGetTextInputListener, skipping it when null, and cancel discards them. Returns
     * early on a null activity.
     */
    public static void editAlertDialog(Activity activity, String message,
                                       String positiveButtonTitle, String text, final MyCallback<String> onGetTextInputListener) {
        if (activity == null) return;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Inflated with no parent because setView attaches the view to the dialog.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.include_editable_field, null);
        dialogBuilder.setView(dialogView);
        // Final so the positive-button lambda can still read the field after this method has
        // returned.
        final EditText editT = dialogView.findViewById(R.id.edit_t);
        editT.setInputType(PER_TEXT);
        editT.requestFocus();
        editT.setText(text);
        dialogBuilder.setIcon(ContextCompat.getDrawable(activity, R.mipmap.ic_launcher));
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setMessage(message);
        // The text is read at click time, so the listener receives whatever the user typed into
        // the dialog.
        dialogBuilder.setPositiveButton(positiveButtonTitle, (dialog, whichButton) -> {
            if (onGetTextInputListener != null) onGetTextInputListener.onCall(editT.getText().toString());
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), (dialog, whichButton) -> dialog.cancel());
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
