/*
 * Packs sign-in credentials into an input holder and hands them to the user repository, turning
 * the repository's single result into an observable stream of outputs. Each output wraps the
 * signed-in user, plus a mutable message and reason that callers can fill in afterwards. A null
 * user marks a failed attempt.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.User;
import sollenia.domain.repository.UserRepository;

import io.reactivex.Observable;

public final class SignInUseCase implements UseCase<SignInUseCase.SignInInputs,
        SignInUseCase.SignInOutputs> {

    private final UserRepository userRepository;

    public SignInUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Observable<SignInOutputs> execute(SignInInputs signInInputs) {
        // The repository answers with a Single, and toObservable adapts it to the Observable
        // contract of UseCase, so subscribers get one item and then completion, or an error.
        return userRepository.signIn(
                signInInputs.codeOption,
                signInInputs.codeDocType,
                signInInputs.docNumber,
                signInInputs.dateOfBirth,
                signInInputs.force
        ).toObservable();
    }


    /**
     * Immutable holder whose private fields are read only by execute above, which can reach them
     * because it is in the enclosing class.
     */
    public final static class SignInInputs implements InputParams {
        private final String codeOption;
        private final String codeDocType;
        private final String docNumber;
        private final String dateOfBirth;
        private final boolean force;

        public SignInInputs(String codeOption, String codeDocType, String docNumber, String dateOfBirth, boolean force) {
            this.codeOption = codeOption;
            this.codeDocType = codeDocType;
            this.docNumber = docNumber;
            this.dateOfBirth = dateOfBirth;
            this.force = force;
        }
    }


    public final static class SignInOutputs implements OutputResponse {
        private final User user;
        private String message;
        /**
         * Defaults to NONE, so an output built without an explicit reason never reports a null
         * reason.
         */
        private UserRepository.Reason reason = UserRepository.Reason.NONE;

        public SignInOutputs(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

        /**
         * Validity depends only on whether the user is null; the message and reason are not
         * consulted.
         */
        public boolean isInvalid() {
            return user == null;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public UserRepository.Reason getReason() {
            return reason;
        }

        public void setReason(UserRepository.Reason reason) {
            this.reason = reason;
        }
    }

}
