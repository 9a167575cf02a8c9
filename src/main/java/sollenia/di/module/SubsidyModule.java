/*
 * Provides the lactation verification use case. It builds no repository itself, so the caller must
 * pass a UserRepository, as MySubsidyInjector does with UserModule's.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.UserRepository;
import sollenia.domain.usecase.VerifyLactationUseCase;

public class SubsidyModule extends AppInjector {

    private SubsidyModule(Context context) {
        super(context);
    }

    public static SubsidyModule newInstance(Context context){
        return new SubsidyModule(context);
    }

    public VerifyLactationUseCase provideVerifyLactationUseCase(UserRepository userRepository){
        return new VerifyLactationUseCase(userRepository);
    }

}
