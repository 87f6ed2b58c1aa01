package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.StrictPolicy;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen: an iCloud or Android account, typed in or picked from the saved ones.
 */
public class LoginActivity extends Activity {

    String username;
    String password;
    String accountAlias;
    boolean rememberLogin;
    boolean checkTwoFactor;
    int twoFactorTries = 0;
    LoginTask loginTask = null;
    final Map<LoginAttemptKey, Integer> loginAttempts = new HashMap<LoginAttemptKey, Integer>();

    Context appContext;
    FirebaseAnalytics analytics;
    NativeAd fanNativeAd;
    LicenseChecker licenseChecker;

    EditText emailView;
    EditText passwordView;
    EditText aliasView;
    CheckBox rememberView;
    CheckBox twoFactorView;
    RadioGroup accountTypeGroup;
    View progressView;
    View loginFormView;
    ListView accountList;
    AccountCursorAdapter accountAdapter;
    EditText twoFactorCodeView;
    AlertDialog twoFactorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        appContext = getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        ICloudClient.getInstance().setContext(appContext);
        BackendConnector.getInstance().setContext(appContext);

        emailView = findViewById(R.id.login_email);
        passwordView = findViewById(R.id.login_password);
        passwordView.setOnEditorActionListener(new LoginEditorActionListener(this));
        aliasView = findViewById(R.id.login_alias);
        rememberView = findViewById(R.id.login_remember);
        twoFactorView = findViewById(R.id.login_two_factor);
        accountTypeGroup = findViewById(R.id.login_account_type);
        accountTypeGroup.setOnCheckedChangeListener(new ToggleGroupCheckListener());
        accountTypeGroup.check(R.id.login_toggle_icloud);
        progressView = findViewById(R.id.login_status);
        loginFormView = findViewById(R.id.login_form);
        findViewById(R.id.sign_in_button).setOnClickListener(new LoginButtonClickListener(this));

        accountList = findViewById(R.id.login_account_list);
        accountAdapter = new AccountCursorAdapter(this, this, UserDatabase.getInstance(appContext).getAllUsers());
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemLongClickListener(new LoginAccountLongClickListener(this));

        twoFactorCodeView = new EditText(this);
        twoFactorCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        twoFactorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.two_factor_title)
                .setView(twoFactorCodeView)
                .setPositiveButton(android.R.string.ok, new LoginNoOpDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new LoginDialogDismissListener(this))
                .create();

        new AdLoader.Builder(this, getString(R.string.admob_native_unit_id))
                .forContentAd(new LoginContentAdListener(this))
                .forAppInstallAd(new LoginInstallAdListener(this))
                .withAdListener(new LoginAdListener(this))
                .build().loadAd(new AdRequest.Builder().build());
        fanNativeAd = new NativeAd(this, getString(R.string.fan_placement_id));
        fanNativeAd.setAdListener(new LoginFanAdListener(this));
        fanNativeAd.loadAd();

        // The first start shows the EULA over this screen, before the app is used.
        new EulaChecker(this).showEulaIfNeeded();
        licenseChecker = new LicenseChecker(this, new StrictPolicy(), getString(R.string.license_public_key));
        licenseChecker.checkAccess(new LicenseCheckCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        licenseChecker.onDestroy();
        accountAdapter.changeCursor(null);
    }

    void onLicenseDenied() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setCancelable(false)
                .setPositiveButton(R.string.quit_button, new LoginExitDialogListener(this))
                .show();
    }

    public void onToggle(View view) {
        // check() ignores the button that is already checked, so the group is cleared first.
        accountTypeGroup.clearCheck();
        accountTypeGroup.check(view.getId());
    }

    /**
     * Checks the form and starts a login, or shows the error on the first wrong field.
     */
    public void attemptLogin() {
        if (loginTask != null) {
            return;
        }
        emailView.setError(null);
        passwordView.setError(null);
        username = emailView.getText().toString().trim();
        password = passwordView.getText().toString();
        accountAlias = aliasView.getText().toString();
        rememberLogin = rememberView.isChecked();
        checkTwoFactor = twoFactorView.isChecked();

        if (!AppUtils.isValidEmail(username)) {
            emailView.setError(getString(R.string.error_invalid_email));
            emailView.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            passwordView.requestFocus();
        } else {
            startLogin(accountTypeGroup.getCheckedRadioButtonId() == R.id.login_toggle_icloud);
        }
    }

    void startLogin(boolean icloud) {
        // With two-factor on, LoginTask takes the web login instead of the REST session.
        // Two-factor is iCloud's only.
        if (icloud) {
            ICloudClient.getInstance().loggedIn = !checkTwoFactor;
        } else {
            checkTwoFactor = false;
        }
        showProgress(true);
        loginTask = new LoginTask(this);
        loginTask.execute(icloud);
    }

    /**
     * A saved row's button: logs in with the stored password of that account.
     */
    public void onSavedAccountClick(View view) {
        LoginCredentials account = (LoginCredentials) view.getTag();
        if (loginTask != null) {
            return;
        }
        String accountType = account.getAccountType();
        username = account.getUsername();
        password = decodePassword(UserDatabase.getInstance(appContext).findUser(username, accountType).getPassword());
        accountAlias = account.getAlias();
        rememberLogin = false;
        checkTwoFactor = twoFactorView.isChecked();
        startLogin("icloud".equals(accountType));
    }

    public void onRemoveAccountClick(View view) {
        LoginCredentials account = (LoginCredentials) view.getTag();
        confirm(account, getString(R.string.remove_account_prompt), new LoginDialogRemoveAccountListener(this, account), new LoginDialogCloseListener(this));
    }

    void confirm(LoginCredentials account, String prompt, DialogInterface.OnClickListener yes,
                 DialogInterface.OnClickListener no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(prompt + " " + account.getUsername() + "?")
                .setPositiveButton(android.R.string.ok, yes);
        if (no != null) {
            builder.setNegativeButton(android.R.string.cancel, no);
        } else {
            builder.setNeutralButton(android.R.string.cancel, new LoginDialogNeutralListener(this));
        }
        builder.show();
    }

    void refreshAccountList() {
        accountAdapter.changeCursor(UserDatabase.getInstance(appContext).getAllUsers());
    }

    String encodePassword(String plain) {
        return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
    }

    String decodePassword(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP));
    }

    public void openPinReminder(View view) {
        startActivity(new Intent(this, PinReminderActivity.class));
    }

    public void openChangePin(View view) {
        startActivity(new Intent(this, ChangePinActivity.class));
    }

    final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        progressView.setVisibility(View.VISIBLE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new LoginVisibilityAnimatorListener(this, show));

        loginFormView.setVisibility(View.VISIBLE);
        loginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new LoginAnimationListener(this, show));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.exit_prompt)
                    .setPositiveButton(android.R.string.ok, new LoginDialogExitListener(this))
                    .setNegativeButton(android.R.string.cancel, new LoginDialogIgnoreListener(this))
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
