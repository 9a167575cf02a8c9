/*
 * Builds the main-screen presenter from the user lookup and sign-out use cases, the set-session
 * use case and the session preferences manager. This lets the presenter both change and read the
 * Boolean session value.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.main.MainContract;
import sollenia.ui.view.main.MainPresenter;

public final class MainInjector extends AppInjector {

    public static MainInjector newInstance(Context context) {
        return new MainInjector(context);
    }

    private MainInjector(Context context) {
        super(context);
    }

    public MainContract.Presenter injectMainPresenter(){
        // Each argument gets a fresh UserModule or SessionModule, so the use cases hold separate
        // repository objects. The session manager and SetSessionUseCase still point at the same
        // "SessionKey" preference.
        return new MainPresenter(UserModule.newInstance(provideContext()).provideGetUserUseCase(),
                SessionModule.newInstance(provideContext()).provideSetSessionUseCase(),
                UserModule.newInstance(provideContext()).provideSignOutUseCase(),
                SessionModule.newInstance(provideContext()).provideSessionPreferencesManager()); }
}
