/*
 * Creates or updates a user. execute unwraps the User from CreateUserInput, calls
 * UserRepository.createOrUpdate, and converts the resulting Single into an Observable that emits
 * one output and completes, or errors.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.User;
import sollenia.domain.repository.UserRepository;

import io.reactivex.Observable;

public final class CreateUserUseCase implements
        UseCase<CreateUserUseCase.CreateUserInput, CreateUserUseCase.CreateUserOutput> {

    private final UserRepository userRepository;

    public CreateUserUseCase(final UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Observable<CreateUserOutput> execute(final CreateUserInput inputParams) {
        // toObservable is needed because this class implements UseCase, whose overridden execute
        // returns an Observable.
        return userRepository.createOrUpdate(inputParams.user).toObservable();
    }

    public static final class CreateUserInput implements InputParams {

        /**
         * Private, and read only by execute within the enclosing class.
         */
        private final User user;

        public CreateUserInput(final User user) {
            this.user = user;
        }
    }

    public static final class CreateUserOutput implements OutputResponse {

        public final User user;
        private String message;

        /**
         * Starts at NONE and keeps that value until setReason is called; message likewise stays
         * null until set.
         */
        private UserRepository.Reason reason = UserRepository.Reason.NONE;

        public CreateUserOutput(User user) {
            this.user = user;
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
