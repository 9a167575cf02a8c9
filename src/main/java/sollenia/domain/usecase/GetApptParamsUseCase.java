/*
 * Takes a center code as its whole input and returns the repository's Single of parameter maps
 * unchanged, with no wrapper types for input or output.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.Param;
import sollenia.domain.repository.ApptRepository;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public final class GetApptParamsUseCase implements SingleUseCase<String, List<HashMap<String, List<Param>>>> {

    private final ApptRepository apptRepository;

    public GetApptParamsUseCase(ApptRepository apptRepository) {
        this.apptRepository = apptRepository;
    }

    @Override
    public Single<List<HashMap<String, List<Param>>>> execute(final String centerCode) {
        return apptRepository.getApptParams(centerCode);
    }
}
