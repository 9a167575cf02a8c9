/*
 * Looks up references for a document. The RefInputs pair of document type value and number goes
 * unchanged to RefRepository.getRefList, whose Single of RefsOutput is returned as is.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.Reference;
import sollenia.domain.repository.RefRepository;

import io.reactivex.Single;

import java.util.List;

public final class GetRefListUseCase implements SingleUseCase<GetRefListUseCase.RefInputs, GetRefListUseCase.RefsOutput> {

    private final RefRepository refRepository;

    public GetRefListUseCase(final RefRepository refRepository) {
        this.refRepository = refRepository;
    }

    @Override
    public Single<RefsOutput> execute(RefInputs mInput) {
        return refRepository.getRefList(mInput);
    }

    public static final class RefsOutput implements UseCase.OutputResponse {

        /**
         * Public final field holding the list exactly as passed to the constructor; no copy is
         * made and null is not rejected.
         */
        public final List<Reference> referenceList;

        public RefsOutput(List<Reference> referenceList) {
            this.referenceList = referenceList;
        }
    }

    public static final class RefInputs implements UseCase.InputParams {

        public final String docTypeValue;
        public final String docNumber;

        public RefInputs(final String docTypeValue, final String docNumber) {
            this.docTypeValue = docTypeValue;
            this.docNumber = docNumber;
        }
    }
}
