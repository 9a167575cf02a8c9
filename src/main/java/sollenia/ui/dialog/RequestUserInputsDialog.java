/*
 * Collects an email and a phone number in a non-cancelable dialog and hands the trimmed values to
 * a listener, optionally keeping them in private shared preferences for next time. onCreateView
 * builds and wires the views, and onActivityCreated then opens the preferences and fills the
 * switch and fields, which must come after because it writes into those views. Text watchers keep
 * the add button enabled only while both fields hold non-blank text. Tapping add validates the
 * fields, saves them when auto-save is on, notifies the listener and dismisses.
 */
package sollenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sollenia.ui.helper.TextHelper;

import java.util.Objects;

import pe.gob.calmedex.sollenia.R;

public class RequestUserInputsDialog extends DialogFragment {

    /**
     * Prefix for the keys below, so each one reads like "RequestUserInputsDialog#PHONE_KEY".
     */
    public static final String TAG = RequestUserInputsDialog.class.getSimpleName();
    /**
     * Name of the preferences file; it is public, so other code can open the same stored values.
     */
    public static final String KEY_PREFERENCES = TAG + "#PREFERENCES";

    private static final String IS_AUTO_SAVE_KEY = TAG + "#AUTO_SAVE";
    private static final String PHONE_KEY = TAG + "#PHONE_KEY";
    private static final String EMAIL_KEY = TAG + "#EMAIL_KEY";
    private static final String TITLE_KEY = TAG + "#TITLE_KEY";

    private AppCompatButton addBt;
    private EditText phoneEt, emailEt;
    private String title;
    /**
     * flagPhone and flagEmail record non-blank text per field; autoSave serves only as
     * isAutoSave's default before any value is stored.
     */
    private boolean flagPhone, flagEmail, autoSave;
    private OnAddUserInputsListener onAddUserInputsListener;
    private SwitchCompat autoSaveSw;
    /**
     * Null until onActivityCreated, so the getters and savers below must not run before then.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The title is also kept in the arguments bundle, and a recreated dialog, which has no
     * listener, takes its host activity when that is one; so it keeps both.
     */
    public static RequestUserInputsDialog newInstance(String title, OnAddUserInputsListener onAddUserInputsListener) {
        final RequestUserInputsDialog requestUserInputsDialog = new RequestUserInputsDialog();
        requestUserInputsDialog.onAddUserInputsListener = onAddUserInputsListener;
        requestUserInputsDialog.setTitle(title);
        final Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        requestUserInputsDialog.setArguments(args);
        return requestUserInputsDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills a missing listener, so one passed to newInstance wins over the host.
        if (onAddUserInputsListener == null && context instanceof OnAddUserInputsListener) {
            onAddUserInputsListener = (OnAddUserInputsListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_request_user_input, container, false);
        setupPhoneNumber(view);
        setupTitle(view);
        setupEmail(view);
        setupAddButton(view);
        // The switch listener is attached here, before onActivityCreated sets the stored state, so
        // restoring a true value fires it, shows its toast and writes the same value back.
        setupSwitch(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Stretches the window to full width and lets the height follow the content; it runs in
        // onStart because the dialog window exists by then.
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Blocks both back-press and outside taps, so onAdd's dismiss is the only way this code
        // closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createAutoSavePreferences(Objects.requireNonNull(getActivity()));
    }

    private void createAutoSavePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        autoSaveSw.setChecked(isAutoSave());
        // Setting restored text fires the watchers, so non-blank stored values set both flags and
        // can enable the add button.
        phoneEt.setText(getPhoneNumber());
        emailEt.setText(getEmail());
    }

    private void setupSwitch(View view) {
        autoSaveSw = view.findViewById(R.id.auto_save_sw);
        autoSaveSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Toast.makeText(getActivity(), isChecked ? "Actvo: Se usarán estos datos la siguiente vez." : "Auto guardado desactivado.", Toast.LENGTH_LONG).show();
            setAutoSave(isChecked);
        });
    }

    private void setupAddButton(View view) {
        addBt = view.findViewById(R.id.add_bt);
        addBt.setOnClickListener(v -> onAdd());
    }

    private void onAdd() {
        // With no listener the tap does nothing and the dialog stays open.
        if (onAddUserInputsListener != null) {
            // Checks the email before the phone, so only the first blank field gets a toast;
            // whitespace alone counts as blank.
            if (TextHelper.isNullOrEmpty(emailEt.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Debe ingresar un correo eletrónico válido.", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextHelper.isNullOrEmpty(phoneEt.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Debe ingresar un N° celular válido.", Toast.LENGTH_LONG).show();
                return;
            }

            // Saved values are trimmed to match what the listener receives; with auto-save off,
            // earlier stored values are left as they are.
            if (isAutoSave()) {
                saveEmail(emailEt.getText().toString().trim());
                savePhone(phoneEt.getText().toString().trim());
            }
            onAddUserInputsListener.onAddClicked(emailEt.getText().toString().trim(), phoneEt.getText().toString().trim(), isAutoSave());
            dismiss();
        }
    }

    private void saveEmail(String email) {
        sharedPreferences.edit().putString(EMAIL_KEY, email).apply();
    }

    private void savePhone(String phone) {
        sharedPreferences.edit().putString(PHONE_KEY, phone).apply();
    }

    private void setupEmail(View view) {
        emailEt = view.findViewById(R.id.email_et);
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-whitespace character counts; the format is not checked.
                flagEmail = charSequence.toString().trim().length() > 0;
                notifyAddButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setupTitle(View view) {
        ((TextView) view.findViewById(R.id.title_tv)).setText(getTitle());
    }

    private void setupPhoneNumber(View view) {
        phoneEt = view.findViewById(R.id.mobile_phone_et);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                flagPhone = charSequence.toString().trim().length() > 0;
                notifyAddButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void notifyAddButtonEnabled() {
        addBt.setEnabled(flagEmail && flagPhone);
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getTitle() {
        // Prefers the arguments bundle, which survives recreation, over the field set by
        // newInstance.
        return getArguments() != null ? getArguments().getString(TITLE_KEY) : title;
    }

    private String getPhoneNumber() {
        return sharedPreferences.getString(PHONE_KEY, "");
    }

    private String getEmail() {
        return sharedPreferences.getString(EMAIL_KEY, "");
    }

    private void setAutoSave(boolean isChecked) {
        autoSave = isChecked;
        sharedPreferences.edit().putBoolean(IS_AUTO_SAVE_KEY, autoSave).apply();
    }

    private boolean isAutoSave() {
        // When nothing is stored yet, falls back to the field, which stays false until the switch
        // changes.
        return sharedPreferences.getBoolean(IS_AUTO_SAVE_KEY, autoSave);
    }

    @FunctionalInterface
    public interface OnAddUserInputsListener {
        void onAddClicked(String email, String phone, boolean isAutoSave);
    }
}
