/*
 * Drives the control screen by loading associates, their vaccines and their controls, deleting
 * associates and toggling a vaccine's notification flag, then handing each result to the attached
 * view. Most requests first load the current user through the user use case and then chain an
 * immunization use case with flatMap. Work runs on the io scheduler and results arrive on the
 * Android main thread. Every subscription except the one returned by getUserAsync is kept in one
 * composite so that onFinalize can cancel them together. attachView must run before any request,
 * because the handlers and even a parameter builder call the view.
 */
package sollenia.ui.view.main.control;

import sollenia.di.dependency.MyControlsInjector;
import sollenia.di.module.UserModule;
import sollenia.domain.MyCallback;
import sollenia.domain.constant.OptionTypes;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.domain.entity.User;
import sollenia.domain.entity.Vaccine;
import sollenia.domain.usecase.GetControlsByUseCase;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;

import pe.gob.calmedex.sollenia.R;

public class ControlPresenter implements ControlContract.Presenter {

    /**
     * Set by attachView and never cleared; it is null until then, so every method that reaches the
     * view needs the view attached first.
     */
    private ControlContract.View controlsView;

    /**
     * Holds the request subscriptions so onFinalize can cancel them together; once disposed, a
     * composite disposes anything added later, so the presenter cannot be reused after onFinalize.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private final MyControlsInjector controlsInjector;

    public ControlPresenter(MyControlsInjector controlsInjector) {
        this.controlsInjector = controlsInjector;
    }

    @Override
    public void getUsersAssocList() {
        final UserModule userModule = controlsInjector.provideUserModule();
        // observeOn comes before subscribeOn here, so the flatMap runs on the main thread; that
        // matters because createListParams calls the view through addCenterCode.
        compositeDisposable.add(userModule.provideGetUserUseCase().execute(null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .flatMap(user ->
            executeImmunizationManager(createListParams(user)))
        .subscribe(this::handlerAssocUserList));
    }

    /**
     * Builds the DELETE request with the current user's document as the owner and
     * docNumberToDelete as the related document. Integer.parseInt throws on a non-numeric doc type
     * value, and inside flatMap that exception reaches the subscriber as the throwable.
     */
    private ManagementAssocUserUseCase.ManagementAssocUserInput createDeleteAssocUserParams(User user, String docNumberToDelete) {
        ManagementAssocUserUseCase.ManagementAssocUserInput managementAssocUserInput = new ManagementAssocUserUseCase.ManagementAssocUserInput();
        managementAssocUserInput.setDocRelNumber(docNumberToDelete);
        managementAssocUserInput.setDocNumber(user.getDocumentNumber());
        managementAssocUserInput.setDocType(Integer.parseInt(user.getDocTypeValue()));
        managementAssocUserInput.setDocRelType("1");
        managementAssocUserInput.setOption(OptionTypes.DELETE);
        return managementAssocUserInput;
    }

    /**
     * Passes the user's center code to the view before building the LIST request, so this must run
     * on the main thread.
     */
    private ManagementAssocUserUseCase.ManagementAssocUserInput createListParams(User user) {
        controlsView.addCenterCode(user.getCenterCode());
        ManagementAssocUserUseCase.ManagementAssocUserInput managementAssocUserInput = new ManagementAssocUserUseCase.ManagementAssocUserInput();
        managementAssocUserInput.setDocNumber(user.getDocumentNumber());
        managementAssocUserInput.setDocType(Integer.parseInt(user.getDocTypeValue()));
        managementAssocUserInput.setOption(OptionTypes.LIST);
        return managementAssocUserInput;
    }

    /**
     * Shared by the list and delete flows; it returns the use case's Single with io and
     * main-thread scheduling already applied, so flatMap can use it directly.
     */
    private SingleSource<ManagementAssocUserUseCase.ManagmentUserAssocOutput> executeImmunizationManager(ManagementAssocUserUseCase.ManagementAssocUserInput input) {
       return controlsInjector.provideImmunizationModule().provideManagementAssocUserUseCase().execute(input)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
    }

    /**
     * On success the view's associate list is replaced and its first item is then selected, in
     * that order; an unsuccessful output only shows the server message.
     */
    private void handlerAssocUserList(ManagementAssocUserUseCase.ManagmentUserAssocOutput output, Throwable throwable) {
        if (throwable == null) {
            if (output.isSuccess()) {
                controlsView.showControlsEmptyView(output.getVaccineList().isEmpty());
                controlsView.setUsersAssocList(output.getAssociateUserList());
                controlsView.setFirstAssocUserItem();
            } else {
                controlsView.showMessage(output.getMessage());
            }

        }
    }

