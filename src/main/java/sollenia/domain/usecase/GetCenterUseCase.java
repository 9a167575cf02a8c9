package sollenia.domain.usecase;

import sollenia.domain.entity.Center;
import sollenia.domain.repository.CenterRepository;

import io.reactivex.Single;

/**
 * Use case for getting a center
 */
public final class GetCenterUseCase implements SingleUseCase<String, GetCenterUseCase.CentersOutput> {

    private final CenterRepository centerRepository;

    public GetCenterUseCase(final CenterRepository centerRepository) {
        this.centerRepository = centerRepository;
    }

    @Override
    public Single<CentersOutput> execute(final String centerCode) {
        // Passes the center code straight through. The single emitted CentersOutput wraps one
        // Center.
        return centerRepository.getCenter(centerCode);
    }

    public static final class CentersOutput implements UseCase.OutputResponse {

        /**
         * Package-private field, also readable through getCenter.
         */
        final Center center;

        public CentersOutput(Center center) {
            this.center = center;
        }

        public Center getCenter() {
            return center;
        }
    }
}
