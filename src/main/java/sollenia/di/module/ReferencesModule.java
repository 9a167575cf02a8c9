/*
 * Wires the reference list: GetRefListUseCase over RefRepositoryImpl, over RefWsDataSourceImpl,
 * over CalmeDexApi. Instances come only from newInstance, and each provider call rebuilds the
 * chain.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.repository.RefRepositoryImpl;
import sollenia.data.ws.source.RefWsDataSource;
import sollenia.data.ws.source.RefWsDataSourceImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.RefRepository;
import sollenia.domain.usecase.GetRefListUseCase;

public class ReferencesModule extends AppInjector {
    private ReferencesModule(Context context) {
        super(context);
    }

    public static ReferencesModule newInstance(Context context) {
        return new ReferencesModule(context);
    }

    public RefRepository provideRefRepository() {
        // The repository gets only the web service source; no mapper or Room source is passed.
        return new RefRepositoryImpl(provideRefWsDataSource());
    }

    public RefWsDataSource provideRefWsDataSource() {
        return new RefWsDataSourceImpl(provideCalmeDexApiRx());
    }


    public GetRefListUseCase provideGetRefListUseCase() {
        return new GetRefListUseCase(provideRefRepository());
    }

}
