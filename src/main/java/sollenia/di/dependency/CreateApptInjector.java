/*
 * Builds the create-appointment presenter from two ApptModule use cases: one loads the appointment
 * parameters, the other creates the appointment.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.ApptModule;
import sollenia.ui.view.main.appointment.CreateApptContract;
import sollenia.ui.view.main.appointment.CreateApptPresenterImpl;

public final class CreateApptInjector extends AppInjector {

    public CreateApptInjector(Context context) {
        super(context);
    }

    //Presenter
    public CreateApptContract.Presenter provideCreateApptPresenter(){
        // Each module instance builds its own repository, so the two use cases share no repository
        // object.
        return new CreateApptPresenterImpl(
                ApptModule.newInstance(provideContext()).provideGetApptParamsUseCase(),
                ApptModule.newInstance(provideContext()).provideCreateApptUseCase()
        ); }


}
