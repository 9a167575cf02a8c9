/*
 * Keeps the main screen's session logic out of the view. It reads a Boolean session flag from
 * preferences, sends the view to sign-in when the flag is false, loads the current user in the
 * background at most once, and runs sign-out. attachView has to come before onInitialize or
 * verifySessionStatus, because a false flag makes them call mainView with no null check. Every
 * subscription goes into one CompositeDisposable, which onFinalize disposes when the screen is
 * destroyed.
 */
package sollenia.ui.view.main;

import sollenia.data.cache.sp.PreferencesManager;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.GetUserUseCase;
import sollenia.domain.usecase.SetSessionUseCase;
import sollenia.domain.usecase.SignOutUseCase;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View mainView;
    /**
     * Owns every running subscription; once disposed, any subscription added later is disposed at
     * once.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final GetUserUseCase getUserUseCase;
    /**
     * Cached user; a non-null value means it was already loaded, so onInitialize skips the fetch.
     */
    private User user;
    private final SetSessionUseCase setSessionUseCase;
    private final SignOutUseCase signOutUseCase;
    private final PreferencesManager<Boolean> sessionPreferencesManager;

    public MainPresenter(GetUserUseCase getUserUseCase,
                         SetSessionUseCase setSessionUseCase,
                         SignOutUseCase signOutUseCase,
                         PreferencesManager<Boolean> sessionPreferencesManager) {
        this.getUserUseCase = getUserUseCase;
        this.setSessionUseCase = setSessionUseCase;
        this.signOutUseCase = signOutUseCase;
        this.sessionPreferencesManager = sessionPreferencesManager;
    }

    @Override
    public void onInitialize() {
        // Fetches only while the session is valid and no user is cached. The fetch runs on the io
        // scheduler, the result is stored on the main thread, and a failed fetch logs the user
        // out.
        if (verifySessionStatus() && user == null) {
            disposable.add(
                    getUserUseCase.execute(null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::populateUser, throwable -> {
                                executeLogout();
                            })
            );
        }
    }

    private void populateUser(User user) {
        this.user = user;
    }

    @Override
    public void attachView(MainContract.View mvpView) {
        this.mainView = mvpView;
    }

    @Override
    public void onFinalize() {
        disposable.dispose();
        disposable.clear();
    }

    @Override
    public void logOut() {
        // Entry point used by the view's logout dialog; it takes the same path as a failed user
        // fetch.
        executeLogout();
    }

    @Override
    public boolean getSessionStatus() {
        // Unboxes the Boolean held by the session preferences manager.
        return sessionPreferencesManager.get();
    }

    @Override
    public boolean verifySessionStatus() {
        // A false flag sends the view to sign-in, closes this screen and clears stored dialog
        // inputs, in that order, then returns false; true changes nothing. For example, after
        // removeSession writes false, this call returns false and makes those three view calls.
        final boolean sessionStatus = getSessionStatus();
        if (!sessionStatus) {
            mainView.goSignInScreen();
            mainView.closeThisScreen();
            mainView.clearUserStoredInputs();
            return false;
        }
        return true;
    }

    private void executeLogout() {
        // The sign-out runs off the main thread. The session flag is then set to false, and the
        // final check sees false and redirects to sign-in. If either step fails, the check runs on
        // the session as it stands.
        disposable.add(signOutUseCase.execute(null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> removeSession())
                .subscribe(result -> handlerLogout(), throwable -> handlerLogout()));
    }

    private Single<Boolean> removeSession() {
        // Writes false as the session flag; the logout chain only waits for this Single and
        // ignores its value.
        return setSessionUseCase.execute(false);
    }

    private void handlerLogout() {
        // The return value is ignored, because the view calls inside verifySessionStatus carry out
        // the redirect.
        verifySessionStatus();
    }

}
