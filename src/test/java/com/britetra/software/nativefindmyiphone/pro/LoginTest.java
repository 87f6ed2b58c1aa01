/*
 * Tests the app's start, the licence and EULA dialogs, and the login screen. This covers iCloud
 * and Android logins against the server's accounts, the two-factor code dialog, counting of wrong
 * passwords and the delay they cause, field checks, and saved accounts in the row list. Most tests
 * build LoginActivity on its own through loginScreen. The start and two-factor tests build
 * MainActivity so that returnTo shows how it reacts to a login that ends without success.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the licence check and the login screen. */
public class LoginTest extends AppTestBase {

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void startOpensLoginWithTheEulaOnceCountsLaunchAndClosesWithoutLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first creation of MainActivity counts one launch in the apprater preferences.
        assertEquals(1, main.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        // No dialog shows over MainActivity itself; they come with the login screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        LoginActivity login = next(main, LoginActivity.class);
        // The EULA shows over the login screen, under the licence dialog.
        AlertDialog eula = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        // The EULA title is the app name, a space and a v, then the version.
        assertTrue(shadowOf(eula).getTitle().toString().startsWith(login.getString(R.string.app_name) + " v"));
        press(eula, DialogInterface.BUTTON_POSITIVE);
        // Accepting stores appeula as true in the default shared preferences.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("appeula", false));
        // A second login screen shows only the licence dialog. Counting the first screen's EULA
        // and licence dialog, three dialogs were shown in all.
        loginScreen();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // No login ran, so the result code is still the default, and MainActivity closes on it.
        returnTo(main, login);
        assertTrue(main.isFinishing());
    }

    @Test
    public void licenceIsRefusedAndItsDialogClosesTheApp() {
        LoginActivity login = loginScreen();
        // The licence check refuses here, so the latest dialog is the unlicensed one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle());
        // Not cancelable, so only its button leaves it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The ad stand-ins never fill: the ad frames stay empty.
        assertEquals(0, ((ViewGroup) login.findViewById(R.id.loginAdView)).getChildCount());
        assertEquals(View.GONE, login.findViewById(R.id.fan_native_ad_container).getVisibility());
        // The positive button finishes the login screen, which closes the app.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void icloudLoginThroughRestStoresCredentialsAlsoAfterARedirect() {
        // The plain account and the one the server marks redirect must both end logged in.
        for (String[] account : new String[][] {{"anna@example.com", "apple-pass"}, {"cara@example.com", "cara-pass"}}) {
            LoginActivity login = login(loginScreen(), true, account[0], account[1]);
            assertTrue(login.isFinishing());
            // Both leave loggedIn set, a non-null partition and the alias icloud. The Android
            // login below stores a null partition instead.
            assertTrue(ICloudClient.getInstance().loggedIn);
            assertEquals(account[0], CredentialsHolder.getInstance().getUsername());
            assertNotNull(CredentialsHolder.getInstance().getPartition());
            assertEquals("icloud", CredentialsHolder.getInstance().getAlias());
        }
    }

    /**
     * Ticks the two-factor box and then runs the usual helper, which returns once the first step
     * has ended and the code dialog is up.
     */
    private static LoginActivity twoFactorLogin(LoginActivity login, boolean icloud, String user, String password) {
        ((android.widget.CheckBox) login.findViewById(R.id.login_two_factor)).setChecked(true);
        return login(login, icloud, user, password);
    }

    @Test
    public void twoFactorLoginRejectsAWrongCodeAcceptsTheRightOneAndLeavingBeforeItClosesTheApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account with a code in DATA; its login stops at the code dialog.
        LoginActivity left = twoFactorLogin(next(main, LoginActivity.class), true, "ben@example.com", "ben-pass");
        // Cancelling the code dialog, pressing back and confirming leaves the screen with no login
        // done.
        press(left.twoFactorDialog, DialogInterface.BUTTON_NEGATIVE);
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        returnTo(main, left);
        // A login screen that closes without success makes MainActivity close as well.
        assertTrue(main.isFinishing());

        LoginActivity login = twoFactorLogin(loginScreen(), true, "ben@example.com", "ben-pass");
        // The first step alone does not set loggedIn; only the right code completes the login.
        assertFalse(ICloudClient.getInstance().loggedIn);
        assertTrue(login.twoFactorDialog.isShowing());
        assertFalse(login.isFinishing());
        login.twoFactorCodeView.setText("000000");
        // The button is clicked directly, not through press, so waitFor pumps the looper while the
        // code is checked.
        login.twoFactorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // twoFactorTries counts wrong codes, so reaching 1 means the check of the wrong code has
        // ended.
        waitFor(() -> login.twoFactorTries == 1);
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        login.twoFactorCodeView.setText("123456");
        login.twoFactorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        // The right code closes the dialog, and the screen finishes with RESULT_OK.
        assertFalse(login.twoFactorDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The box is iCloud's only: an Android login with it ticked asks for no code.
        assertTrue(twoFactorLogin(loginScreen(), false, "dan@example.com", "4321").isFinishing());
    }

