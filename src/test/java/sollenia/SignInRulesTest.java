/*
 * Checks the rules under sign-in without the UI: the DNI, C.E. and birth-date validators, and the
 * outcomes UserRepository.signIn gives for matching, mismatching, locally stored and unreachable
 * cases. The check helper compares a ValidatorResult's message and its canPass flag together, so a
 * null expected message means the input must pass. repositorySignInOutcomes depends on its order
 * of steps. It stores a user locally, then points the calmedex.api.url system property at an
 * address that does not answer, and builds a fresh repository so that later calls can only be
 * answered from local data.
 */
package sollenia;

import android.app.Application;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sollenia.di.module.UserModule;
import sollenia.domain.repository.UserRepository;
import sollenia.domain.repository.UserRepository.Reason;
import sollenia.domain.usecase.SignInUseCase.SignInOutputs;
import sollenia.ui.validator.Validable.ValidatorResult;
import sollenia.ui.validator.ValidateCe;
import sollenia.ui.validator.ValidateDateOfBirthFormat;
import sollenia.ui.validator.ValidateDni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules sign-in rests on: the input validators and the repository's sign-in outcomes. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest extends JobTestBase {

    @Test
    public void validatorsRejectWrongDocumentsAndDates() {
        check(ValidateDni.newInstance().validate(""), "El DNI no puede ser vacío.");
        // A DNI must be exactly 8 digits: both 7 and 9 digits give the same message.
        check(ValidateDni.newInstance().validate("4587321"), "El DNI no puede ser mayor o menor a 8 dígitos.");
        check(ValidateDni.newInstance().validate("458732160"), "El DNI no puede ser mayor o menor a 8 dígitos.");
        check(ValidateDni.newInstance().validate("45873216"), null);
        check(ValidateCe.newInstance(9).validate(""), "El C.E. no puede ser vacío.");
        // Ten digits exceed the maximum of 9 passed to newInstance; the expected message keeps the
        // double space exactly as the validator returns it.
        check(ValidateCe.newInstance(9).validate("0012345678"), "El  C.E. no puede ser mayor a 9 dígitos");
        check(ValidateCe.newInstance(9).validate("001234567"), null);
        ValidateDateOfBirthFormat date = ValidateDateOfBirthFormat.newInstance("dd/mm/yyyy");
        check(date.validate(""), "Formato incorrecto.");
        // Ten characters without slashes fail with a message quoting the pattern, while the empty
        // string fails with the shorter message above.
        check(date.validate("9907198812"), "La fecha ingresada no tiene el formato indicado: 'dd/mm/yyyy'");
        check(date.validate("14/07/1988"), null);
    }

    @Test
    public void repositorySignInOutcomes() {
        UserRepository repository = repository();
        SignInOutputs ok = signIn(repository, "45873216", "14/07/1988", true);
        assertEquals(Reason.SUCCESS, ok.getReason());
        assertEquals("ROSA QUISPE", ok.getUser().getName());
        assertEquals("512", ok.getUser().getCenterCode());

        SignInOutputs wrongDate = signIn(repository, "45873216", "15/07/1988", true);
        // A known document with the wrong birth date gives AUTHENTICATION_ERROR and a null user,
        // with the message text the repository passes on.
        assertEquals(Reason.AUTHENTICATION_ERROR, wrongDate.getReason());
        assertNull(wrongDate.getUser());
        assertEquals("La fecha de nacimiento no coincide con la registrada para el documento ingresado.",
                wrongDate.getMessage());

        // Not stored locally: the service answers.
        SignInOutputs notLocal = signIn(repository, "10458932", "03/11/1975", false);
        assertEquals("JORGE RAMIREZ", notLocal.getUser().getName());

        // createOrUpdate stores the signed-in user locally, and blockingGet waits for the write to
        // finish before the service address is changed.
        repository.createOrUpdate(ok.getUser()).subscribeOn(Schedulers.io()).blockingGet();
        System.setProperty("calmedex.api.url", "http://127.0.0.1:1/CitasWS_EEL/rest/services/");
        // The property is read when a repository is built, so the repository is rebuilt here to
        // pick up the new address.
        repository = repository();
        // Stored locally: found without the service.
        SignInOutputs local = signIn(repository, "45873216", "14/07/1988", false);
        assertEquals(Reason.SUCCESS, local.getReason());
        assertEquals("ROSA QUISPE", local.getUser().getName());
        // Stored locally with another birth date: the service is asked, and it is down.
        assertEquals(Reason.USER_NO_FOUND, signIn(repository, "45873216", "15/07/1988", false).getReason());

        // With force set to true the repository goes to the service, and a failed call becomes
        // USER_NO_FOUND with a null user and a generic network message.
        SignInOutputs down = signIn(repository, "10458932", "03/11/1975", true);
        assertEquals(Reason.USER_NO_FOUND, down.getReason());
        assertNull(down.getUser());
        assertEquals("Error red o servicio.", down.getMessage());
    }

    /**
     * Builds a new repository from UserModule on each call, so the calmedex.api.url value in force
     * at that moment is used.
     */
    private static UserRepository repository() {
        Application app = RuntimeEnvironment.getApplication();
        return UserModule.newInstance(app).provideUserRepository();
    }

    private static SignInOutputs signIn(UserRepository repository, String doc, String birthday, boolean force) {
        // The first two arguments are passed fixed as "1" and "1". subscribeOn(io) runs the work
        // off the test thread, and blockingGet waits for the single result, rethrowing any error.
        return repository.signIn("1", "1", doc, birthday, force).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void check(ValidatorResult result, String message) {
        // Both fields are checked so a result cannot carry a message while still passing, or pass
        // with no message yet be marked as failing.
        assertEquals(message, result.info);
        assertEquals(message == null, result.canPass);
    }
}
