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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the licence check and the login screen (J1-J7). */
public class LoginTest extends AppTestBase {

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void startOpensLoginShowsEulaCountsLaunchAndClosesWithoutLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        press(eula, DialogInterface.BUTTON_POSITIVE);
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("appeula", false));
        assertEquals(1, main.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void licenceIsRefusedAndItsDialogClosesTheApp() {
        LoginActivity login = loginScreen();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // The ad stand-ins never fill: the ad frames stay empty.
        assertEquals(0, ((ViewGroup) login.findViewById(R.id.loginAdView)).getChildCount());
        assertEquals(View.GONE, login.findViewById(R.id.fan_native_ad_container).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void icloudLoginThroughRestStoresCredentialsAlsoAfterARedirect() {
        for (String[] account : new String[][] {{"anna@example.com", "apple-pass"}, {"cara@example.com", "cara-pass"}}) {
            LoginActivity login = login(loginScreen(), true, account[0], account[1]);
            assertTrue(login.isFinishing());
            assertTrue(ICloudClient.getInstance().loggedIn);
            assertEquals(account[0], CredentialsHolder.getInstance().getUsername());
            assertNotNull(CredentialsHolder.getInstance().getPartition());
            assertEquals("icloud", CredentialsHolder.getInstance().getAlias());
        }
    }

    @Test
    public void twoFactorLoginRejectsAWrongCodeAndAcceptsTheRightOne() {
        LoginActivity login = loginScreen();
        ((android.widget.CheckBox) login.findViewById(R.id.login_two_factor)).setChecked(true);
        login(login, true, "ben@example.com", "ben-pass");
        assertFalse(ICloudClient.getInstance().loggedIn);
        assertTrue(login.twoFactorDialog.isShowing());
        assertFalse(login.isFinishing());
        login.twoFactorCodeView.setText("000000");
        login.twoFactorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.twoFactorTries == 1);
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        login.twoFactorCodeView.setText("123456");
        login.twoFactorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertFalse(login.twoFactorDialog.isShowing());
    }

    @Test
    public void androidLoginThroughTheBackend() {
        LoginActivity login = login(loginScreen(), false, "dan@example.com", "4321");
        assertTrue(login.isFinishing());
        assertEquals("android", CredentialsHolder.getInstance().getAlias());
        assertNull(CredentialsHolder.getInstance().getPartition());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndCountsAttemptsPerAccount() {
        LoginActivity login = login(loginScreen(), false, "dan@example.com", "9999");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.error_incorrect_password), login.passwordView.getError().toString());
        assertNull(CredentialsHolder.getInstance().getUsername());
        login(login, false, "dan@example.com", "9998");
        login(login, true, "anna@example.com", "wrong");
        assertEquals(Integer.valueOf(1), login.loginAttempts.get(new LoginAttemptKey(login, "dan@example.com", false)));
        assertEquals(Integer.valueOf(0), login.loginAttempts.get(new LoginAttemptKey(login, "anna@example.com", false)));
        // From the fifth failure on, the progress stays up for ten seconds per counted attempt.
        login(login, false, "dan@example.com", "9997");
        login(login, false, "dan@example.com", "9996");
        assertEquals(View.GONE, login.progressView.getVisibility());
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
        login.findViewById(R.id.sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        assertNull(login.loginTask);
        type(login, R.id.login_email, "dan@example.com");
        type(login, R.id.login_password, "");
        login.findViewById(R.id.sign_in_button).performClick();
        assertNotNull(login.passwordView.getError());
        assertNull(login.loginTask);
    }

    @Test
    public void rememberedAccountLogsInFromItsRowAndIsRemovedAfterConfirm() {
        LoginActivity first = loginScreen();
        ((android.widget.CheckBox) first.findViewById(R.id.login_remember)).setChecked(true);
        type(first, R.id.login_alias, "Dan");
        assertTrue(login(first, false, "dan@example.com", "4321").isFinishing());
        CredentialsHolder.getInstance().setUsername(null);

        LoginActivity login = loginScreen();
        ListView list = login.findViewById(R.id.login_account_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        android.widget.Button row = list.getChildAt(0).findViewById(R.id.list_username);
        assertEquals("Dan", row.getText().toString());
        row.performClick();
        waitFor(() -> login.loginTask == null);
        assertTrue(login.isFinishing());
        assertEquals("dan@example.com", CredentialsHolder.getInstance().getUsername());

        LoginActivity again = loginScreen();
        ListView rows = again.findViewById(R.id.login_account_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.list_remove_logon).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, UserDatabase.getInstance(again).getUserCount());
        assertEquals(0, again.accountAdapter.getCount());
    }

    @Test
    public void longPressOnASavedRowDeletesItAfterConfirm() {
        UserDatabase.getInstance(RuntimeEnvironment.getApplication()).saveUser("anna@example.com", "eA==", "p1", "");
        LoginActivity login = loginScreen();
        ListView rows = login.findViewById(R.id.login_account_list);
        shadowOf(rows).populateItems();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, login.accountAdapter.getCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, login.accountAdapter.getCount());
    }
}
