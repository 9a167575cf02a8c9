package sollenia.ui.validator;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

/**
 * <p>Base class to create a specific validator. It contains a {@link TextInputLayout} and
 * implements a {@link OnValidateListener} interface. This can be used for just one type of
 * {@link TextInputLayout input}</p>
 */

public abstract class InputTextLayoutValidable implements TextWatcher,
        OnValidateListener {

    static final int TYPE_DATE = InputType.TYPE_CLASS_DATETIME;
    static final int TYPE_EMAIL = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    static final int TYPE_NUMBER = InputType.TYPE_CLASS_NUMBER;
    static final int TYPE_PHONE = InputType.TYPE_CLASS_PHONE;
    static final int TYPE_TEXT = InputType.TYPE_CLASS_TEXT;

    final TextInputLayout textInputLayout;

    /**
     * Unit suffixes and separator characters shared by subclasses that format or check measurement
     * input.
     */
    final String METERS = "m";
    final String KILOGRAMS = "Kg";
    final String DOT = ".";
    final String SPACE = " ";
    final String ZERO = "0";
    /**
     * The result starts as failed with a placeholder message until a subclass validates.
     */
    boolean isSuccess = false;
    String message = "No message";
    protected OnValidationListener onValidationListener;

    /**
     * The constructor does not attach this watcher to the EditText; the caller has to add it.
     */
    InputTextLayoutValidable(TextInputLayout textInputLayout, OnValidationListener
            onValidationListener) {
        this.textInputLayout = textInputLayout;
        this.onValidationListener = onValidationListener;
    }

    /**
     * It gets called when the text from the input is changed, inherited from {@link TextWatcher}
     *
     * @param text the full text string
     */
    protected abstract void onTextChanged(String text);

    /**
     * When a validation is needed for this input it validates and determines if
     * is valid or not.
     *
     * @param text the full text string
     * @return the result of validation for this {@link TextInputLayout}, if valid or not.
     */
    protected abstract boolean onValidate(String text);

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    /**
     * Runs on every keystroke and hands the full current text to the subclass.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        onTextChanged(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    /**
     * Unlike TextHelper.isNullOrEmpty, a single space counts as non-empty here.
     */
    boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Handles a layout without an EditText. Afterwards onValidationListener is null, so subclasses
     * must check it before reporting.
     */
    public void removeListeners() {
        if (textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().removeTextChangedListener(this);
        }
        onValidationListener = null;
    }


    /**
     * interface for listening for any validation results
     */
    @FunctionalInterface
    public interface OnValidationListener {
        /**
         * Called when the validation has finished.
         * @param type the type of input that was validated
         * @param text the message of error
         * @param isSuccess true if success, false otherwise
         * @param idField the field which was modified
         */
        void  onValidationResult(ValidationType type, String text, boolean isSuccess, String idField);
    }

}
