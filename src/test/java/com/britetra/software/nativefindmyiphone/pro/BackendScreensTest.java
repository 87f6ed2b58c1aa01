/*
 * Tests the screens that talk to the backend: manage devices, PIN reminder and change PIN.
 * manageDevices logs in the Android account with three devices using quick polls, then opens the
 * screen from the map's menu. The tests tap widgets, press the dialogs that follow, and compare
 * toasts and the server's log of calls. The change-PIN test checks the result through
 * BackendConnector.requestLocation directly.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Manage devices, PIN reminder and change PIN against the backend. */
public class BackendScreensTest extends AppTestBase {

    private ManageDevicesActivity manageDevices() {
        // A poll period of 5, not startLoggedIn's 5000, lets the polls run out quickly.
        start(5, false, "dan@example.com", "4321");
        // The poll ends by itself after its fourth fresh reply.
        waitFor(() -> main.timer == null && main.optionsMenu != null);
        // clickMenuItem needs the options menu, which is why the wait above also checks
        // optionsMenu.
        shadowOf(main).clickMenuItem(R.id.menu_manage_devices);
        ManageDevicesActivity manage = next(main, ManageDevicesActivity.class);
        // Robolectric lays out no list rows until populateItems, so getChildAt would find nothing
        // without it.
        shadowOf((ListView) manage.findViewById(R.id.manage_devices_list)).populateItems();
        return manage;
    }

    @Test
    public void deletingTwoCheckedDevicesRemovesThemAtTheBackend() {
        ManageDevicesActivity manage = manageDevices();
        ListView list = manage.findViewById(R.id.manage_devices_list);
        // One row for each of the account's three devices in DATA.
        assertEquals(3, list.getChildCount());
        // Rows 0 and 2 are the first and third devices, which the prompt and the server log below
        // name in that order.
        list.getChildAt(0).findViewById(R.id.manage_device_select_cb).performClick();
        list.getChildAt(2).findViewById(R.id.manage_device_select_cb).performClick();
        manage.deleteButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt text, a space, then the checked names joined by a comma with no space, ending
        // in a question mark.
        assertEquals(manage.getString(R.string.delete_device_prompt) + " Pixel,Watch?", shadowOf(confirm).getMessage().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // isFinishing turns true once the delete has run and the screen closes itself.
        waitFor(manage::isFinishing);
        assertEquals("Device deleted successfully", ShadowToast.getTextOfLatestToast());
        // One delete call per checked device, in list order, each logged with the account and the
        // device id.
        assertEquals(java.util.List.of("delete dan@example.com a1", "delete dan@example.com a3"), server.log);
        // Back on the map, a new poll drops the deleted devices from the map, the spinner and the list.
        returnTo(main, manage);
        waitFor(() -> main.devices.size() == 1 && main.map.markers.size() == 1);
        assertEquals("Tablet", main.devices.get(0).getName());
        // deviceAdapter feeds the map's device spinner and must shrink together with the devices
        // list.
        assertEquals(1, main.deviceAdapter.getCount());
        shadowOf(main).clickMenuItem(R.id.menu_manage_devices);
        // A newly opened manage screen also lists only the remaining device.
        assertEquals(1, next(main, ManageDevicesActivity.class).deviceAdapter.getCount());
    }

    @Test
    public void deletingWithNothingCheckedOnlyTellsSo() {
        ManageDevicesActivity manage = manageDevices();
        manage.deleteButton.performClick();
        assertEquals("No device selected", ShadowToast.getTextOfLatestToast());
        // With nothing checked no task is created, so the server gets no call and the screen stays
        // open.
        assertNull(manage.deleteTask);
        assertFalse(manage.isFinishing());
    }

    @Test
    public void pinReminderForAKnownEmailAndNoneForAnInvalidOrUnknownOne() {
        // The login screen is built on its own; no map screen takes part in reminder or change
        // PIN.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_pin_reminder).performClick();
        PinReminderActivity reminder = next(login, PinReminderActivity.class);
        // Malformed input is refused on the device: the field shows an error and no task starts.
        type(reminder, R.id.pin_reminder_email, "not an email");
        reminder.findViewById(R.id.pin_reminder_button).performClick();
        assertNotNull(((EditText) reminder.findViewById(R.id.pin_reminder_email)).getError());
        assertNull(reminder.pinReminderTask);
        // An address that the backend doesn't know is told so, and the screen stays.
        type(reminder, R.id.pin_reminder_email, "nobody@example.com");
        reminder.findViewById(R.id.pin_reminder_button).performClick();
        // By the time the task has cleared itself, its failure dialog is showing.
        waitFor(() -> reminder.pinReminderTask == null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reminder.getString(R.string.pin_reminder_failed), shadowOf(failed).getTitle().toString());
        // The neutral button closes the failure dialog and leaves the screen open, so the address
        // can be corrected.
        press(failed, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(reminder.isFinishing());

        type(reminder, R.id.pin_reminder_email, "dan@example.com");
        reminder.findViewById(R.id.pin_reminder_button).performClick();
        // The click sets the task reference at once, before any network work.
        assertNotNull(reminder.pinReminderTask);
        waitFor(() -> reminder.pinReminderTask == null);
        // Both requests are logged in order: the unknown address marked unknown, the known one
        // marked sent.
        assertEquals(java.util.List.of("pin reminder nobody@example.com unknown", "pin reminder dan@example.com sent"), server.log);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        // After a successful reminder, the dialog's neutral button also finishes the screen.
        assertTrue(reminder.isFinishing());
    }

    /**
     * Fills the four fields for the Android account with three devices, types the new PIN into
     * both new-PIN fields, and waits for the task to end.
     */
    private ChangePinActivity changePin(String oldPin, String newPin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_change_pin).performClick();
        ChangePinActivity change = next(login, ChangePinActivity.class);
        type(change, R.id.change_pin_email_id, "dan@example.com");
        type(change, R.id.change_pin_password, oldPin);
        type(change, R.id.change_pin_new_password, newPin);
        type(change, R.id.change_pin_new_password_again, newPin);
        change.findViewById(R.id.change_pin_button_id).performClick();
        waitFor(() -> change.changePinTask == null);
        return change;
    }

    @Test
    public void changingThePinAtTheBackendAndAWrongOldPin() {
        // A wrong old PIN brings the failure dialog and leaves the screen open.
        ChangePinActivity wrong = changePin("0000", "5678");
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wrong.getString(R.string.change_pin_fail), shadowOf(failed).getTitle().toString());
        press(failed, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(wrong.isFinishing());

        ChangePinActivity change = changePin("4321", "5678");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(change.getString(R.string.change_pin_success), shadowOf(done).getTitle().toString());
        press(done, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(change.isFinishing());
        // requestLocation serves as a PIN check here: after the change the old PIN is refused and
        // the new one accepted. The third argument, x, is not what is being tested.
        assertFalse(BackendConnector.getInstance().requestLocation("dan@example.com", "4321", "x"));
        assertTrue(BackendConnector.getInstance().requestLocation("dan@example.com", "5678", "x"));
    }
}
