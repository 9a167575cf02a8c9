/*
 * Builds the health-center detail presenter through CenterModule, which chains the use case, the
 * repository and the web service data source over CalmeDexApi.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.CenterModule;
import sollenia.ui.view.center.DetailCenterContract;
import sollenia.ui.view.center.DetailCenterPresenterImpl;

public final class DetailCenterInjector extends AppInjector {

    public static DetailCenterInjector newInstance(Context context) {
        return new DetailCenterInjector(context);
    }

    public DetailCenterInjector(Context context) {
        super(context);
    }

    //Presenter
    public DetailCenterContract.Presenter provideDetailCenterPresenter(){
        // CenterModule has a public constructor and no factory method, so it is built directly
        // here.
        CenterModule centerModule = new CenterModule(provideContext());
        return new DetailCenterPresenterImpl(centerModule.provideGetCenterUseCase());
    }
}
