/*
 * Builds the subsidy presenter around the lactation verification use case.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.SubsidyModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.main.subsidy.SeeContract;
import sollenia.ui.view.main.subsidy.SeePresenter;

public final class MySubsidyInjector extends AppInjector{

    public static MySubsidyInjector newInstance(Context context) {
        return new MySubsidyInjector(context);
    }
    private MySubsidyInjector(Context context) {
        super(context);
    }

    public SeeContract.Presenter provideSeePresenter(){
        // SubsidyModule builds no repository, so UserModule's repository is passed in. That
        // repository's web service source is UserWsDataSourceImpl, which holds the lactation call.
        return new SeePresenter(SubsidyModule.newInstance(provideContext())
                .provideVerifyLactationUseCase
                        (UserModule
                                .newInstance(provideContext())
                                .provideUserRepository()
                        )
        ); }

}
