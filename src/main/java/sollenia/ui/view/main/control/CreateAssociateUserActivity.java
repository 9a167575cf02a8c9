/*
 * Screen where the user types a document number and adds it as an associate. A text watcher counts
 * characters and keeps the add button disabled until at least eight are typed and no request is
 * running; a tap then forwards the text to the presenter. The presenter is created, attached and
 * initialized in onCreate and finalized in onDestroy. It calls back into this activity to show
 * loading, messages and the result.
 */
package sollenia.ui.view.main.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import sollenia.di.module.ImmunizationModule;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.widget.CustomToast;

import pe.gob.calmedex.sollenia.R;

public class CreateAssociateUserActivity extends BaseActivity
    implements CreateAssociateUserContract.View {

  private AppCompatEditText docNumberEt;
  private AppCompatButton addB;
  /**
   * Written by the text watcher; it stays false until at least docNumberSize characters are typed.
   */
  private boolean isDocValid;
  /**
   * True while an add request runs; the watcher reads it so that typing cannot re-enable the
   * button during a request.
   */
  private boolean isLoading;
  private DocNumberTextWatcher docNumberTextWatcher;
  private CreateAssociateUserContract.Presenter createAssociateUserPresenter;

  private ViewGroup root;

  @Override protected int getLayoutResourceId() {
    return R.layout.activity_create_associate_user;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Passes itself as the view that the presenter reports to.
    onCreatePresenter(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (createAssociateUserPresenter != null) {
      createAssociateUserPresenter.onFinalize();
    }

    if (docNumberTextWatcher != null) {
      // Detaches the watcher from the edit text as the screen is destroyed.
      docNumberTextWatcher.removeSelfListener();
    }
  }

  @Override protected void onCreateInjector() {
  }

  @Override protected void onCreateUiElements() {
    addB = findViewById(R.id.add_bt);
    docNumberEt = findViewById(R.id.doc_number_et);
    root = findViewById(R.id.root);
  }

  @Override protected void onSetupUiElements() {
    addB.setOnClickListener(v -> onCreateAssocUser());
    // Eight characters is the minimum length that counts as valid.
    docNumberTextWatcher = new DocNumberTextWatcher(8);
    docNumberEt.addTextChangedListener(docNumberTextWatcher);
    // isDocValid is still false at this point, so the button starts disabled.
    setAddButtonEnabled(isDocValid);
    findViewById(R.id.back_iv).setOnClickListener(v -> closeThisScreen());
  }

  private void onCreateAssocUser() {
    // Validity is rechecked on tap as well as through the button state.
    if (isDocValid) {
      createAssociateUserPresenter.createAssocUser(getDocNumberText());
    }
  }

  @Override public void onCreatePresenter(CreateAssociateUserContract.View view) {
    createAssociateUserPresenter =
        ImmunizationModule.newInstance(this).injectCreateAssocUserPresenter();
    // The view is attached before onInitialize, because a failed user fetch reports to it and
    // closes the screen.
    createAssociateUserPresenter.attachView(view);
    createAssociateUserPresenter.onInitialize();
  }

  @Override public void closeThisScreen() {
    finish();
  }

  @Override public String getDocNumberText() {
    return docNumberEt.getText().toString();
  }

  @Override public void showDocNumberError(boolean isValid) {
    // A null error clears any message shown on the field.
    docNumberEt.setError(isValid ? null : getString(R.string.error_dni));
  }

  @Override public void setAddButtonEnabled(boolean enabled) {
    // The null check covers calls made before onCreateUiElements has looked the button up.
    if (addB != null) {
      addB.setEnabled(enabled);
    }
  }

  @Override public void showFailureMessage(int message) {
    showToast(message);
  }

  private void showToast(int message) {
    showMessage(getString(message));
  }

  @Override public void notifyItemAdded() {
    // Broadcasts ControlFragment's refresh action so the associate list can reload, then confirms
    // with a toast.
    sendBroadcast(new Intent(ControlFragment.ACTION_REFRESH));
    showMessage(getString(R.string.success_assoc_user));
  }

  @Override public void showLoadingButton(boolean show) {
    // Records the flag for the watcher, then sets the button to the inverse of show.
    isLoading = show;
    addB.setEnabled(!show);
    setAddButtonEnabled(!show);
  }

  @Override public void showMessage(String message) {
    CustomToast.newInstance(this).showCustom(message);
  }

  @Override public void clearDocInput() {
    if (docNumberEt != null) {
      docNumberEt.getText().clear();
    }
  }

  private class DocNumberTextWatcher implements TextWatcher {

    final int docNumberSize;

    private DocNumberTextWatcher(int docNumberSize) {
      this.docNumberSize = docNumberSize;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * For example, 7 characters shows the error and disables the button, while 8 clears the error
     * and enables it unless an add request is running.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      isDocValid = s.length() >= docNumberSize;
      showDocNumberError(isDocValid);
      setAddButtonEnabled(isDocValid && !isLoading);
    }

    @Override public void afterTextChanged(Editable s) {

    }

    void removeSelfListener() {
      docNumberEt.removeTextChangedListener(this);
    }
  }
}
