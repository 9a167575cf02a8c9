/*
 * Provides the control use cases (CalculateHemoglobin, CalculateDrops, GetControlsBy,
 * GetScreeningValues and GetHistoryHe), all over ControlRepositoryImpl backed by the web service.
 * Each provider builds a new repository and data source, so use cases taken from one module share
 * no objects. MyControlsInjector exposes this module to its presenter.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.repository.ControlRepositoryImpl;
import sollenia.data.ws.source.ControlWsDataSource;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.ControlRepository;
import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.CalculateHemoglobinUseCase;
import sollenia.domain.usecase.GetControlsByUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;

public class ControlModule extends AppInjector {

    private ControlModule(Context context) {
        super(context);
    }

    public static ControlModule newInstance(Context context) {
        return new ControlModule(context);
    }

    public ControlRepository provideControlRepository() {
        return new ControlRepositoryImpl(provideControlWsDataSource());
    }

    private ControlWsDataSource provideControlWsDataSource(){
        // ControlWsDataSource is created directly as a concrete class, unlike the Impl classes
        // used in the other modules. Keeping this provider private means outside code reaches the
        // data source only through the repository.
        return new ControlWsDataSource(provideCalmeDexApiRx());
    }

    public CalculateHemoglobinUseCase provideCalculateHemoglobinUseCase(){
        // Each use case provider below repeats this step, creating its own repository.
        return new CalculateHemoglobinUseCase(provideControlRepository());
    }

    public GetControlsByUseCase provideGetControlsByUseCase(){
        return new GetControlsByUseCase(provideControlRepository());
    }
    public GetScreeningValuesUseCase provideGetScreeningValuesUseCase(){
        return new GetScreeningValuesUseCase(provideControlRepository());
    }

    public GetHistoryHeUseCase provideGetHistoryHeUseCase(){
        return new GetHistoryHeUseCase(provideControlRepository());
    }
    public CalculateDropsUseCase provideCalculateDropsUseCase(){
        return new CalculateDropsUseCase(provideControlRepository());
    }

}
