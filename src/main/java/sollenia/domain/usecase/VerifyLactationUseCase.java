/*
 * Checks lactation status for a document type and number by passing the input holder straight to
 * the user repository, which returns the outputs as a Single. Both nested holders are immutable
 * value objects with public final fields.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.UserRepository;

import io.reactivex.Single;

public final class VerifyLactationUseCase implements
        SingleUseCase<VerifyLactationUseCase.Inputs, VerifyLactationUseCase.Outputs> {

    private final UserRepository userRepository;

    public VerifyLactationUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Single<Outputs> execute(Inputs input) {
        return userRepository.verifyLactation(input);
    }


    /**
     * The document type and number are passed through as given; no format or null check happens
     * here.
     */
    public final static class Inputs {
        public final String docType;
        public final String docNumber;

        public Inputs(String docType, String docNumber) {
            this.docType = docType;
            this.docNumber = docNumber;
        }
    }


    /**
     * Carries the verification result: bank and date as strings, a message, and the
     * repository-defined reason. getReason returns the same value as the public reason field.
     */
    public final static class Outputs {
        public final String bank;
        public final String date;
        public final String message;
        public final UserRepository.LactationReason reason;

        public Outputs(String bank, String date, String message, UserRepository.LactationReason reason) {
            this.bank = bank;
            this.date = date;
            this.message = message;
            this.reason = reason;
        }

        public UserRepository.LactationReason getReason() {
            return reason;
        }
    }

}