    @Test
    public void androidLoginThroughTheBackend() {
        // An Android login stores the alias android and no partition, unlike iCloud.
        LoginActivity login = login(loginScreen(), false, "dan@example.com", "4321");
        assertTrue(login.isFinishing());
        assertEquals("android", CredentialsHolder.getInstance().getAlias());
        assertNull(CredentialsHolder.getInstance().getPartition());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndCountsAttemptsPerAccount() {
        // A failed login keeps the screen open, puts the incorrect-password error on the field and
        // stores no username.
        LoginActivity login = login(loginScreen(), false, "dan@example.com", "9999");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.error_incorrect_password), login.passwordView.getError().toString());
        assertNull(CredentialsHolder.getInstance().getUsername());
        // A second failure for the same account, then one iCloud failure for another account.
        login(login, false, "dan@example.com", "9998");
        login(login, true, "anna@example.com", "wrong");
        // Stored values start at 0 on an account's first failure: two failures give 1, one gives
        // 0. Both lookup keys are built with false.
        assertEquals(Integer.valueOf(1), login.loginAttempts.get(new LoginAttemptKey(login, "dan@example.com", false)));
        assertEquals(Integer.valueOf(0), login.loginAttempts.get(new LoginAttemptKey(login, "anna@example.com", false)));
        // From the fifth failure on, the progress stays up for ten seconds per counted attempt.
        login(login, false, "dan@example.com", "9997");
        login(login, false, "dan@example.com", "9996");
        // After the fourth failure the progress view is already hidden again.
        assertEquals(View.GONE, login.progressView.getVisibility());
        // The fifth failure stores 4, so the delay is 4 × 10 s = 40 s: still visible at 39 s, gone
        // by 41 s.
        login(login, false, "dan@example.com", "9995");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertEquals(View.VISIBLE, login.progressView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, login.progressView.getVisibility());
    }

    @Test
    public void emptyEmailShowsTheFieldErrorAndStartsNoLogin() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_password, "secret");
        // An empty e-mail is caught before any task: the field gets an error and loginTask stays
        // null.
        login.findViewById(R.id.sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        assertNull(login.loginTask);
        type(login, R.id.login_email, "dan@example.com");
        // With an e-mail but an empty password, the error moves to the password field.
        type(login, R.id.login_password, "");
        login.findViewById(R.id.sign_in_button).performClick();
        assertNotNull(login.passwordView.getError());
        assertNull(login.loginTask);
    }

    @Test
    public void rememberedAccountLogsInFromItsRowAndIsRemovedAfterConfirm() {
        LoginActivity first = loginScreen();
        ((android.widget.CheckBox) first.findViewById(R.id.login_remember)).setChecked(true);
        // Remember plus an alias saves the account, and its row shows the alias rather than the
        // address.
        type(first, R.id.login_alias, "Dan");
        assertTrue(login(first, false, "dan@example.com", "4321").isFinishing());
        // Clearing the username lets the next check prove that the row's login set it again.
        CredentialsHolder.getInstance().setUsername(null);

        LoginActivity login = loginScreen();
        ListView list = login.findViewById(R.id.login_account_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        android.widget.Button row = list.getChildAt(0).findViewById(R.id.list_username);
        assertEquals("Dan", row.getText().toString());
        // A touch held for zero time counts as a tap, which logs in with the saved credentials.
        touch(row, 0);
        waitFor(() -> login.loginTask == null);
        assertTrue(login.isFinishing());
        assertEquals("dan@example.com", CredentialsHolder.getInstance().getUsername());

        LoginActivity again = loginScreen();
        ListView rows = again.findViewById(R.id.login_account_list);
        shadowOf(rows).populateItems();
        // The row's remove button asks first; its positive button deletes from UserDatabase and
        // from the adapter.
        rows.getChildAt(0).findViewById(R.id.list_remove_logon).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, UserDatabase.getInstance(again).getUserCount());
        assertEquals(0, again.accountAdapter.getCount());
    }

    /** A touch on the view: down, a wait of the given length, up. */
    private static void touch(View view, long millis) {
        // Both events share the down time. The looper is advanced by millis between them, so a
        // long wait lets long-press timers fire.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedRowsShowInBothOrientationsAndAHeldTouchDeletesOneAfterConfirm() {
        // One saved row is written straight into UserDatabase before any screen is built.
        UserDatabase.getInstance(RuntimeEnvironment.getApplication()).saveUser("anna@example.com", "eA==", "p1", "");
        LoginActivity login = null;
        for (String orientation : new String[] {"+port", "w640dp-h360dp-land"}) {
            // setQualifiers applies to activities built afterwards; the second qualifier string
            // gives a landscape screen 640dp wide and 360dp high.
            RuntimeEnvironment.setQualifiers(orientation);
            login = loginScreen();
            ListView rows = login.findViewById(R.id.login_account_list);
            assertEquals(orientation, 1, rows.getChildCount());
            // In both layouts the list is tall enough for its row, and each button is at least its
            // minimum height.
            assertTrue(orientation, rows.getHeight() >= rows.getChildAt(0).getHeight());
            for (int id : new int[] {R.id.sign_in_button, R.id.login_pin_reminder, R.id.login_change_pin}) {
                View button = login.findViewById(id);
                assertTrue(orientation, button.getHeight() >= button.getMinimumHeight());
            }
        }
        ListView rows = login.findViewById(R.id.login_account_list);
        // A 1 s hold is a long press and brings up a dialog. Its neutral button keeps the row and
        // starts no login.
        touch(rows, 1000);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, login.accountAdapter.getCount());
        assertNull(login.loginTask);
        // A second hold, followed by the positive button, removes the row.
        touch(rows, 1000);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, login.accountAdapter.getCount());
    }
}
