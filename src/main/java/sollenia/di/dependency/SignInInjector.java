/*
 * Builds the sign-in presenter with use cases that sign the user in, create the user and set the
 * session state.
 */
package sollenia.di.dependency;

import android.content.Context;
import android.support.annotation.NonNull;

import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.auth.signin.SignInContract;
import sollenia.ui.view.auth.signin.SignInPresenterImpl;

public final class SignInInjector extends AppInjector {

    public SignInInjector(@NonNull Context context) {
        super(context);
    }

    /**
     * The public entry point delegates to the private builder, so construction lives in one place.
     */
    public SignInContract.Presenter injectSignInPresenter(){ return provideSignInPresenter(); }

    private SignInContract.Presenter provideSignInPresenter(){
        // SessionModule is built with its public constructor; UserModule can only be created
        // through newInstance because its constructor is private.
        SessionModule sessionModule = new SessionModule(provideContext());
        return new SignInPresenterImpl(
                UserModule.newInstance(provideContext()).provideSignInUserUseCase(),
                UserModule.newInstance(provideContext()).provideCreateUserUseCase(),
                sessionModule.provideSetSessionUseCase()
        ); }
}
