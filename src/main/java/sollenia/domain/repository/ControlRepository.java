/*
 * Contract behind the control use cases. Each method takes that use case's Input and returns a
 * Single of its Output, so the use cases pass their input straight through and implementations
 * decide how the results are produced.
 */
package sollenia.domain.repository;

import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.CalculateHemoglobinUseCase;
import sollenia.domain.usecase.GetControlsByUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;

import io.reactivex.Single;

public interface ControlRepository {

    Single<CalculateHemoglobinUseCase.Output> calculateHemoglobin(final CalculateHemoglobinUseCase.Input input);

    Single<CalculateDropsUseCase.Output> calculateDrops(final CalculateDropsUseCase.Input input);

    Single<GetHistoryHeUseCase.Output> getHistoryHeList(final GetHistoryHeUseCase.Input inputs);

    Single<GetScreeningValuesUseCase.Output> getScreeningValues(final GetScreeningValuesUseCase.Input input);

    Single<GetControlsByUseCase.Output> getControls(final GetControlsByUseCase.Input inputs);

}
