/*
 * Collects an email, a password and a new PIN typed twice, and checks them in order. If all pass,
 * it swaps the form for a status view and starts a background ChangePinTask. onCreate wires the
 * button listener and caches the four fields and the two views. attemptChange copies the field
 * text into instance fields, validates it and starts the task with this activity. showProgress
 * switches which of the status and form views is shown, with a cross-fade where the platform
 * supports it.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

public class ChangePinActivity extends Activity {
	private EditText passwordField;
	private EditText emailField;
	private EditText newPinField;
	private EditText confirmPinField;
	String email; 
	String password;
	String newPin;
	private String confirmPin;
	
	/**
	 * Guard for a change in progress: while this is non-null, attemptChange returns at once and
	 * starts no second task.
	 */
	ChangePinTask changePinTask = null;
	View statusView;
	View formView;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pin);
		
		context = getApplicationContext();

		final View changePinButton = findViewById(R.id.change_pin_button_id);
		changePinButton.setOnClickListener(new ChangePinClickListener(this));
		
		emailField = findViewById(R.id.change_pin_email_id);
		passwordField = findViewById(R.id.change_pin_password);
		newPinField = findViewById(R.id.change_pin_new_password);
		confirmPinField = findViewById(R.id.change_pin_new_password_again);
		
		statusView= findViewById(R.id.change_pin_status);
		formView = findViewById(R.id.change_pin_form);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public void attemptChange() {
		if (changePinTask != null) 
		{
			return;
		} 
	    emailField.setError(null);
	    
	    email = emailField.getText().toString();
	    password = passwordField.getText().toString();
	    newPin = newPinField.getText().toString();
	    confirmPin = confirmPinField.getText().toString();
	   
	    boolean cancel = false;
	    View focusView = null;

	    // Checks run in order, and each later one is skipped once cancel is true, so only the
	    // first bad field gets an error and focus. For example, a bad email together with a
	    // 3-character PIN marks only the email.
	    if (TextUtils.isEmpty(email) || !AppUtils.isValidEmail(email)) 
	    {
	    	emailField.setError(getString(R.string.error_field_required));
	    	focusView = emailField;
	    	cancel = true;
	    } 

	    if (!cancel && (TextUtils.isEmpty(password) || password.length() < 4)) 
	    {
	    	passwordField.setError(getString(R.string.error_field_required));
	    	focusView = passwordField;
	    	cancel = true;
	    } 
	    // The PIN length must be 4 to 9 inclusive: "1234" passes, while "1234567890" (10
	    // characters) fails.
	    if (!cancel && (TextUtils.isEmpty(newPin) || newPin.length() < 4 || newPin.length() > 9)) 
	    {
	    	newPinField.setError(getString(R.string.error_pin_4_to_9));
	    	focusView = newPinField;
	    	cancel = true;
	    } 

	    // The confirmation must equal newPin exactly. Because newPin has already passed the 4 to 9
	    // check, any confirmation shorter than 4 also fails equality.
	    if (!cancel && (TextUtils.isEmpty(confirmPin) || confirmPin.length() < 4 ||
	    		confirmPin.equals(newPin) == false)) 
	    {
	    	confirmPinField.setError(getString(R.string.error_must_match_new_pin));
	    	focusView = confirmPinField;
	    	cancel = true;
	    } 
	    
	    // focusView is non-null here whenever cancel is true, because every branch that sets
	    // cancel also sets focusView.
	    if (cancel) 
	    {
	        // There was an error; don't attempt change and focus the first form field with an error.
	        focusView.requestFocus();
	    } 
	    else 
	    {
	        // Show a progress spinner, and kick off a background task to perform the PIN change.
	        showProgress(true);
	        changePinTask = new ChangePinTask(this);
	        // The cast passes a single null Void as the varargs argument.
	        changePinTask.execute((Void) null);
	    }
		
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show) 
	{
		// On Honeycomb MR2 and later, both views are made visible first so the fade can be seen.
		// The listeners, given show, run when their animations end. Older versions simply toggle
		// visibility with no animation.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			statusView.setVisibility(View.VISIBLE);
			// When showing, the status view fades to opaque and the form fades to transparent;
			// when hiding, the reverse happens.
			statusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ShowViewOnEndListener(this, show));

			formView.setVisibility(View.VISIBLE);
			formView.animate(). setDuration( shortAnimTime).alpha(show ? 0 : 1).setListener(new HideViewOnEndListener(this, show));
		} 
		else 
		{
			statusView.setVisibility(show ? View.VISIBLE : View.GONE);
			formView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	public void showHelp(View view) {
		final Intent myIntent = new Intent(getApplicationContext(), HelpActivity.class);
		// SINGLE_TOP reuses the help screen if it is already on top instead of stacking a second
		// one.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(myIntent);
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
