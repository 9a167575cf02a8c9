/*
 * Drives the appointment-request screen with two use cases. downloadParams fetches the center's
 * option lists on an io thread and hands each non-empty list to the matching spinner, and disables
 * any whose list is empty. createAppt checks the required slots of the array it receives, builds
 * the use case input and reports the outcome back to the view on the main thread. Every
 * subscription is held in one CompositeDisposable, which onFinalize disposes. attachView must run
 * before any other call, because every path calls into the view.
 */
package sollenia.ui.view.main.appointment;

import sollenia.domain.entity.Param;
import sollenia.domain.usecase.CreateApptUseCase;
import sollenia.domain.usecase.GetApptParamsUseCase;
import sollenia.ui.helper.TextHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class CreateApptPresenterImpl implements CreateApptContract.Presenter {
    // Mvp-Reference
    private CreateApptContract.View createApptView;

    /**
     * Holds the subscriptions from both use cases so onFinalize can cancel them all at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final GetApptParamsUseCase getApptParamsUseCase;
    private final CreateApptUseCase createApptUseCase;

    // -------------------- CONSTRUCTORS -------------------- //

    public CreateApptPresenterImpl(GetApptParamsUseCase getApptParamsUseCase,
                                   CreateApptUseCase createApptUseCase) {
        this.getApptParamsUseCase = getApptParamsUseCase;
        this.createApptUseCase = createApptUseCase;
    }

    // -------------------- USE CASE -------------------- //

    @Override
    public void downloadParams(String centerCode) {
        // A null or empty code makes this a no-op, so the loading state is never entered.
        if (!TextHelper.isNullOrEmpty(centerCode)) {
            createApptView.showLoadingParams(true);
            compositeDisposable.add(
                    getApptParamsUseCase.execute(centerCode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handlerParams, this ::handlerError));
        }
    }

    @Override
    public void showUserInputDialog() {
        createApptView.showEditUserInputsDialog();
    }

    @Override
    public void createAppt(String[] data) {
        // Checks run in a fixed order and only the first failure is shown, for example empty slots
        // 1 and 6 report only the document number message; slots 3 to 5 are passed on without any
        // check.
        if (TextHelper.isNullOrEmpty(data[0])) {
            createApptView.showErrorMessage("Tipo de documento incorrecto.");
        } else if (TextHelper.isNullOrEmpty(data[1])) {
            createApptView.showErrorMessage("Número de documento inválido.");
        } else if (TextHelper.isNullOrEmpty(data[2])) {
            createApptView.showErrorMessage("El código de centro no es válido.");
        } else if (TextHelper.isNullOrEmpty(data[6])) {
            createApptView.showErrorMessage("Debe agregar un número de teléfono para poder " +
                    "contactarnos.");
        } else if (TextHelper.isNullOrEmpty(data[7])) {
            createApptView.showErrorMessage("El correo electrónico es un dato obligatorio.");
        } else {
            createApptView.showCreatingAppt(true);

            CreateApptUseCase.Input input = new CreateApptUseCase.Input();
            input.setDocTypeCode(data[0]);
            input.setDocNumber(data[1]);
            input.setCenterCode(data[2]);
            input.setSpecialtyCode(data[3]);
            input.setDateCode(data[4]);
            input.setTurnCode(data[5]);
            input.setPhoneNumber(data[6]);
            input.setEmail(data[7]);

            compositeDisposable.add(
                    createApptUseCase.execute(input)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(throwable ->  createApptView.showCreatingAppt(false))
                            .subscribe(this::handlerCreateApptResponse, this ::handlerError));
        }
    }

    private void handlerCreateApptResponse(CreateApptUseCase.Output response) {
        createApptView.showCreatingAppt(false);
        // Three outcomes: a flagged error shows the server's message; a code of zero or less, for
        // example 0, shows the generic failure; a positive code, for example 1234, shows the
        // success text ending with that number.
        if (response.isError) {
            createApptView.showErrorMessage(response.errorMessage);
        } else if (response.apptGeneratedCode <= 0) {
            createApptView.showErrorMessage("No se pudo crear la solicitud, " +
                    "intentelo más tarde por favor.");
        } else {
            // Appt created.
            createApptView.showSuccessMessage("En un plazo no mayor a 48h recibirá por correo " +
                    "la confirmación de su cita \n\nN° de solicitud: " + response.apptGeneratedCode);
        }
    }

    // -------------------- ERROR_HANDLER -------------------- //

    private void handlerError(Throwable throwable) {
        // Shared by both downloads and creation, so a creation error also re-enables the three
        // option sections.
        createApptView.showLoadingParams(false);
        createApptView.showErrorMessage(throwable.getMessage());
    }

    private void handlerParams(List<HashMap<String, List<Param>>> params) {
        // Re-enables every section first, so the per-list disabling below is not undone.
        createApptView.showLoadingParams(false);

        // Each map may hold any of the three keys; a key missing from every map leaves that
        // spinner untouched, and a key found in several maps is applied once per map, with the
        // last one winning.
        for (HashMap<String, List<Param>> param : params) {
            // Show in spinners.
            if (param.get("dataParmServicioHosp") != null) {
                if (param.get("dataParmServicioHosp").isEmpty()) {
                    // disabled specialties options.
                    createApptView.enabledSpecialtyOptions(false);
                } else {
                    // show specialty...
                    createApptView.setSpecialtyParams(param.get("dataParmServicioHosp"));
                }
            }

            if (param.get("dataParmFechaDeseada") != null) {
                if (param.get("dataParmFechaDeseada").isEmpty()) {
                    // disabled dates options.
                    createApptView.enabledDateOptions(false);
                } else {
                    // show date...
                    createApptView.setDateParams(param.get("dataParmFechaDeseada"));
                }
            }

            if (param.get("dataParmTurnoDeseado") != null) {
                if (param.get("dataParmTurnoDeseado").isEmpty()) {
                    // disabled turn options.
                    createApptView.enabledTurnsOptions(false);
                } else {
                    // show turns...
                    createApptView.setTurnParams(param.get("dataParmTurnoDeseado"));
                }
            }
        }
    }

    // -------------------- MVP_LIFECYCLE -------------------- //

    @Override
    public void onInitialize() {
    }

    @Override
    public void attachView(CreateApptContract.View mvpView) {
        createApptView = mvpView;
    }

    @Override
    public void onFinalize() {
        // After dispose the composite also disposes any subscription added later, so no callback
        // reaches a view that is gone.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }
}
