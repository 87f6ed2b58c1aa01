/*
 * Exercises the change-PIN form, the help page, the feedback mail and the launch-count rate prompt
 * under Robolectric, each on a freshly built activity. The form test types rows of invalid input
 * and checks that exactly the named field shows an error and no task starts; it then corrects the
 * form and expects changePinTask. The rate test writes the apprater preferences directly, placing
 * each launch just below or at the threshold. It clicks the dialog's buttons by position through
 * launch and clickRateButton, which share the last built MainActivity in the launched field.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Change-PIN form rules, help, feedback and the rate prompt. */
public class ScreensTest extends AppTestBase {

    @Test
    public void changePinFormShowsOneErrorAtATimeAndStartsTheTaskWhenValid() {
        ChangePinActivity pin = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        // Each row holds the email, old PIN, new PIN and confirmation, then the one field expected
        // to fail. Old PIN 432 fails while 4321 passes, new PINs of 3 and 10 digits fail, and the
        // 9-digit PIN at the end passes.
        String[][] forms = {
                {"not-an-email", "4321", "5555", "5555", "email"},
                {"dan@example.com", "432", "5555", "5555", "old"},
                {"dan@example.com", "4321", "123", "123", "new"},
                {"dan@example.com", "4321", "1234567890", "1234567890", "new"},
                {"dan@example.com", "4321", "5555", "5556", "confirm"}};
        // fields and names run in parallel: names[i] labels fields[i] and is compared with the
        // row's last entry.
        int[] fields = {R.id.change_pin_email_id, R.id.change_pin_password, R.id.change_pin_new_password, R.id.change_pin_new_password_again};
        String[] names = {"email", "old", "new", "confirm"};
        for (String[] form : forms) {
            for (int i = 0; i < 4; i++) {
                // Every field is retyped and its error cleared, so an error from the previous row
                // cannot leak into this row's check.
                type(pin, fields[i], form[i]);
                ((EditText) pin.findViewById(fields[i])).setError(null);
            }
            pin.findViewById(R.id.change_pin_button_id).performClick();
            for (int i = 0; i < 4; i++) {
                CharSequence error = ((EditText) pin.findViewById(fields[i])).getError();
                // Error presence must equal "this is the expected field", so exactly one error
                // shows; on failure the message names the row and the field.
                assertEquals(form[4] + " " + names[i], names[i].equals(form[4]), error != null);
            }
            assertNull(pin.changePinTask);
        }
        // Only the PIN pair changes: the last row's email and old PIN 4321 are already valid, and
        // a matching 9-digit PIN completes the form.
        type(pin, R.id.change_pin_new_password, "123456789");
        type(pin, R.id.change_pin_new_password_again, "123456789");
        pin.findViewById(R.id.change_pin_button_id).performClick();
        assertNotNull(pin.changePinTask);
    }

    @Test
    public void helpLoadsItsPageAndBackWalksTheHistory() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        WebView web = controller.get().findViewById(R.id.help_contents);
        // On create the page comes from the help_html string as data, not from a URL.
        assertEquals(controller.get().getString(R.string.help_html), shadowOf(web).getLastLoadData().data);
        shadowOf(web).pushEntryToHistory("data:help");
        // A link goes through the activity's WebViewClient; the last loaded URL shows that the
        // client opened it in this same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/more");
        // The history that a web view keeps of the pages it loaded.
        shadowOf(web).pushEntryToHistory("https://help.example/more");
        assertEquals("https://help.example/more", shadowOf(web).getLastLoadedUrl());
        // A rotation keeps the page that was shown and its history.
        HelpActivity help = controller.recreate().get();
        // recreate builds a new activity and view, so the view is looked up again.
        web = help.findViewById(R.id.help_contents);
        assertEquals("https://help.example/more", shadowOf(web).getLastLoadedUrl());
        // Back is consumed (true) and steps back once in the web view instead of finishing the
        // activity.
        assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
    }

    @Test
    public void feedbackSendsTheTypedTextByEmail() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.EditTextFeedbackBody, "Map is great");
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is the typed text, a blank line, then the app version and the API level.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Map is great\n\nApp Version:1.0,API:"));
    }

    @Test
    public void rateDialogAfterThirtyLaunchesAndThreeDaysAndItsButtons() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        // Starting from 28, one launch makes 29, which is still below thirty.
        prefs.edit().putLong("launch_count", 28).commit();
        assertNull(launch());
        assertEquals(29, prefs.getLong("launch_count", 0));
        // The thirtieth launch is too early until three days have passed.
        assertNull(launch());
        // 259200000 ms is 72 hours; one more second makes the first launch old enough for the next
        // launch to pass the time rule.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 259200000L - 1000).commit();
        // Later: the count starts again.
        clickRateButton(2);
        // Back to 0, so the prompt needs a full count again, while dontshowagain stays unset.
        assertEquals(0, prefs.getLong("launch_count", -1));
        // Set to 29 so that the next launch is the thirtieth; the date is already old enough.
        prefs.edit().putLong("launch_count", 29).commit();
        // Rate now: the store page opens and the prompt stops.
        MainActivity main = clickRateButton(1);
        // Button 1 rates, and the intent targets the store page of the running package.
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // With dontshowagain set, the next launch shows no dialog.
        assertNull(launch());
        // No thanks: the prompt stops too.
        prefs.edit().putBoolean("dontshowagain", false).putLong("launch_count", 29).commit();
        // Button 3 declines.
        clickRateButton(3);
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }

    /**
     * The MainActivity of the last launch, kept so that clickRateButton can return the activity
     * that showed the dialog.
     */
    private MainActivity launched;

    /** Starts the app (EULA accepted) and gives the rate dialog if this launch shows one. */
    private Dialog launch() {
        // The latest dialog before launching. If the launch shows none, the latest dialog is still
        // this same object and launch returns null.
        Dialog before = ShadowDialog.getLatestDialog();
        // The EULA is accepted beforehand so that its dialog cannot become the latest dialog.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("appeula", true).commit();
        launched = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    private MainActivity clickRateButton(int index) {
        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        // Buttons are reached by position inside the content view's first child; the tests use 1
        // to rate, 2 for later and 3 to decline.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(index).performClick();
        // Every button dismisses the dialog.
        assertFalse(dialog.isShowing());
        return launched;
    }
}
