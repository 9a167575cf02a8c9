/*
 * User account contract: sign in and out, read the current or a given user, check lactation, and
 * create or update a user, each as a Single. It also holds the status codes that results use.
 */
package sollenia.domain.repository;

import sollenia.domain.entity.User;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.domain.usecase.VerifyLactationUseCase;

import io.reactivex.Single;

public interface UserRepository {

    /**
     * force is passed through together with the credentials.
     */
    Single<SignInUseCase.SignInOutputs> signIn(String codeOption, String codeDocType, String docNumber, String dateOfBirth, boolean force);

    Single<Boolean> signOut();

    Single<User> getCurrentUser();

    Single<User> getUser(String userCode);

    Single<VerifyLactationUseCase.Outputs> verifyLactation(VerifyLactationUseCase.Inputs input);

    Single<CreateUserUseCase.CreateUserOutput> createOrUpdate(User user);


    /**
     * Result status for user operations; CreateUserOutput starts at NONE until a reason is set.
     */
    enum Reason {
        NONE,
        SUCCESS,
        UNKNOWN,
        AUTHENTICATION_ERROR,
        USER_NO_FOUND,
        USER_NO_CREATED,
        USER_NO_UPDATED;
    }

    /**
     * Each constant carries a fixed lowercase text, read back through getVal.
     */
    enum LactationReason {

        NO_FOUND("noencontrado"),
        DISALLOW("denegado"),
        INCORRECT("incorrecto"),
        OBSERVED("observado"),
        CORRECT("correcto");

        private final String val;

        LactationReason(String name) {
            this.val = name;
        }

        public String getVal() {
            return val;
        }
    }

}
