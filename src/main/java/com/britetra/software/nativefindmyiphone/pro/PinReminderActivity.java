/*
 * Screen that takes an e-mail address, checks it and starts one PinReminderTask for it. The click
 * listener set in onCreate calls sendPinReminder. The tests wait for pinReminderTask to turn null
 * again once the task has ended.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks the backend to send the account's PIN to its e-mail address.
 */
public class PinReminderActivity extends Activity {
	String accountName;
	PinReminderTask pinReminderTask = null;
	EditText emailField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin_reminder);
		BackendConnector.getInstance().setContext(getApplicationContext());
		emailField = findViewById(R.id.pin_reminder_email);
		findViewById(R.id.pin_reminder_button).setOnClickListener(new PinReminderClickListener(this));
	}

	void sendPinReminder() {
		// A non-null task means a reminder is already in flight, so further taps send nothing
		// until it is cleared.
		if (pinReminderTask != null) {
			return;
		}
		String email = emailField.getText().toString().trim();
		if (!AppUtils.isValidEmail(email)) {
			emailField.setError(getString(R.string.error_invalid_email));
			emailField.requestFocus();
			return;
		}
		// Set only after the check passes, so a started task always sees a trimmed address that
		// passed AppUtils.isValidEmail.
		accountName = email;
		pinReminderTask = new PinReminderTask(this);
		pinReminderTask.execute((Void) null);
	}
}
