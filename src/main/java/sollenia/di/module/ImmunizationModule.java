/*
 * Provides the associated-user and vaccine management use cases over ImmunizationRepositoryImpl
 * and ImmunizationWsDataSourceImpl. It also builds the create-associated-user presenter. The
 * repository and data source providers are private, so outside code sees only the use cases and
 * the presenter.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.repository.ImmunizationRepositoryImpl;
import sollenia.data.ws.source.ImmunizationWsDataSource;
import sollenia.data.ws.source.ImmunizationWsDataSourceImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.ImmunizationRepository;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;
import sollenia.ui.view.main.control.CreateAssocUserPresenter;
import sollenia.ui.view.main.control.CreateAssociateUserContract;

public class ImmunizationModule extends AppInjector {
    private ImmunizationModule(Context context){
        super(context);
    }

    public static ImmunizationModule newInstance(Context context){
        return new ImmunizationModule(context);
    }

    //presenter
    public CreateAssociateUserContract.Presenter injectCreateAssocUserPresenter(){
        // Passing this module and a new UserModule lets the presenter take use cases from both.
        // Both modules share this module's context.
        return new CreateAssocUserPresenter(this, UserModule.newInstance(provideContext()));
    }

    //Use Case
    public ManagementAssocUserUseCase provideManagementAssocUserUseCase(){
        return new ManagementAssocUserUseCase(provideImmunizationRepository());
    }

    public ManagementVaccineUseCase provideManagementVaccineUseCase(){
        return new ManagementVaccineUseCase(provideImmunizationRepository());
    }

    //Repository
    private ImmunizationRepository provideImmunizationRepository(){
        // Rebuilt on each call, so the two management use cases never share a repository instance.
        return new ImmunizationRepositoryImpl(provideImmunizationWsDataSource());
    }

    //Ws
    private ImmunizationWsDataSource provideImmunizationWsDataSource(){
        // Every ImmunizationWsDataSourceImpl gets its own result from provideCalmeDexApiRx.
        return new ImmunizationWsDataSourceImpl(provideCalmeDexApiRx());
    }

}
