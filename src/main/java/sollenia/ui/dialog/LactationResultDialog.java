/*
 * Dialog fragment built through newInstance, which stores the three texts in the arguments bundle.
 * onCreateDialog reads them back, so the texts are still there when the framework recreates the
 * fragment.
 */
package sollenia.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pe.gob.calmedex.sollenia.R;

/**
 * Shows a verified lactation subsidy: the paying bank, the payment date and the service's message.
 */
public class LactationResultDialog extends DialogFragment {

    public static final String TAG = LactationResultDialog.class.getSimpleName();

    private static final String KEY_NAME_DEST = "nameDest";
    private static final String KEY_DATE_SIGN = "dateSign";
    private static final String KEY_RES = "res";

    public static LactationResultDialog newInstance(String nameDest, String dateSign, String res) {
        Bundle args = new Bundle();
        args.putString(KEY_NAME_DEST, nameDest);
        args.putString(KEY_DATE_SIGN, dateSign);
        args.putString(KEY_RES, res);
        LactationResultDialog dialog = new LactationResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires creation through newInstance, since the arguments bundle is the only source of
        // the texts.
        Bundle args = getArguments();
        // A missing key shows up as the text "null", because string concatenation prints null; the
        // service's message comes after a blank line.
        String message = "Banco: " + args.getString(KEY_NAME_DEST)
                + "\nFecha de pago: " + args.getString(KEY_DATE_SIGN)
                + "\n\n" + args.getString(KEY_RES);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.subsidy_title)
                .setMessage(message)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
