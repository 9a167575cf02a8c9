/*
 * Passes each control request straight to the control web-service data source and returns its
 * Single unchanged. These requests cover controls, screening values, hemoglobin and drop
 * calculations, and the history list. Inputs, outputs and errors are exactly those of the source.
 */
package sollenia.data.repository;

import sollenia.data.ws.source.ControlWsDataSource;
import sollenia.domain.repository.ControlRepository;
import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.CalculateHemoglobinUseCase;
import sollenia.domain.usecase.GetControlsByUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;

import io.reactivex.Single;

public class ControlRepositoryImpl implements ControlRepository {
    private final ControlWsDataSource controlWsDataSource;

    public ControlRepositoryImpl(ControlWsDataSource controlWsDataSource){
        this.controlWsDataSource = controlWsDataSource;
    }

    /**
     * Each method here is a one-line delegation with no mapping, so any conversion from service
     * entities to use-case outputs has to happen inside the data source.
     */
    @Override
    public Single<GetControlsByUseCase.Output> getControls(GetControlsByUseCase.Input input) {
        return controlWsDataSource.getControls(input);
    }

    @Override
    public Single<GetScreeningValuesUseCase.Output> getScreeningValues(GetScreeningValuesUseCase.Input input) {
        return controlWsDataSource.getScreeningValues(input);
    }

    @Override
    public Single<CalculateHemoglobinUseCase.Output> calculateHemoglobin(CalculateHemoglobinUseCase.Input input) {
        return controlWsDataSource.calculateHemoglobin(input);
    }

    @Override
    public Single<GetHistoryHeUseCase.Output> getHistoryHeList(GetHistoryHeUseCase.Input input) {
        return controlWsDataSource.getHistoryHeList(input);
    }

    @Override
    public Single<CalculateDropsUseCase.Output> calculateDrops(CalculateDropsUseCase.Input input) {
        return controlWsDataSource.calculateDrops(input);
    }
}