    /**
     * The document number and type come from the selected associate. A successful list reaches
     * the view; the empty view follows it.
     */
    @Override
    public void findVaccinesBySelectedUserAssoc(AssociateUser selectedUser) {
        final UserModule userModule = controlsInjector.provideUserModule();
        compositeDisposable.add(userModule.provideGetUserUseCase().execute(null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .flatMap(user -> getSingleSourceForVaccineList(user, selectedUser))
            .subscribe(this::handlerVaccineList));

    }

    @Override
    public void deleteAssocUser(int itemPosition, String docNumberToDelete) {
        // itemPosition is captured so that the view can remove the same row once the server
        // confirms the delete.
        final UserModule userModule = controlsInjector.provideUserModule();
        compositeDisposable.add(userModule.provideGetUserUseCase().execute(null)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .flatMap(user ->
            executeImmunizationManager(createDeleteAssocUserParams(user, docNumberToDelete)))
        .subscribe((output, throwable) -> {
            // There are three outcomes: success removes the row, a server refusal shows its
            // message, and an error, including a failed doc type parse, shows the exception
            // message.
            if (throwable == null) {
                if (output.isSuccess()) {
                    controlsView.notifyAssocUserDeleted(itemPosition);
                } else {
                    controlsView.showMessage(output.getMessage());
                }
            } else {
                controlsView.showMessage(throwable.getMessage());
            }
        }));
    }

    @Override
    public void setNotification(Vaccine vaccine, int menuItemPosition) {
        final UserModule userModule = controlsInjector.provideUserModule();
        compositeDisposable.add(userModule.provideGetUserUseCase().execute(null)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .flatMap(user -> getSingleSourceForUpdateNotification(vaccine, user))
        .subscribe((vaccineOutput, throwable) -> {
            if (throwable == null) {
                if (vaccineOutput.isSuccess()) {
                    // The view gets the new state, which is the inverse of the flag the vaccine
                    // had when tapped; for a vaccine with flag true, the request sends active
                    // false and the view is told false.
                    controlsView.notifySetNotification(menuItemPosition, !vaccine.isFlag());
                }
            }
        }));
    }

    @Override
    public void getControlItems(AssociateUser selectedAssociateUser) {
        // Loading is shown and the empty view is hidden before the request; handlerGetControlList
        // turns loading off again on both success and error.
        controlsView.showControlsLoading(true);
        controlsView.showControlsEmptyView(false);
        final GetControlsByUseCase controlsByUseCase = controlsInjector.provideControlModule().provideGetControlsByUseCase();
        // The controls request is built only from the selected associate's birth date, document
        // and gender, without loading the current user.
        final GetControlsByUseCase.Input input = new GetControlsByUseCase.Input();
        input.setBornDate(selectedAssociateUser.getBornDate());
        input.setDocNumber(selectedAssociateUser.getDocNumber());
        input.setDocType(selectedAssociateUser.getDocType());
        input.setGender(selectedAssociateUser.getGender());
        compositeDisposable.add(controlsByUseCase.execute(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlerGetControlList));
    }

    /**
     * The returned Disposable is not added to the composite, so onFinalize does not cancel it and
     * the caller must dispose it. The callback runs only on success.
     */
    public Disposable getUserAsync(MyCallback<User> callback) {
        final UserModule userModule = controlsInjector.provideUserModule();
        return userModule.provideGetUserUseCase().execute(null)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe((user, throwable) -> {
            if (throwable == null) {
                callback.onCall(user);
            }
        });
    }

    /**
     * For example, an empty list shows the empty view and still passes the empty collection on,
     * while an error shows the fixed failure_getting_controls string instead of the exception
     * message.
     */
    private void handlerGetControlList(GetControlsByUseCase.Output output, Throwable throwable) {
        controlsView.showControlsLoading(false);
        if (throwable == null) {
            Collection<Control> controls = output.getControlList();
            controlsView.showControlsEmptyView(controls.isEmpty());
            controlsView.addControlsToList(controls);
        } else {
            controlsView.showErrorControlsMessage(R.string.failure_getting_controls);
        }
    }

    /**
     * Builds the UPDATE request that flips the vaccine's active state for the current user's
     * document, keyed by vaccine id and dose code.
     */
    private SingleSource<? extends ManagementVaccineUseCase.VaccineOutput> getSingleSourceForUpdateNotification(Vaccine vaccine, User currentUser) {
        ManagementVaccineUseCase.ManagementVaccineInput managementVaccineInput = new ManagementVaccineUseCase.ManagementVaccineInput();
        managementVaccineInput.setOption(OptionTypes.UPDATE);
        managementVaccineInput.setDocType(Integer.parseInt(currentUser.getDocTypeValue()));
        managementVaccineInput.setDocNumber(currentUser.getDocumentNumber());
        managementVaccineInput.setActive(!vaccine.isFlag());
        managementVaccineInput.setDoseCode(vaccine.getDose());
        managementVaccineInput.setVaccineCode(vaccine.getId());
        return controlsInjector.provideImmunizationModule().provideManagementVaccineUseCase().execute(managementVaccineInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An unsuccessful output shows the empty view instead of a message.
     */
    private void handlerVaccineList(ManagementVaccineUseCase.VaccineOutput managementVaccineOutput, Throwable throwable) {
        if (throwable == null) {
            if (managementVaccineOutput.isSuccess()) {
                controlsView.showControlsEmptyView(managementVaccineOutput.getVaccineList().isEmpty());
                controlsView.populateVaccinesList(managementVaccineOutput.getVaccineList());
            } else
                controlsView.showControlsEmptyView(true);
        }
    }

    /**
     * Builds the LIST request for the selected associate.
     */
    private SingleSource<ManagementVaccineUseCase.VaccineOutput> getSingleSourceForVaccineList(User user, AssociateUser associateUser) {
        ManagementVaccineUseCase.ManagementVaccineInput managementVaccineInput = new ManagementVaccineUseCase.ManagementVaccineInput();
        managementVaccineInput.setDocNumber(associateUser.getDocNumber());
        managementVaccineInput.setDocType(associateUser.getDocType());
        managementVaccineInput.setOption(OptionTypes.LIST);
        return controlsInjector.provideImmunizationModule().provideManagementVaccineUseCase().execute(managementVaccineInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nothing to prepare here; work starts only when the view calls a request method.
     */
    @Override
    public void onInitialize() {
    }

    @Override
    public void attachView(ControlContract.View mvpView) {
        this.controlsView = mvpView;
    }

    @Override
    public void onFinalize() {
        // Disposing cancels in-flight requests so that their handlers never reach a view that is
        // closing; the view is then told to close itself.
        compositeDisposable.dispose();
        compositeDisposable.clear();
        controlsView.closeThisScreen();
    }

}
