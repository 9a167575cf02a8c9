/*
 * Signs users in, stores and reads the local user, and checks lactation payment status. It
 * combines a Room data source and a web-service data source, with a mapper converting between API,
 * Room and domain users. A forced sign-in goes straight to the service; otherwise the local user
 * is tried first, and any local error falls back to the service. Results and many failures become
 * use-case outputs carrying a Reason, so they arrive as successful Singles rather than errors.
 * convert picks the output type by exception class, and callers cast the result.
 */
package sollenia.data.repository;

import android.arch.persistence.room.EmptyResultSetException;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sollenia.data.db.room.entity.UserRoom;
import sollenia.data.db.room.source.UserRoomDataSource;
import sollenia.data.exception.UserSignInException;
import sollenia.data.mapper.UserMapper;
import sollenia.data.ws.entity.CalmeDexRestApiError;
import sollenia.data.ws.entity.UserApi;
import sollenia.data.ws.entity.VerifyLactationResponse;
import sollenia.data.ws.source.UserWsDataSource;
import sollenia.domain.entity.User;
import sollenia.domain.repository.UserRepository;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.domain.usecase.UseCase;
import sollenia.domain.usecase.VerifyLactationUseCase;

import io.reactivex.Single;

public final class UserRepositoryImpl implements UserRepository {
    private final UserWsDataSource userWsDataSource;
    private final UserRoomDataSource userRoomDataSource;
    private final UserMapper userMapper;

    public UserRepositoryImpl(UserRoomDataSource userRoomDataSource,
                              UserWsDataSource userWsDataSource,
                              UserMapper userMapper){
        this.userRoomDataSource = userRoomDataSource;
        this.userWsDataSource = userWsDataSource;
        this.userMapper = userMapper;
    }

    @Override
    public Single<SignInUseCase.SignInOutputs> signIn(String codeOption,
                                           String codeDocType,
                                           String docNumber,
                                           String dateOfBirth,
                                           boolean force) {
        // When force is true the local Room user is skipped. A service error response becomes
        // AUTHENTICATION_ERROR with the service message; a success becomes SUCCESS or
        // USER_NO_FOUND depending on whether userApi is null.
        if (force) {
            // Network or service failures are wrapped in UserSignInException, so convert yields a
            // SignInOutputs with USER_NO_FOUND and that message. The cast is needed because
            // convert returns the shared OutputResponse type.
            return userWsDataSource.login(codeOption, codeDocType, docNumber, dateOfBirth)
                    .flatMap(loginResponse -> {
                        // flatMap with Single.just acts like map here; the branch only chooses
                        // between the error-response and user-API overloads of
                        // convertSignInOutput.
                        if (loginResponse.hasError())
                            return Single.just(convertSignInOutput(loginResponse));
                        else
                            return Single.just(convertSignInOutput(loginResponse.userApi));

                    }).onErrorReturn(throwable ->
                            (SignInUseCase.SignInOutputs) convert(new UserSignInException("Error red o servicio.", throwable)));


        } else{
            // The local lookup uses only document number and birth date. Any error from it, such
            // as Room's EmptyResultSetException when no row matches, is replaced by the same
            // service login as the forced path, so codeOption and codeDocType matter only in that
            // fallback.
            return userRoomDataSource.login(docNumber,dateOfBirth)
                    .map(this::convertSignInOutput)
                    .onErrorResumeNext(throwable ->

                            userWsDataSource.login(codeOption, codeDocType, docNumber, dateOfBirth)
                                    .flatMap(loginResponse -> {
                                        // Same branching as the forced path; a failure here is
                                        // wrapped with a slightly different message text.
                                        if (loginResponse.hasError())
                                            return Single.just(convertSignInOutput(loginResponse));
                                        else
                                            return Single.just(convertSignInOutput(loginResponse.userApi));

                                    })
                                    .onErrorReturn(throwable1 ->
                                            (SignInUseCase.SignInOutputs) convert(new UserSignInException("Error red/servicio.", throwable1)))

            );
        }
    }

    @Override
    public Single<VerifyLactationUseCase.Outputs> verifyLactation(VerifyLactationUseCase.Inputs inputs) {
        // Only document type and number are sent; createVerifyLactationOutputs decodes the raw
        // JSON response.
        return userWsDataSource.verifyLactation(inputs.docType,inputs.docNumber)
                .map(this::createVerifyLactationOutputs);
    }

    private VerifyLactationUseCase.Outputs
    createVerifyLactationOutputs(VerifyLactationResponse verifyLactationResponse) {
        // A service error gives NO_FOUND with empty strings for bank, date and message.
        if(verifyLactationResponse.hasError()) {
            return
                    new  VerifyLactationUseCase.Outputs("", "", "", LactationReason.NO_FOUND);
        }

        // If the "lacsmart" key is absent, getAsJsonArray returns null, and control falls to the
        // final NO_FOUND return with empty strings.
        JsonArray jsonArray = verifyLactationResponse.jsonObject.getAsJsonArray("lacsmart");
        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() > 0){
             // Only the first array element is read. Its "estado" text is compared, ignoring
             // letter case, with each LactationReason value in turn.
             String status = jsonArray.get(0).getAsJsonObject().get("estado").getAsString();

            // Only the CORRECT status fills the output: the message is the "estado" text itself,
            // together with "banco" and "fechapago". Each field must be present, since get returns
            // null for a missing member.
            if(LactationReason.CORRECT.getVal().equalsIgnoreCase(status)) {
                JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();

                String message = jsonObject.get("estado").getAsString();
                String nameBank = jsonObject.get("banco").getAsString();
                String datePayment = jsonObject.get("fechapago").getAsString();

                return
                        new  VerifyLactationUseCase.Outputs(nameBank, datePayment,
                                message,LactationReason.CORRECT);
            }

            // A status matching DISALLOW, INCORRECT or OBSERVED in any letter case selects that
            // reason, and anything else keeps NO_FOUND. Unlike the error and empty-array cases,
            // these outputs carry null rather than empty strings.
            LactationReason  lactationReason = LactationReason.NO_FOUND;
            if(LactationReason.DISALLOW.getVal().equalsIgnoreCase(status)){
                lactationReason = LactationReason.DISALLOW;

            }else if(LactationReason.INCORRECT.getVal().equalsIgnoreCase(status)) {
                lactationReason = LactationReason.INCORRECT;

            }else if(LactationReason.OBSERVED.getVal().equalsIgnoreCase(status)){
                lactationReason = LactationReason.OBSERVED;
            }

            return new  VerifyLactationUseCase.Outputs(null, null,null,lactationReason);
        }

