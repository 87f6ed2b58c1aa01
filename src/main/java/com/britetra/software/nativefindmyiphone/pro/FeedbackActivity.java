/*
 * Turns the user's typed text into a feedback email. sendFeedback reads the text, wraps it in the
 * app's format string and passes subject and body to sendEmail. sendEmail appends app version, API
 * level, manufacturer and model, then starts an ACTION_SEND intent so the user can pick a mail
 * app.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class FeedbackActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

	}	

	public void sendFeedback(View view) {
		EditText feedbackText = findViewById(R.id.EditTextFeedbackBody);
		
		String body = feedbackText.getText().toString();
		
		String subject = "Feedback for " + getResources().getString(R.string.app_name);
		body = buildFeedbackBody(body);
		
		sendEmail(subject, body);
	
	}

	protected String buildFeedbackBody(String feedbackTxt) {
		String fmt = getResources().getString(R.string.feedbackmessagebody_format);
		// With a format holding a single %s, the typed text is substituted at that spot.
		return String.format(fmt, feedbackTxt);

	}

	public void sendEmail(String subject, String body) {
		// If the package lookup fails, the version stays null and the body ends up showing "App
		// Version:null".
		String appVersion = null;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} 
		catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example"});
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.setType("plain/text");
		// The device details go after a blank line as comma-separated label:value pairs.
		email.putExtra(Intent.EXTRA_TEXT, body + 
				"\n\n" + 	"App Version:" + appVersion + 
				"," + 		"API:" + Build.VERSION.SDK_INT + 
				"," + 		"Manuf:" + Build.MANUFACTURER +  
				"," + 		"Model:" + Build.MODEL);
		startActivity(email);

	}
}
