/*
 * Emits the reference list for a document type value and number.
 */
package sollenia.domain.repository;

import sollenia.domain.usecase.GetRefListUseCase;

import io.reactivex.Single;

public interface RefRepository {

    Single<GetRefListUseCase.RefsOutput> getRefList(GetRefListUseCase.RefInputs params);
}