        //Vacio lacsmar
        return
                new  VerifyLactationUseCase.Outputs("", "", "",
                        LactationReason.NO_FOUND);
    }


    /**
     * The mapper receives userApi even when it is null. The reason is then set to SUCCESS for a
     * user and USER_NO_FOUND for null.
     */
    private SignInUseCase.SignInOutputs convertSignInOutput(UserApi userApi){
        SignInUseCase.SignInOutputs signInOutputs
                = new SignInUseCase.SignInOutputs(userMapper.apiToDomain(userApi));
        signInOutputs.setReason( (userApi != null) ? Reason.SUCCESS : Reason.USER_NO_FOUND );
        return signInOutputs;
    }

    /**
     * Used for service error responses: the output has no user and carries the service's error
     * description as its message.
     */
    private SignInUseCase.SignInOutputs convertSignInOutput(CalmeDexRestApiError restApiError){
        SignInUseCase.SignInOutputs signInOutputs
                = new SignInUseCase.SignInOutputs(null);
        signInOutputs.setReason(Reason.AUTHENTICATION_ERROR);
        signInOutputs.setMessage( restApiError.getDesError());
        return signInOutputs;
    }

    @Override
    public Single<CreateUserUseCase.CreateUserOutput> createOrUpdate(User user) {
        // The domain user is converted to a Room entity before insertion. A returned row maps to
        // SUCCESS and a null row to USER_NO_UPDATED. A failure goes through convert, which gives
        // USER_NO_CREATED with the exception message for exceptions other than
        // EmptyResultSetException and UserSignInException.
        return userRoomDataSource.insertUser(userMapper.domainToRoom(user))
                .map(this::convertCreateUserOutput)
                .onErrorReturn(throwable -> (CreateUserUseCase.CreateUserOutput) convert(throwable));
    }


    @Override
    public Single<User> getCurrentUser() {
        // No fallback or error mapping here: errors from the Room source, such as a missing active
        // user, reach the subscriber unchanged.
        return userRoomDataSource.getActiveUser().map(userMapper::roomToDomain);
    }

    @Override
    public Single<User> getUser(String userId) {
        return userRoomDataSource.getUserById(userId).map(userMapper::roomToDomain);
    }

    @Override
    public Single<Boolean> signOut() {
        // Logout is delegated entirely to the Room source, including its Boolean result and any
        // error.
        return userRoomDataSource.logout();
    }


    /**
     * Local-login counterpart of the API overload: a null row gives USER_NO_FOUND, any other row
     * SUCCESS.
     */
    private SignInUseCase.SignInOutputs convertSignInOutput(UserRoom userRoom){
        SignInUseCase.SignInOutputs signInOutputs
                = new SignInUseCase.SignInOutputs(userMapper.roomToDomain(userRoom));
        if ( userRoom == null )
            signInOutputs.setReason(Reason.USER_NO_FOUND);
        else
            signInOutputs.setReason( Reason.SUCCESS );

        return signInOutputs;
    }

    /**
     * A null row from the insert gives USER_NO_UPDATED, any other row SUCCESS, with the mapped
     * user attached.
     */
    private CreateUserUseCase.CreateUserOutput convertCreateUserOutput(UserRoom userRoom) {
        CreateUserUseCase.CreateUserOutput createUserOutput
                = new CreateUserUseCase.CreateUserOutput(userMapper.roomToDomain(userRoom));
        if ( userRoom == null )
            createUserOutput.setReason(Reason.USER_NO_UPDATED);
        else
            createUserOutput.setReason( Reason.SUCCESS );

        return createUserOutput;
    }

    /**
     * Chooses the output type by exception class. EmptyResultSetException and UserSignInException
     * give SignInOutputs with USER_NO_FOUND; anything else gives CreateUserOutput with
     * USER_NO_CREATED. Both carry the throwable's message and no user, and each caller casts to
     * the type it returns.
     */
    private UseCase.OutputResponse convert(Throwable throwable){
        if ( throwable instanceof EmptyResultSetException
                || throwable instanceof UserSignInException) {
            SignInUseCase.SignInOutputs signInOutputs = new SignInUseCase.SignInOutputs(null);
            signInOutputs.setReason(Reason.USER_NO_FOUND);
            signInOutputs.setMessage(throwable.getMessage());
            return signInOutputs;
        }
        else {
            CreateUserUseCase.CreateUserOutput createUserOutput = new CreateUserUseCase.CreateUserOutput(null);
            createUserOutput.setReason(Reason.USER_NO_CREATED);
            createUserOutput.setMessage(throwable.getMessage());
            return createUserOutput;
        }

    }

}
