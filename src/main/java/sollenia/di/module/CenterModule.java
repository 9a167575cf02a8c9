/*
 * Wires health-center lookups: GetCenterUseCase over CenterRepositoryImpl, over
 * HealthCenterWsDataSourceImpl, over CalmeDexApi. Each provider call builds that chain again.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.repository.CenterRepositoryImpl;
import sollenia.data.ws.source.HealthCenterWsDataSource;
import sollenia.data.ws.source.HealthCenterWsDataSourceImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.CenterRepository;
import sollenia.domain.usecase.GetCenterUseCase;

public class CenterModule extends AppInjector {

    public CenterModule(Context context) {
        super(context);
    }

    public CenterRepository provideCenterRepository() {
        // The repository gets only the web service source; no Room source or mapper is passed.
        return new CenterRepositoryImpl(provideCenterWsDataSource());
    }

    public HealthCenterWsDataSource provideCenterWsDataSource(){
      return new HealthCenterWsDataSourceImpl(provideCalmeDexApiRx());
    }

    public GetCenterUseCase provideGetCenterUseCase() {
        return new GetCenterUseCase(provideCenterRepository());
    }

}
