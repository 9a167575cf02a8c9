/*
 * Lets the user pick a document type, enter a document number and request a lactation subsidy
 * check. The activity is a passive view for a presenter supplied by the subsidy injector. Taps on
 * the type label and on the button go to the presenter, which calls back into the setters,
 * snackbars and dialogs here to show progress and results. Each listener dereferences the
 * presenter, so it must be attached first.
 */
package sollenia.ui.view.main.subsidy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import sollenia.di.dependency.MySubsidyInjector;
import sollenia.ui.dialog.LactationResultDialog;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.widget.CardSnackBar;

import pe.gob.calmedex.sollenia.R;

public class SeeActivity extends BaseActivity implements SeeContract.View {

    private AppCompatEditText docNumberEt;
    private AppCompatButton seeB;

    private AppCompatTextView docTypeTv;

    private ConstraintLayout rootView;

    private SeeContract.Presenter seePresenter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_see;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateInjector();
        // The presenter is built and attached here, after super.onCreate. The click listeners
        // dereference seePresenter, so it must be set before the user can tap anything.
        onCreatePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a verification still in flight, so its result never reaches this screen.
        seePresenter.onFinalize();
    }

    @Override
    protected void onCreateInjector() {
    }

    @Override
    public void onCreatePresenter(SeeContract.View view) {
        // A new injector is built for each activity instance, so each screen gets its own
        // presenter. attachView runs before onInitialize so that initialization already has its
        // view.
        MySubsidyInjector subsidyInjector = MySubsidyInjector.newInstance(this);
        seePresenter = subsidyInjector.provideSeePresenter();
        seePresenter.attachView(this);
        seePresenter.onInitialize();
    }

    @Override
    protected void onCreateUiElements() {
        docNumberEt = findViewById(R.id.doc_number_et);
        seeB = findViewById(R.id.see_bt);
        docTypeTv = findViewById(R.id.doc_selector_tv);
        rootView = findViewById(R.id.root_v);

        // The back arrow finishes the activity, the same as closeThisScreen.
        findViewById(R.id.back_iv).setOnClickListener((v) -> closeThisScreen());
    }

    @Override
    protected void onSetupUiElements() {
        // The number is read when the button is tapped, not as it is typed, and the presenter
        // pairs it with whichever document type was selected last.
        seeB.setOnClickListener((View v) -> seePresenter.onVerifyLactation(getDocNumberText()));
        seeB.setEnabled(true);
        docTypeTv.setOnClickListener((View v) -> seePresenter.showDocumentSelectorDialog());
    }

    @Override
    public String getDocNumberText() {
        // Surrounding spaces are dropped, so an entry of " 12345678 " is sent as "12345678".
        return docNumberEt.getText().toString().trim();
    }

    @Override
    public void setDocTypeNameText(String docTypeName) {
        // A null or empty name leaves the label unchanged, and the null check guards against calls
        // made before onCreateUiElements has bound the label.
        if (!TextHelper.isNullOrEmpty(docTypeName) && docTypeTv != null) {
            docTypeTv.setText(docTypeName.trim());
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        seeB.setEnabled(enabled);
    }

    @Override
    public void setButtonText(String newText) {
        // A null text, or a button that is not yet bound, leaves the current label in place.
        if (newText != null && seeB != null) {
            seeB.setText(newText);
        }
    }

    @Override
    public void showMessage(String message) {
        // An indefinite bar stays until the user closes it. The empty close listener is enough
        // because CardSnackBar.setAction dismisses the bar after calling it.
        CardSnackBar customSnackbar = CardSnackBar.make(rootView, CardSnackBar.LENGTH_INDEFINITE);
        customSnackbar.setText(message);
        customSnackbar.setAction(getString(R.string.close), (View v) -> {
        });
        customSnackbar.show();
    }

    @Override
    public void showQuickMessage(String message) {
        // There is no action button, and the bar hides itself after the long duration. The
        // presenter uses it for short confirmations such as a document type choice.
        CardSnackBar customSnackbar = CardSnackBar.make(rootView, CardSnackBar.LENGTH_LONG);
        customSnackbar.setText(message);
        customSnackbar.show();
    }

    @Override
    public void showLoading(boolean active) {
        // Disabling the button while a request runs keeps a second verification from starting, and
        // the label switches between its busy and idle texts.
        setButtonEnabled(!active);
        setButtonText(active ? "Verificando..." : "Verificar");
    }

    @Override
    public void showDocTypeDialogSelector(String[] docTypeNames) {
        AlertDialogHelper.showDialog(this,
                getString(R.string.title_doc_types_selector),
                docTypeNames,
                (DialogInterface dialog, int which) -> {
                    // which is the position in docTypeNames, the same array the presenter passed
                    // in, so the presenter can use it to index its own parallel arrays. The dialog
                    // is closed before the choice is forwarded.
                    dialog.cancel();
                    seePresenter.onDocTypeSelected(which, docTypeNames[which]);
                },
                (DialogInterface dialog, int which) -> dialog.cancel()
        );
    }

    @Override
    public void showLactationInfoDialog(String nameDest, String dateSign, String res) {
        LactationResultDialog lactationResultDialog = LactationResultDialog.newInstance(nameDest, dateSign, res);
        // A cancelable dialog closes on back or on an outside tap, and the tag identifies it in
        // the fragment manager.
        lactationResultDialog.setCancelable(true);
        lactationResultDialog.show(getSupportFragmentManager(), LactationResultDialog.TAG);
    }

    @Override
    public void closeThisScreen() {
        finish();
    }
}
