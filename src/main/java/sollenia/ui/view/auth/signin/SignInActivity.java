/*
 * Sign-in form with a document number, a birthday typed as dd/mm/yyyy, a document type picker and
 * a sign-in button. The base class builds and wires the views first. This screen then creates the
 * injector, the navigator and the presenter, in that order, since the last two come from the
 * injector and the presenter's initialization already calls back into wired views. Two text
 * watchers keep completion flags and enable the button only when both hold. The presenter swaps
 * the document number watcher and length limit when the type changes, and calls back to report
 * progress, errors, messages and navigation.
 */
package sollenia.ui.view.auth.signin;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import sollenia.di.dependency.SignInInjector;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.navigator.Navigable;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.widget.CardSnackBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.gob.calmedex.sollenia.R;

public class SignInActivity extends BaseActivity implements SignInContract.View, Navigable {

    private AppCompatEditText docNumberEt;
    private AppCompatEditText birthdayEt;
    private AppCompatButton signInB;
    private ImageView logoIv;
    private ConstraintLayout rootView;
    private SignInContract.Presenter signInPresenter;
    private AppCompatTextView docTypeTv;
    /**
     * Set by the document number watcher and by the birthday watcher; the sign-in button is
     * enabled only while both are true.
     */
    private boolean isDocNumberCompleted;
    private boolean isBirthdayCompleted;
    /**
     * At most one of these two watchers is attached to the number field at a time; each holds the
     * length at which focus moves on to the birthday field.
     */
    private TextWatcher dniTextWatcher;
    private TextWatcher ceTextWatcher;
    private SignInInjector signInInjector;
    private Navigator navigator;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sign_in;
    }

    /**
     * {@code onCreate} must be the first method to be called just after
     * the UI elements of this screen are loaded.
     * So, Presenter element must be created here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injector must exist before the navigator and presenter, which are both taken from
        // it.
        onCreateInjector();
        onCreateNavigator();
        onCreatePresenter(this);
        // rootView was set by onCreateUiElements during super.onCreate, so it is ready here.
        createSoftKeyboard(rootView);
    }

    /**
     * Pre-condition: {@code createSoftKeyboard}
     */
    @Override
    protected void onSoftKeyboardAppear() {
        super.onSoftKeyboardAppear();
        showOrHideLogo(false);
    }

    @Override
    protected void onSoftKeyboardDisappear() {
        super.onSoftKeyboardDisappear();
        showOrHideLogo(true);
    }

    /**
     * This UI elements need to be seeked by Id in XML file.
     */
    @Override
    protected void onCreateUiElements() {
        docNumberEt = findViewById(R.id.doc_number_et);
        birthdayEt = findViewById(R.id.birthday_et);
        signInB = findViewById(R.id.sign_in_b);
        logoIv = findViewById(R.id.logo_iv);
        rootView = findViewById(R.id.sign_in_root);
        docTypeTv = findViewById(R.id.doc_selector_tv);
    }

    @Override
    protected void onSetupUiElements() {
        // Reads both fields at click time, already trimmed, and hands them to the presenter.
        signInB.setOnClickListener(view -> {
            signIn(getDocNumber(), getBirthday());
        });
        signInB.setEnabled(false);
        birthdayEt.addTextChangedListener(new BirthdayTextChange());
        // setFilters replaces any filters set before, so the birthday field has only this one.
        birthdayEt.setFilters(new InputFilter[]{new RegexBirthdayFilter()});
        // Both watchers are only built here; the presenter attaches one of them through
        // addTextWatcherForDni or addTextWatcherForCe.
        dniTextWatcher = new DocNumberTextChange(getResources().getInteger(R.integer.max_length_dni));
        ceTextWatcher = new DocNumberTextChange(getResources().getInteger(R.integer.max_length_ce));
        // The icon and the label both open the document type dialog through the presenter.
        findViewById(R.id.doc_icon_iv).setOnClickListener(v -> {
            signInPresenter.onGetDocTypeValues();
        });
        docTypeTv.setOnClickListener(v -> {
            signInPresenter.onGetDocTypeValues();
        });
    }

    @Override
    protected void onCreateInjector() {
        signInInjector = new SignInInjector(getApplicationContext());
    }

    @Override
    public void signIn(String docNumber, String birthday) {
        signInPresenter.signIn(docNumber, birthday);
    }

    @Override
    public String getDocNumber() {
        return docNumberEt.getText().toString().trim();
    }

    @Override
    public String getBirthday() {
        return birthdayEt.getText().toString().trim();
    }

    @Override
    public void notifyMessage(String message) {
        // LENGTH_INDEFINITE keeps this message up until it is dismissed, unlike showQuickMessage,
        // which uses LENGTH_LONG.
        CardSnackBar customSnackbar = CardSnackBar.make(rootView, Snackbar.LENGTH_INDEFINITE);
        customSnackbar.setText(message);
        customSnackbar.setAction(getString(R.string.close), v -> {

        });
        customSnackbar.show();
    }

    @Override
    public void notifySignInProgress(boolean loading) {
        // While loading, the button and both fields are locked and the label changes; passing
        // false enables the button again whether or not the fields are complete.
        signInB.setEnabled(!loading);
        signInB.setText(loading ? R.string.action_sign_in_loading : R.string.action_into);
        birthdayEt.setEnabled(!loading);
        docNumberEt.setEnabled(!loading);
    }

    @Override
    public void showDocNumberInputError(String docNumberErrorInfo) {
        // Only a non-empty message is shown; null or empty leaves the field's error state
        // untouched.
        if (!TextHelper.isNullOrEmpty(docNumberErrorInfo)) {
            docNumberEt.setError(docNumberErrorInfo);
        }
    }

    @Override
    public void showDateOfBirthInputError(String dateOfBirthErrorInfo) {
        if (!TextHelper.isNullOrEmpty(dateOfBirthErrorInfo)) {
            birthdayEt.setError(dateOfBirthErrorInfo);
        }
    }

    @Override
    public void showOrHideLogo(boolean visible) {
        logoIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enabledSignInButton(boolean enabled) {
        signInB.setEnabled(enabled);
    }

    @Override
    public void openMainScreen() {
        navigator.goMainScreen();
    }

    @Override
    public void showDocTypeDialogSelector(String... docTypes) {
        // The item listener gets the chosen position i and passes it, with its label from the same
        // array, to the presenter; the second listener only closes the dialog.
        AlertDialogHelper.showDialog(this, getString(R.string.title_doc_types_selector), docTypes, (dialogInterface, i) -> {
            dialogInterface.cancel();
            signInPresenter.onDocTypeSelected(i, docTypes[i]);
        }, (dialogInterface, i) -> {
            dialogInterface.cancel();
        });
    }

    @Override
    public void setDocTypeNameText(String docTypeName) {
        // Null or empty names leave the label as it was; others are shown trimmed.
        if (!TextHelper.isNullOrEmpty(docTypeName)) {
            docTypeTv.setText(docTypeName.trim());
        }
    }

    @Override
    public void showQuickMessage(String message) {
        CardSnackBar customSnackbar = CardSnackBar.make(rootView, Snackbar.LENGTH_LONG);
        customSnackbar.setText(message);
        customSnackbar.show();
    }

    @Override
    public void addTextWatcherForDni() {
        // Removing both watchers first means switching types never leaves two watchers attached,
        // and a repeat call does not add a duplicate.
        docNumberEt.removeTextChangedListener(ceTextWatcher);
        docNumberEt.removeTextChangedListener(dniTextWatcher);
        docNumberEt.addTextChangedListener(dniTextWatcher);
    }

    @Override
    public void addTextWatcherForCe() {
        docNumberEt.removeTextChangedListener(dniTextWatcher);
        docNumberEt.removeTextChangedListener(ceTextWatcher);
        docNumberEt.addTextChangedListener(ceTextWatcher);
    }

    @Override
    public void fixDocNumberMaxSizeCe() {
        final int maxSize = getCeSize();
        // Replaces the field's filter list with a single length filter, so further input stops at
        // maxSize characters.
        docNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
    }

    @Override
    public void fixDocNumberMaxSizeDni() {
        final int maxSize = getDniSize();
        docNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
    }

    @Override
    public int getDniSize() {
        return getResources().getInteger(R.integer.max_length_dni);
    }

    @Override
    public int getCeSize() {
        return getResources().getInteger(R.integer.max_length_ce);
    }

    @Override
    public void onCreatePresenter(SignInContract.View mvpView) {
        // The null check builds the presenter once; attachView runs before onInitialize because
        // initialization calls the view to add the DNI watcher and length limit.
        if (signInPresenter == null) {
            signInPresenter = signInInjector.injectSignInPresenter();
            signInPresenter.attachView(mvpView);
            signInPresenter.onInitialize();
        }
    }

    @Override
    public void closeThisScreen() {
        finish();
    }

    @Override
    public void onCreateNavigator() {
        if (navigator == null) {
            navigator = signInInjector.injectNavigator();
        }
    }

    /**
     * Input filter that lets only single digits or slashes through and inserts the separators. It
     * treats the new character as appended to the current text. When that makes a valid
     * two-character day, or a valid month in characters four and five, it appends a slash to what
     * is typed. For example, typing 5 after 1 gives 15 and the field becomes 15/. Then typing 8
     * after 15/0 gives 15/08 and the field becomes 15/08/.
     */
    private class RegexBirthdayFilter implements InputFilter {

        final int birthdaySize;

        RegexBirthdayFilter() {
            birthdaySize = getResources().getInteger(R.integer.max_length_birthday);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // matches needs the whole source to be one digit or one slash, so a pasted run of
            // characters is replaced by an empty string, and so is the empty source of a deletion,
            // which leaves the deletion as it is.
            Pattern pattern = Pattern.compile("\\d|\\/");
            Matcher matcher = pattern.matcher(String.valueOf(source));
            boolean matches = matcher.matches();
            if (!matches) {
                return "";
            }
            String output = source.toString();
            if (!source.toString().isEmpty()) {
                String toMatch = dest.toString() + source.toString();
                // At the configured birthday length no slash is appended.
                if (toMatch.length() != birthdaySize) {
                    if (toMatch.length() == 2) {
                        pattern = Pattern.compile("^([0-2][0-9]|(3)[0-1])$");
                        matcher = pattern.matcher(String.valueOf(toMatch));
                        matches = matcher.matches();
                        if (matches) {
                            output += "/";
                        }
                    } else if (toMatch.length() == 5) {
                        // Keeps what follows the first separator, the month digits of a dd/mm
                        // prefix.
                        toMatch = toMatch.substring(3, toMatch.length());
                        pattern = Pattern.compile("^(((0)[0-9])|((1)[0-2]))$");
                        matcher = pattern.matcher(toMatch);
                        matches = matcher.matches();
                        if (matches) {
                            output += "/";
                        }
                    }
                }
            }
            return output;
        }
    }

    /**
     * Watcher for the document number; docNumberSize is the maximum length of the selected type.
     */
    private class DocNumberTextChange implements TextWatcher {
        final int docNumberSize;

        private DocNumberTextChange(int docNumberSize) {
            this.docNumberSize = docNumberSize;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence docNumber, int start, int before, int count) {
            // Any edit, of any length, sets the flag; only reaching docNumberSize moves focus on
            // to the birthday field.
            isDocNumberCompleted = true;
            if (docNumber.length() == this.docNumberSize) {
                birthdayEt.requestFocus();
            }
            enabledSignInButton(isDocNumberCompleted && isBirthdayCompleted);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private class BirthdayTextChange implements TextWatcher {
        final int birthdaySize;

        BirthdayTextChange() {
            birthdaySize = getResources().getInteger(R.integer.max_length_birthday);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence dateOfBirth, int start, int before, int count) {
            // Complete only at exactly the configured length; deleting a character clears the flag
            // and disables the button again.
            isBirthdayCompleted = dateOfBirth.length() == birthdaySize;
            if (dateOfBirth.length() == birthdaySize) {
                // Full check of the completed text: day 00 to 31, month 00 to 12 and a four-digit
                // year, separated by slashes.
                String regex = "^([0-2][0-9]|(3)[0-1])(\\/)(((0)[0-9])|((1)[0-2]))(\\/)\\d{4}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(dateOfBirth);
                if (!matcher.matches()) {
                    // The error text is formatted with the current length of the text.
                    showDateOfBirthInputError(getResources().getString(R.string.error_birthday_remaining_size, dateOfBirth.length()));
                }
                // Relies on createSoftKeyboard having run in onCreate; the keyboard is closed
                // whether the date matched or not.
                softKeyboard.closeSoftKeyboard();
            }
            enabledSignInButton(isDocNumberCompleted && isBirthdayCompleted);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
