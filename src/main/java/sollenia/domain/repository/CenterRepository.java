package sollenia.domain.repository;

import sollenia.domain.usecase.GetCenterUseCase;

import io.reactivex.Single;

/**
 * Looks up the center for a center code and emits one result or an error.
 */
public interface CenterRepository {
    Single<GetCenterUseCase.CentersOutput> getCenter(String centerCode);

}
