/*
 * Builds the references presenter from the reference-list use case and the current-user lookup.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.ReferencesModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.main.reference.RefsContract;
import sollenia.ui.view.main.reference.RefsPresenter;

public final class MyRefsInjector extends AppInjector{

    public static MyRefsInjector newInstance(Context context) {
        return new MyRefsInjector(context);
    }

    public MyRefsInjector(Context context) {
        super(context);
    }

    //Presenter
    public RefsContract.Presenter provideRefsPresenter(){
        // The reference list reaches the web service through ReferencesModule's repository. The
        // user lookup goes through UserModule's repository, which combines Room and web service
        // sources.
        return new RefsPresenter(ReferencesModule.newInstance(provideContext())
                .provideGetRefListUseCase(),
                UserModule.newInstance(provideContext()).provideGetUserUseCase()
        ); }
}
