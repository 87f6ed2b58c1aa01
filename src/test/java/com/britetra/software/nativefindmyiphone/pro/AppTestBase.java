/*
 * Base for the Robolectric tests. Before each test it clears the app's singletons, writes DATA to
 * a temporary file and starts a StandInServer on it. After each test it stops the map screen's
 * updates and the server. The static helpers drive the UI and pump the main looper: waitFor polls
 * a condition, next builds the activity started last, login fills and submits the login form, and
 * returnTo delivers a finished screen's result. start and startLoggedIn chain these, from
 * MainActivity through the login screen and back to the map.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Starts the stand-in server with the tests' data and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Accounts and places the server answers from: three iCloud accounts (two devices, one asking
     * for a code, and one marked redirect with no devices), two Android accounts with PINs (three
     * devices, and one device without coordinates) and three places near the devices. Tests count
     * on these values, e.g. three rows on the manage devices screen.
     */
    static final String DATA = "{\"icloud\":["
            + "{\"appleId\":\"anna@example.com\",\"password\":\"apple-pass\",\"devices\":["
            + "{\"id\":\"ip1\",\"name\":\"iPhone\",\"latitude\":48.8584,\"longitude\":2.2945},"
            + "{\"id\":\"ip2\",\"name\":\"iPad\",\"latitude\":48.8606,\"longitude\":2.3376}]},"
            + "{\"appleId\":\"ben@example.com\",\"password\":\"ben-pass\",\"code\":\"123456\",\"devices\":["
            + "{\"id\":\"ip3\",\"name\":\"Ben phone\",\"latitude\":51.5,\"longitude\":-0.12}]},"
            + "{\"appleId\":\"cara@example.com\",\"password\":\"cara-pass\",\"redirect\":true,\"devices\":[]}],"
            + "\"android\":[{\"email\":\"dan@example.com\",\"pin\":\"4321\",\"devices\":["
            + "{\"id\":\"a1\",\"name\":\"Pixel\",\"latitude\":52.5163,\"longitude\":13.3777},"
            + "{\"id\":\"a2\",\"name\":\"Tablet\",\"latitude\":52.52,\"longitude\":13.405},"
            + "{\"id\":\"a3\",\"name\":\"Watch\",\"latitude\":52.53,\"longitude\":13.41}]},"
            + "{\"email\":\"eve@example.com\",\"pin\":\"1111\",\"devices\":[{\"id\":\"e1\",\"name\":\"Lost phone\"}]}],"
            + "\"places\":["
            + "{\"name\":\"Tower Cafe\",\"latitude\":48.8583,\"longitude\":2.295,\"address\":\"5 Avenue Anatole France\",\"rating\":4.4,\"openNow\":true},"
            + "{\"name\":\"River Cafe\",\"latitude\":48.861,\"longitude\":2.338,\"address\":\"Rue de Rivoli\",\"rating\":4.1,\"openNow\":false},"
            + "{\"name\":\"Gate Cafe\",\"latitude\":52.516,\"longitude\":13.378,\"address\":\"Pariser Platz\",\"rating\":4.6,\"openNow\":true}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started afresh for every test by startServer; its log is read by the tests.
     */
    StandInServer server;
    MainActivity main;

    @Before
    public void startServer() throws Exception {
        // The app's singletons outlive a test; each test starts from a new process state.
        for (Class<?> type : new Class<?>[] {UserDatabase.class, ContentLoader.class, ICloudClient.class,
                BackendConnector.class, CredentialsHolder.class}) {
            // Every listed class must have a static field named instance, or getDeclaredField
            // throws and setup fails. Setting it to null means no object from an earlier test is
            // reused.
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // A static flag that the instance reset above doesn't cover, so it is cleared on its own.
        ICloudClient.hsaChallengeRequired = false;
        File data = folder.newFile("data.json");
        Files.writeString(data.toPath(), DATA);
        // The port comes from the standin.port system property, or 18089 if unset. start() returns
        // the server, so the field holds the started instance.
        server = new StandInServer(Integer.getInteger("standin.port", 18089), data.toPath()).start();
    }

    @After
    public void stopServer() {
        // main is set only by start or by tests that build MainActivity themselves; tests that
        // never open the map leave it null.
        if (main != null) {
            main.stopUpdating();
        }
        server.stop();
    }

    /**
     * Polls for up to 15 s. Each round runs the main looper's queued messages, so results posted
     * from worker threads reach the UI. It then checks the condition and sleeps 10 ms. A condition
     * that already holds returns after the first idle.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A condition that never holds fails the test with an AssertionError once the deadline
        // passes.
        fail("condition not met in time");
    }

    /** Presses a button of the dialog; its listener runs once the main looper has its message. */
    static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each start can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the login form and presses sign in; waits for the login to end. */
    static LoginActivity login(LoginActivity login, boolean icloud, String user, String password) {
        // The toggle picks iCloud or Android login before the fields are filled.
        login.findViewById(icloud ? R.id.login_toggle_icloud : R.id.login_toggle_android).performClick();
        type(login, R.id.login_email, user);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.sign_in_button).performClick();
        // loginTask returning to null is the only end signal; it does so after success and after
        // failure.
        waitFor(() -> login.loginTask == null);
        return login;
    }

    /** Starts the app with the given poll period and logs in on the login screen it opens. */
    MainActivity start(long pollPeriod, boolean icloud, String user, String password) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set right after setup and before the login result is delivered. BackendScreensTest
        // passes 5 for quick polls; startLoggedIn passes 5000.
        main.pollPeriod = pollPeriod;
        // Setup of MainActivity opens LoginActivity; returnTo then hands MainActivity that
        // screen's result.
        returnTo(main, login(next(main, LoginActivity.class), icloud, user, password));
        return main;
    }

    /** Starts the app, logs in on the login screen it opens, and waits for the first devices. */
    MainActivity startLoggedIn(boolean icloud, String user, String password) {
        start(5000, icloud, user, password);
        // The devices have arrived and the camera is fitted on them.
        waitFor(() -> !main.devices.isEmpty() && main.map.getCameraPosition().target.latitude != 0);
        return main;
    }

    /** Hands the result of a screen that the map screen started back to it, as the system does. */
    static void returnTo(MainActivity main, Activity finished) {
        // The finished screen's own starting intent and result code are used; the data is always
        // null, so only the code reaches onActivityResult.
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }
}
