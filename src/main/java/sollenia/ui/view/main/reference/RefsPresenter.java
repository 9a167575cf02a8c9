/*
 * Loads the signed-in user once through GetUserUseCase, caches it, and then fetches that user's
 * references by document type and number, pushing loading, empty, list and error states to the
 * attached view. Later onGetRefs calls reuse the cached user and go straight to the reference
 * lookup. One CompositeDisposable holds every subscription, and onFinalize clears it.
 */
package sollenia.ui.view.main.reference;

import sollenia.domain.entity.Reference;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.GetRefListUseCase;
import sollenia.domain.usecase.GetUserUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RefsPresenter implements RefsContract.Presenter {

    /**
     * Cached after the first successful lookup; while it is null, the next onGetRefs fetches the
     * user first.
     */
    private User user;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final GetRefListUseCase getRefListUseCase;
    private final GetUserUseCase getUserUseCase;

    /**
     * Must be set through attachView before any other call, since every callback writes to this
     * view.
     */
    private RefsContract.View refsView;

    public RefsPresenter(GetRefListUseCase getRefListUseCase, GetUserUseCase getUserUseCase) {
        this.getRefListUseCase = getRefListUseCase;
        this.getUserUseCase = getUserUseCase;
    }

    @Override
    public void onInitialize() {
        // NO-OP
    }

    @Override
    public void onGetRefs() {
        if (user == null) {
            findUser();
        } else {
            findReferences();
        }
    }

    @Override
    public void onRefItemClicked(Reference reference, int pos) {
        // Builds six labeled lines from the card's appointment fields, each line ending with a
        // newline.
        String refInfoMessage = "Fecha: " + reference.apptDate + "\n" +
                "Hora: " + reference.apptHour + "\n" +
                "Lugar: " + reference.destinationCenter + "\n" +
                "Consultorio: " + reference.apptConsultingRoom + "\n" +
                "Especialidad: " + reference.apptSpecialty + "\n" +
                "Médico: " + reference.apptDoctorName + "\n";
        refsView.showApptInfoDialog(refInfoMessage);
    }

    private void findUser() {
        refsView.showLoadingRefList(true);
        // The user use case takes no input here, so null is passed.
        compositeDisposable.add(getUserUseCase
                .execute(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::userFound, this::userNotFound));
    }

    /**
     * Any failure to get the user ends in a forced logout rather than an error message.
     */
    private void userNotFound(Throwable throwable) {
        refsView.showLoadingRefList(false);
        refsView.forceLogout();
    }

    private void userFound(User user) {
        this.user = user;
        findReferences();
    }

    /**
     * Reached only once user is set, either from the cache or from userFound.
     */
    private void findReferences() {
        refsView.showLoadingRefList(true);
        // The empty view stays hidden while a new load runs.
        refsView.showEmptyView(false);
        compositeDisposable.add(getRefListUseCase
                .execute(
                        new GetRefListUseCase.RefInputs(
                                user.getDocTypeValue(),
                                user.getDocumentNumber()
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::listRefFound, this::listRefError));
    }

    private void listRefFound(GetRefListUseCase.RefsOutput refsOutput) {

        List<Reference> referenceList = refsOutput.referenceList;
        // Show top page counter
        if (referenceList.isEmpty()) {
            refsView.showEmptyView(true);
        } else {
            // For example, 4 references set the counter to 1 and 4 before the list is shown.
            refsView.setPageCounter(1, referenceList.size());
            refsView.setRefsList(referenceList);
        }
        // Applies the empty state again from the same test, so both branches end with the empty
        // view matching the result.
        refsView.showEmptyView(referenceList.isEmpty());
        refsView.showLoadingRefList(false);
    }

    private void listRefError(Throwable throwable) {
        refsView.showLoadingRefList(false);
        // The throwable's message is passed straight to showMessage.
        refsView.showMessage(throwable.getMessage());
    }

    @Override
    public void attachView(RefsContract.View view) {
        refsView = view;
    }

    @Override
    public void onFinalize() {
        // Finalizing the presenter drops pending lookups and closes the screen through the view.
        compositeDisposable.clear();
        refsView.closeThisScreen();
    }
}
