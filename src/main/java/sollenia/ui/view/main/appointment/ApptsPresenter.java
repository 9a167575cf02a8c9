/*
 * Presenter for the appointments screen: it loads the user, pushes the user's details to the view,
 * then loads that user's appointments and handles cancelling them. Each request is an RxJava chain
 * that runs off the main thread, delivers results on the Android main thread, and is added to one
 * CompositeDisposable that onFinalize clears. The user loaded in onInitialize is kept in a field
 * and later supplies the document data for refresh, cancel, navigation and the detail dialog, and
 * several of these actions return early until it is set.
 */
package sollenia.ui.view.main.appointment;

import com.crashlytics.android.Crashlytics;

import sollenia.data.exception.GetApptListException;
import sollenia.data.exception.ServerOrNetworkException;
import sollenia.domain.entity.Appointment;
import sollenia.domain.entity.Center;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.GetApptListUseCase;
import sollenia.domain.usecase.GetUserUseCase;
import sollenia.ui.helper.TextHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApptsPresenter implements ApptsContract.Presenter {

    private final GetUserUseCase getUserUseCase;
    private final GetApptListUseCase getApptListUseCase;
    /**
     * Holds every subscription so that onFinalize can cancel all pending requests together.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private ApptsContract.View apptsView;
    private final CancelApptUseCase cancelApptUseCase;
    /**
     * Null until the first user load succeeds; refresh and the navigation methods check it before
     * use.
     */
    private User user;

    public ApptsPresenter(GetUserUseCase getUserUseCase, GetApptListUseCase getApptListUseCase, CancelApptUseCase cancelApptUseCase) {
        this.getUserUseCase = getUserUseCase;
        this.getApptListUseCase = getApptListUseCase;
        this.cancelApptUseCase = cancelApptUseCase;
    }

    /**
     * Ends the loading state and shows the empty view only when there are no items; for example,
     * zero appointments hides the progress bar, shows the empty message and clears the pager.
     */
    private void populateApptList(List<Appointment> appointments) {
        apptsView.showApptLoading(false);
        apptsView.showApptEmptyView(appointments.isEmpty());
        apptsView.setApptList(appointments);
    }

    private void handlerError(Throwable t) {
        apptsView.showApptLoading(false);
        // A list exception with isEmpty set is treated as an empty result rather than an error;
        // any other list exception only ends the loading state.
        if (t instanceof GetApptListException) {
            GetApptListException getApptException = (GetApptListException) t;
            if (getApptException.isEmpty()) {
                apptsView.setApptList(new ArrayList<>());
                apptsView.showApptEmptyView(true);
            }
        } else if (t instanceof ServerOrNetworkException) {
            // Server or network failures show their own message, and anything else gets a generic
            // one.
            apptsView.showMessage(t.getMessage());
        } else {
            apptsView.showMessage("Hubo un problema interno.");
        }
    }

    /**
     * Used by onInitialize to chain the list request after the user loads, mapping the use case
     * output to a plain list.
     */
    private ObservableSource<? extends List<Appointment>> createListApptObservableFrom(User user) {
        return getApptListUseCase
                .execute(new GetApptListUseCase.Inputs(user.getDocumentNumber(), user.getDocTypeValue()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(GetApptListUseCase.Outputs::getAppointmentList);
    }

    private boolean isThereUserWarning() {
        // A non-empty request status code other than "0" counts as a warning; null, empty and "0"
        // do not.
        return !TextHelper.isNullOrEmpty(user.getRequestStatusCode())
                && !user.getRequestStatusCode().equals("0");
    }

    private void populateUser(User user) {
        this.user = user;
        apptsView.setHealthCenterName(this.user.getCenterName());
        apptsView.setInsuredStatus(this.user.isInsured());
        apptsView.setUserName(this.user.getName());
        if (isThereUserWarning()) {
            apptsView.showUserWarningDialog(this.user.getRequestStatusDescription());
        }

        // Tags crash reports with the user's document number and name.
        Crashlytics.setUserIdentifier(this.user.getDocumentNumber());
        Crashlytics.setUserName(this.user.getName());
    }

    private void handlerCenterUseCase(List<Center> centerList) {
        if (centerList.isEmpty()) {
            apptsView.showMessage("No se puede obtener más detalles de su centro.");
            return;
        }
        user.setCenter(centerList.get(0));
    }

    @Override
    public void refreshApptList() {
        if (user == null) {
            return;
        }
        // Shows loading and hides the empty view before the request, so an old empty message is
        // not left beside the progress bar.
        apptsView.showApptLoading(true);
        apptsView.showApptEmptyView(false);
        // Runs on the single-thread scheduler and reports results and errors through the same
        // handlers as the initial load.
        disposable.add(getApptListUseCase.execute(new GetApptListUseCase.Inputs(user.getDocumentNumber(), user.getDocTypeValue()))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .map(GetApptListUseCase.Outputs::getAppointmentList)
                .subscribe(this::populateApptList, this::handlerError));
    }

    @Override
    public void loadApptsList(boolean showProgress) {
        this.refreshApptList();
    }

    @Override
    public void cancelAppt(Appointment appt) {
        apptsView.showApptLoading(true);

        disposable.add(cancelApptUseCase.execute(new CancelApptUseCase.Input(user.getDocTypeValue(),
                user.getDocumentNumber(), appt.getAppointmentId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(out -> {
                    apptsView.showApptLoading(false);
                    // A successful cancel reloads the list, while a refusal shows the message
                    // returned by the use case.
                    if (out.isCancelled) {
                        this.refreshApptList();
                    } else {
                        apptsView.showMessage(out.message);
                    }
                }, this::handlerError));
    }

    @Override
    public void openCreateApptScreen() {
        if (user == null) {
            return;
        }

        // A user warning blocks creating an appointment and shows its description instead.
        if (isThereUserWarning()) {
            apptsView.showUserWarningDialog(user.getRequestStatusDescription());
            return;
        }

        apptsView.openCreateApptScreen(user.getCenterCode(), user.getCenterName(),
                user.getDocumentNumber(), user.getDocTypeValue());
    }

    @Override
    public void openCenterDetailScreen() {
        if (user == null) {
            return;
        }

        apptsView.openCenterDetailScreen(user.getCenterCode());
    }

    @Override
    public void onApptItemClicked(Appointment appt, int itemPosition) {
        // Builds the detail text from the appointment fields, using the user's center name as the
        // place.
        String apptInfoMessage = "Fecha: " + appt.getApptDate() + "\nHora: " + appt.getApptHour() +
                "\nLugar: " + user.getCenterName()
                + "\nConsultorio: " + appt.getConsultingRoom() + "\nEspecialidad: " + appt.getSpecialty()
                + "\nMédico: " + appt.getDoctorName() + "\n";
        apptsView.showApptInfoDialog(apptInfoMessage);
    }

    @Override
    public void onInitialize() {
        // The first start fetches the user, fills the header and then loads the list in one chain;
        // once the user is cached, only the list is reloaded.
        if (user == null) {
            apptsView.showApptLoading(true);
            disposable.add(getUserUseCase.execute(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(this::populateUser)
                    .flatMapObservable(this::createListApptObservableFrom)
                    .subscribe(this::populateApptList, this::handlerError));
        } else {
            this.refreshApptList();
        }
    }

    @Override
    public void attachView(ApptsContract.View mvpView) {
        apptsView = mvpView;
    }

    @Override
    public void onFinalize() {
        // clear cancels current subscriptions, and dispose also disposes any added later, so this
        // presenter cannot start new requests afterwards.
        this.disposable.clear();
        this.disposable.dispose();
    }
}
