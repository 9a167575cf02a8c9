/*
 * Base class for Robolectric tests that talk to a local replacement of the web service. Before
 * each test it starts the server and puts the server's base URL in a system property, and after
 * each test it stops the server and removes the property. The static helpers run the main looper
 * until a condition holds, sign in the way the app does by chaining three use cases, and read a
 * TextView's text by view id.
 */
package sollenia;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import calmedexws.CalmeDexWsServer;
import io.reactivex.schedulers.Schedulers;
import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.SignInUseCase;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh web-service replacement on a free loopback port, which the app
 * reaches through the "calmedex.api.url" setting.
 */
public abstract class JobTestBase {

    protected CalmeDexWsServer server;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the server pick any free port, so getBaseUrl is read only after start to get
        // the real address.
        server = CalmeDexWsServer.start(0);
        // The property is set only once the server is listening, so any request made during the
        // test reaches this test's server.
        System.setProperty("calmedex.api.url", server.getBaseUrl());
    }

    @After
    public void stopService() {
        server.stop();
        // Clearing the property leaves no stopped server's address for later code in the same JVM.
        System.clearProperty("calmedex.api.url");
    }

    /** Runs the main looper until the condition holds, as the app's background work ends. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 10 seconds; with a 20 ms pause per round, that is roughly 500 checks before
        // the test fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Idling runs every task queued on the main thread, so results that background threads
            // post back are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // A condition that is already true still gets one idle pass, and an exception thrown
            // by the condition ends the wait and fails the test.
            if (condition.call()) {
                return;
            }
            // The pause gives background threads time to finish their work before the looper is
            // drained again.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Signs in as the sign-in screen does: service login, user stored in Room, session flag set. */
    public static User signIn(String docType, String docNumber, String birthday) {
        Context context = getApplication();
        UserModule users = UserModule.newInstance(context);
        // blockingFirst waits on the io thread for the first sign-in result, and that user is then
        // stored, so storing cannot start before sign-in returns.
        User user = users.provideSignInUserUseCase()
                .execute(new SignInUseCase.SignInInputs("1", docType, docNumber, birthday, true))
                .subscribeOn(Schedulers.io()).blockingFirst().getUser();
        users.provideCreateUserUseCase().execute(new CreateUserUseCase.CreateUserInput(user))
                .subscribeOn(Schedulers.io()).blockingFirst();
        // The session flag is set last and waited on with blockingGet, so a MainActivity built
        // right after this call finds the session.
        SessionModule.newInstance(context).provideSetSessionUseCase().execute(true)
                .subscribeOn(Schedulers.io()).blockingGet();
        return user;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // An id that is missing, or that belongs to a view that is not a TextView, throws instead
        // of returning text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
