/*
 * Drives sign-in. It keeps the selected document type as an index, validates the form, then chains
 * three use cases, each run off the main thread and observed on it. A successful sign-in creates
 * the local user, and a created user leads to setting the session. A saved session opens the main
 * screen, closes this one and logs a successful login; other results become messages on the view.
 * Every subscription goes into one CompositeDisposable that onFinalize disposes, and attachView
 * must come first, since the methods here call the view.
 */
package sollenia.ui.view.auth.signin;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import sollenia.domain.constant.DocType;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SetSessionUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.ui.helper.SanityCheck;
import sollenia.ui.validator.Validable;
import sollenia.ui.validator.ValidateCe;
import sollenia.ui.validator.ValidateDateOfBirthFormat;
import sollenia.ui.validator.ValidateDni;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class SignInPresenterImpl implements SignInContract.Presenter {
    private SignInContract.View signInView;
    private final CompositeDisposable disposable;
    /**
     * Three parallel arrays in the same order, DNI then CE, all indexed by docTypeValIndex; the
     * dialog shows docTypeNames, so the position it returns fits all three.
     */
    private final String[] docTypeValues;
    private final String[] docTypeNames;
    private final String[] docTypeDescriptions;
    /**
     * Starts at 0, the DNI entry, matching onInitialize, which sets up the DNI watcher and length
     * limit.
     */
    private int docTypeValIndex;
    private final SignInUseCase signInUseCase;
    private final CreateUserUseCase createUserUseCase;
    private final SetSessionUseCase setSessionUseCase;

    public SignInPresenterImpl(SignInUseCase signInUseCase, CreateUserUseCase createUserUseCase, SetSessionUseCase setSessionUseCase) {
        disposable = new CompositeDisposable();
        docTypeValues = new String[]{
                DocType.DNI.getValue(), DocType.CE.getValue()
        };
        docTypeNames = new String[]{
                DocType.DNI.getName(), DocType.CE.getName()
        };
        docTypeDescriptions = new String[]{
                DocType.DNI.getDescription(), DocType.CE.getDescription()
        };
        docTypeValIndex = 0;
        this.signInUseCase = signInUseCase;
        this.createUserUseCase = createUserUseCase;
        this.setSessionUseCase = setSessionUseCase;
    }

    @Override
    public void signIn(String docNumber, String birthday) {
        final String org = "1";
        final String docType = docTypeValues[docTypeValIndex];

        // Validation stops at the first failure, so a bad document number leaves the birthday
        // unchecked and no request is sent.
        if (!validateDocNumber(docNumber)) return;
        if (!validateDateOfBirth(birthday)) return;

        // Progress is switched on before subscribing; both handlers below switch it off again.
        signInView.notifySignInProgress(true);
        disposable.add(signInUseCase
                .execute(new SignInUseCase.SignInInputs(org, docType, docNumber, birthday, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlerSignInOutput, this::handlerSignInException)
        );
    }

    private void handlerSignInOutput(SignInUseCase.SignInOutputs signInOutputs) {
        // Progress ends for every reason before branching: SUCCESS goes on to create the local
        // user, the two known failures show the use case's message, and anything else shows a
        // fixed text.
        signInView.notifySignInProgress(false);
        switch (signInOutputs.getReason()) {
            case SUCCESS:
                processUser(signInOutputs.getUser());
                break;
            case USER_NO_FOUND:
            case AUTHENTICATION_ERROR:
                signInView.notifyMessage(signInOutputs.getMessage());
                break;
            default:
                signInView.notifyMessage("Error desconocido.");
                break;
        }
    }

    private void handlerSignInException(Throwable throwable) {
        signInView.notifyMessage("Hubo un error: " + throwable.getMessage());
        signInView.notifySignInProgress(false);
        signInView.enabledSignInButton(true);
    }

    @Override
    public void createUser(User user) {
        disposable.add(createUserUseCase.execute(new CreateUserUseCase.CreateUserInput(user))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlerCreateUserOutput, this::handlerCreateUserException));
    }

    @Override
    public void onGetDocTypeValues() {
        signInView.showDocTypeDialogSelector(docTypeNames);
    }

    @Override
    public void onDocTypeSelected(int which, String docTypeName) {
        docTypeValIndex = which;
        signInView.setDocTypeNameText(docTypeName);

        signInView.showQuickMessage(String.format(Locale.getDefault(),
                "%s: %s%s",
                "Ha seleccionado",
                docTypeDescriptions[docTypeValIndex],
                "."));

        // The switch maps which through DocType.values(), so it relies on DNI and CE being
        // declared first and in that order, as in the arrays.
        switch (DocType.values()[which]) {
            case DNI:
                signInView.addTextWatcherForDni();
                signInView.fixDocNumberMaxSizeDni();
                break;
            case CE:
                signInView.addTextWatcherForCe();
                signInView.fixDocNumberMaxSizeCe();
                break;
        }
    }

    private void handlerCreateUserOutput(CreateUserUseCase.CreateUserOutput createUserOutput) {
        // Only SUCCESS goes on to the session step; other reasons end the chain with a message,
        // which is the reason's enum name for unlisted ones.
        switch (createUserOutput.getReason()) {
            case SUCCESS:
                handlerCreateSession(createUserOutput);
                break;
            case USER_NO_CREATED:
                signInView.notifyMessage("Intentelo nuevamente.");
                break;
            default:
                signInView.notifyMessage(createUserOutput.getReason().name());
        }
    }

    private void handlerCreateSession(CreateUserUseCase.CreateUserOutput createUserOutput) {
        // Sets the session flag to true. On success the welcome message is shown, the main screen
        // opened and this one closed before the login is logged as successful; a failure here only
        // logs a failed login and shows the user nothing.
        disposable.add(setSessionUseCase.execute(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                            Log.d("Session", "Session error: " + saved);
                            signInView.notifyMessage("Bienvenido! " + createUserOutput.user.getName());
                            signInView.openMainScreen();
                            signInView.closeThisScreen();

                            Answers.getInstance()
                                    .logLogin(new LoginEvent()
                                            .putSuccess(true)
                                            .putMethod("signIn: " + createUserOutput.user.getDocumentNumber()));
                        },
                        throwable -> Answers.getInstance().logLogin(new LoginEvent()
                                .putSuccess(false)
                                .putMethod("signIn Error: " + throwable.getMessage()))));
    }

    private void handlerCreateUserException(Throwable throwable) {
        signInView.notifyMessage("No se pudo guardar el usuario: " + throwable.getMessage());
    }

    private void processUser(User user) {
        createUser(user);
    }

    @Override
    public void onInitialize() {
        // The default type is DNI, so its watcher and length limit are applied at start, matching
        // docTypeValIndex 0.
        signInView.addTextWatcherForDni();
        signInView.fixDocNumberMaxSizeDni();
    }

    @Override
    public void attachView(SignInContract.View mvpView) {
        signInView = mvpView;
    }

    @Override
    public void onFinalize() {
        // Disposes only when something was added; after dispose, the composite disposes any later
        // add at once, so this presenter cannot start new work.
        if (disposable.size() > 0) {
            disposable.dispose();
            disposable.clear();
        }
    }

    private boolean validateDateOfBirth(String birthday) {
        // Checked against the dd/mm/yyyy pattern; the info is always handed to the view, which
        // shows only non-empty text.
        final Validable.ValidatorResult validatorResult = ValidateDateOfBirthFormat
                .newInstance("dd/mm/yyyy")
                .validate(birthday);
        signInView.showDateOfBirthInputError(validatorResult.info);
        return validatorResult.canPass;
    }

    private boolean validateDocNumber(String docNumber) {
        Validable.ValidatorResult validatorResult;
        // DNI uses its own validator; every other type is checked as CE, using the view's CE
        // length.
        if (DocType.values()[docTypeValIndex].equals(DocType.DNI)) {
            validatorResult = ValidateDni.newInstance().validate(docNumber);
        } else {
            validatorResult = ValidateCe.newInstance(signInView.getCeSize()).validate(docNumber);
        }
        signInView.showDocNumberInputError(validatorResult.info);
        return validatorResult.canPass;
    }

    private void checkNotNull(Object objectToCheck, String perhapsMessage) {
        SanityCheck.notNull(objectToCheck, perhapsMessage);
    }
}
