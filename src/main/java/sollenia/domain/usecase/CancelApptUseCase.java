/*
 * Cancels an appointment by unpacking the Input's three identifiers and passing them, in the same
 * order, to ApptRepository.cancelAppt. The Single it returns is handed back unchanged.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.ApptRepository;

import io.reactivex.Single;

/**
 * Use case to cancel an appointment
 */
public final class CancelApptUseCase implements SingleUseCase<CancelApptUseCase.Input, CancelApptUseCase.Output> {

    private final ApptRepository apptRepository;

    public CancelApptUseCase(ApptRepository apptRepository) {
        this.apptRepository = apptRepository;
    }

    @Override
    public Single<Output> execute(final Input inputs) {
        return apptRepository.cancelAppt(inputs.docTypeNumber,
                inputs.docNumber, inputs.apptNumber);
    }

    public static class Input {
        /**
         * Package-private final fields, read directly by execute; they are set once in the
         * constructor, which does not check them for null.
         */
        final String docTypeNumber;
        final String docNumber;
        final String apptNumber;

        public Input(String docTypeNumber, String docNumber, String apptNumber) {
            this.docTypeNumber = docTypeNumber;
            this.docNumber = docNumber;
            this.apptNumber = apptNumber;
        }
    }

    public static class Output {

        /**
         * isCancelled reports the outcome and message holds the accompanying text.
         */
        public final String message;
        public final boolean isCancelled;

        public Output(String message, boolean isCancelled) {
            this.message = message;
            this.isCancelled = isCancelled;
        }
    }
}
