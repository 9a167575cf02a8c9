/*
 * Builds the appointment-list presenter from three use cases: the user lookup from UserModule, and
 * the list and cancel use cases from ApptModule.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.ApptModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.main.appointment.ApptsContract;
import sollenia.ui.view.main.appointment.ApptsPresenter;

public final class ApptsListInjector extends AppInjector {
    public static ApptsListInjector newInstance(Context context) {
        return new ApptsListInjector(context);
    }

    private ApptsListInjector(Context context) {
        super(context);
    }

    public ApptsContract.Presenter injectApptsPresenter(){
        // Each ApptModule.newInstance call builds its own repository chain, so the list and cancel
        // use cases hold separate repository and data source objects.
        return new ApptsPresenter(UserModule.newInstance(provideContext()).provideGetUserUseCase(),
                ApptModule.newInstance(provideContext()).provideGetApptListUseCase(),
                ApptModule.newInstance(provideContext()).provideCancelApptUseCase());
    }

}
