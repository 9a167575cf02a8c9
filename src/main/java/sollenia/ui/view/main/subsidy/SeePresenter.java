/*
 * Drives the lactation subsidy check. It keeps the index of the selected document type and builds
 * the use case input from that type and the typed number. It runs the use case off the main thread
 * and maps each result reason to a dialog or message on the view. attachView must come before any
 * action, since every action dereferences the view, and onFinalize disposes any request still
 * running.
 */
package sollenia.ui.view.main.subsidy;

import sollenia.domain.constant.DocType;
import sollenia.domain.usecase.VerifyLactationUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class SeePresenter implements SeeContract.Presenter {

    private SeeContract.View seeView;
    private final VerifyLactationUseCase verifyLactationUseCase;
    /**
     * Each request subscription is added here so that onFinalize can dispose it, and clear leaves
     * the container usable for later requests.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * This one index reads all three arrays below, so they must keep the same length and order. It
     * starts at 0, so a check made without choosing a type uses the first entry.
     */
    private int docTypeValIndex = 0;
    private final String[] docTypeValues = {
            DocType.DNI.getValue()
    };
    private final String[] docTypeNames = {
            DocType.DNI.getName()
    };
    private final String[] docTypeDescriptions = {
            DocType.DNI.getDescription()
    };

    public SeePresenter(VerifyLactationUseCase verifyLactationUseCase) {
        this.verifyLactationUseCase = verifyLactationUseCase;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void attachView(SeeContract.View mvpView) {
        this.seeView = mvpView;
    }

    @Override
    public void onFinalize() {
        disposable.clear();
    }

    @Override
    public void showDocumentSelectorDialog() {
        seeView.showDocTypeDialogSelector(docTypeNames);
    }

    @Override
    public void onDocTypeSelected(int which, String docTypeName) {
        docTypeValIndex = which;
        seeView.setDocTypeNameText(docTypeName);

        // For a description "X" the format yields "Ha seleccionado: X.", because the final
        // argument supplies the period.
        seeView.showQuickMessage(String.format(Locale.getDefault(),
                "%s: %s%s",
                "Ha seleccionado",
                docTypeDescriptions[docTypeValIndex],
                "."));
    }

    @Override
    public void onVerifyLactation(String docNumberText) {
        // Loading starts before subscribing, so the button stays locked for the whole request, and
        // both the success and the error callbacks turn it off again.
        seeView.showLoading(true);

        VerifyLactationUseCase.Inputs inputs = new VerifyLactationUseCase.Inputs(
                (docTypeValues[docTypeValIndex]),
                docNumberText
        );

        disposable.add(verifyLactationUseCase.execute(inputs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(outputs -> {
                    seeView.showLoading(false);
                    switch (outputs.reason) {
                        // The bank and date from the outputs fill the result dialog, together with
                        // a fixed text about the deadline.
                        case CORRECT: seeView.showLactationInfoDialog(outputs.bank, outputs.date, "Dispone de un plazo de veinte (20) d\u00edas h\u00e1biles a partir de la fecha indicada.");
                            break;
                        // OBSERVED falls through, so it shows the same message as INCORRECT.
                        case OBSERVED:
                        case INCORRECT: seeView.showMessage("Agradeceremos inicie el tr\u00e1mite en nuestras oficinas.");
                            break;
                        case DISALLOW: seeView.showMessage("Usted no tiene derecho al subsidio de Lactancia.");
                            break;
                        case NO_FOUND: seeView.showMessage("No se encuentra informaci\u00f3n de la madre.");
                            break;
                        default:
                            // Any other reason is shown as is after a generic error prefix.
                            seeView.showMessage("Hubo un error: " + outputs.getReason());
                            break;
                    }
                }, throwable -> {
                    // Every failure of the stream, whatever its cause, gives the same network or
                    // service message.
                    seeView.showLoading(false);
                    seeView.showMessage("Problemas de Red o Servicio.");
                }));
    }
}
