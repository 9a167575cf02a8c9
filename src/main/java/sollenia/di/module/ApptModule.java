/*
 * Assembles the appointment stack. Each use case gets a new ApptRepositoryImpl, which wraps a new
 * ApptWsDataSourceImpl plus the base class's param mapper; that data source in turn gets
 * CalmeDexApi and a new appointment mapper. Nothing is kept in fields, so every provide call
 * rebuilds the whole chain down to provideCalmeDexApiRx. The constructor is private, so instances
 * come only from newInstance.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.mapper.ApptMapper;
import sollenia.data.mapper.ApptMapperImpl;
import sollenia.data.repository.ApptRepositoryImpl;
import sollenia.data.ws.source.ApptWsDataSource;
import sollenia.data.ws.source.ApptWsDataSourceImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.ApptRepository;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateApptUseCase;
import sollenia.domain.usecase.GetApptListUseCase;
import sollenia.domain.usecase.GetApptParamsUseCase;

public class ApptModule extends AppInjector {
    private ApptModule(Context context) {
            super(context);
    }

    public static ApptModule newInstance(Context context) {
        return new ApptModule(context);
    }

    public GetApptParamsUseCase provideGetApptParamsUseCase(){
        // All four use case providers follow this pattern, each building its own repository.
        return new GetApptParamsUseCase(provideApptRepository());
    }

    public GetApptListUseCase provideGetApptListUseCase(){
        return new GetApptListUseCase(provideApptRepository());
    }

    public CreateApptUseCase provideCreateApptUseCase(){
        return new CreateApptUseCase(provideApptRepository());
    }

    public CancelApptUseCase provideCancelApptUseCase(){
        return new CancelApptUseCase(provideApptRepository());
    }

    public ApptRepository provideApptRepository(){
        // The repository gets the ParamMapper inherited from AppInjector, while the data source
        // gets the appointment-specific ApptMapper.
        return new ApptRepositoryImpl(provideApptWsDataSource(), provideParamMapper());
    }

    public ApptWsDataSource provideApptWsDataSource(){
        // Each data source gets its own ApptMapperImpl and its own result from
        // provideCalmeDexApiRx.
        return new ApptWsDataSourceImpl(provideCalmeDexApiRx(),provideApptMapper());
    }

    public ApptMapper provideApptMapper(){
        return new ApptMapperImpl();
    }

}
