/*
 * Document-type validator on the text-watcher base: text changes trigger nothing, and both
 * onValidate and validate report failure for every input.
 */
package sollenia.ui.validator;

import android.support.design.widget.TextInputLayout;

/**
 * Validator for the document type input. It currently never passes validation.
 */
public final class DocTypeInputTextValidator extends InputTextLayoutValidable {

    /**
     * Package-private, so only this package can create it.
     */
    DocTypeInputTextValidator(TextInputLayout textInputLayout, OnValidationListener onValidationListener) {
        super(textInputLayout, onValidationListener);
    }

    @Override
    protected boolean onValidate(String text) {
        return false;
    }

    @Override
    protected void onTextChanged(String text) {

    }

    @Override
    public boolean validate() {
        return false;
    }
}
