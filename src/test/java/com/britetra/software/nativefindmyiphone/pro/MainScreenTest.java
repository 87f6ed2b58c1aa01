/*
 * Drives MainActivity under Robolectric against the base class's test server, covering each screen
 * action a user can reach from the map: device markers and the spinner, sound requests over three
 * login paths, marker taps, device selection, place search, logout, the outdated-location poll and
 * the rate menu. Each test begins from a base-class login helper that leaves the activity in the
 * shared main field. Asynchronous results are awaited with waitFor on a condition, and server.log
 * lists the requests the server received, in order. The map draws nothing, so taps are made
 * through its tap methods and markers are read from its public list.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen. */
public class MainScreenTest extends AppTestBase {

    /**
     * Collects titles in list order, so the assertions check both which markers exist and the
     * order they were added in.
     */
    private static List<String> titles(List<Marker> markers) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void devicesOfAnIcloudAndAnAndroidAccountShowAsMarkersAndInTheSpinner() {
        // Anna's account gives two devices, and both the markers and the spinner list them as
        // iPad, then iPhone.
        startLoggedIn(true, "anna@example.com", "apple-pass");
        assertEquals(List.of("iPad", "iPhone"), titles(main.map.markers));
        Spinner spinner = main.findViewById(R.id.device_spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("iPad", spinner.getAdapter().getItem(0));
        // The options menu may not exist yet when the markers are in, so the test waits for it and
        // for the account label to show the logged-in e-mail.
        waitFor(() -> main.optionsMenu != null && "anna@example.com".equals(main.optionsMenu.findItem(R.id.user_id_label).getTitle().toString()));
        // The camera is fitted on the markers once the map is laid out.
        waitFor(() -> Math.abs(main.map.getCameraPosition().target.latitude - 48.8595) < 0.001);
        // Hidden while the iCloud account is logged in; the end of this test shows it appearing
        // for the Android one.
        assertFalse(main.optionsMenu.findItem(R.id.menu_manage_devices).isVisible());

        shadowOf(main).clickMenuItem(R.id.menu_logout);
        // The login screen is filled with dan's credentials and its result given back to the same
        // activity, which must then replace anna's two markers with dan's three.
        returnTo(main, login(next(main, LoginActivity.class), false, "dan@example.com", "4321"));
        // Waits on the device list, because the marker titles are asserted right after.
        waitFor(() -> main.devices.size() == 3);
        assertEquals(List.of("Pixel", "Tablet", "Watch"), titles(main.map.markers));
        // Manage devices is for Android accounts.
        waitFor(() -> main.optionsMenu.findItem(R.id.menu_manage_devices).isVisible());
    }

    /**
     * Sends a sound request to the device picked in the spinner: the button, then the dialog's
     * positive button, then a wait for the toast. The null check comes first because
     * getTextOfLatestToast gives null when no toast was shown.
     */
    private void playSoundOnFirstDevice() {
        main.findViewById(R.id.sound_button).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Sound request"));
    }

    @Test
    public void playSoundReachesTheSelectedDeviceOnEachPath() {
        startLoggedIn(true, "anna@example.com", "apple-pass");
        playSoundOnFirstDevice();
        assertEquals("Sound request sent ...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.log.contains("sound anna@example.com ip2"));

        // Stopping the poll and clearing the username lets a fresh MainActivity find no login and
        // open LoginActivity, which is the second path.
        main.stopUpdating();
        CredentialsHolder.getInstance().setUsername(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = next(main, LoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.login_two_factor)).setChecked(true);
        // This path logs in with the two-factor box ticked, and it must reach the same device with
        // the same request.
        returnTo(main, login(login, true, "anna@example.com", "apple-pass"));
        waitFor(() -> !main.devices.isEmpty());
        // Clears the first path's toast, which would otherwise satisfy the helper's wait at once.
        ShadowToast.reset();
        playSoundOnFirstDevice();
        waitFor(() -> server.log.size() == 2);

        main.stopUpdating();
        CredentialsHolder.getInstance().setUsername(null);
        // Third path: dan's Android account, whose request the server logs as ring rather than
        // sound.
        startLoggedIn(false, "dan@example.com", "4321");
        ShadowToast.reset();
        playSoundOnFirstDevice();
        waitFor(() -> server.log.contains("ring dan@example.com a1"));
        // The exact list also proves that no path sent a request twice.
        assertEquals(List.of("sound anna@example.com ip2", "sound anna@example.com ip2", "ring dan@example.com a1"), server.log);
    }

    @Test
    public void markerTapShowsAddressNavigationAndStreetView() {
        startLoggedIn(true, "anna@example.com", "apple-pass");
        // Index 1 is the iPhone, because the markers keep the iPad, iPhone order.
        Marker iphone = main.map.markers.get(1);
        // The map shows an info window only when the activity's marker listener is absent or
        // returns false; the adapter then builds it into infoWindow.
        main.map.tapMarker(iphone);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navIcon).getVisibility());
        TextView snippet = main.map.infoWindow.findViewById(R.id.marker_snippet);
        // The snippet holds the address on its own line, after the first line.
        assertTrue(snippet.getText().toString().contains("\n5 Avenue Anatole France"));
        assertEquals("iPhone", ((TextView) main.map.infoWindow.findViewById(R.id.marker_title)).getText().toString());

        main.findViewById(R.id.navIcon).performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation URI carries the tapped iPhone's coordinates, 48.8584,2.2945.
        assertEquals("google.navigation:q=48.8584,2.2945", navigation.getDataString());

        // Tapping the info window swaps the map for street view, placed at the marker's latitude.
        main.map.tapInfoWindow();
        assertEquals(View.GONE, main.mapView.getVisibility());
        assertEquals(View.VISIBLE, main.streetView.getVisibility());
        assertEquals(48.8584, main.streetViewPanorama.position.latitude, 1e-9);
        // Closing the info window hides the navigation icon again.
        assertNull(main.map.infoWindow);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.navIcon).getVisibility());
        // Back on street view shows the map again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, main.mapView.getVisibility());
        assertEquals(View.GONE, main.streetView.getVisibility());
        // Back is taken by street view, so the activity does not finish.
        assertFalse(main.isFinishing());
    }

    @Test
    public void selectingADeviceShowsItsAddress() {
        // Dan's devices are Pixel, Tablet and Watch, so position 2 is the Watch.
        startLoggedIn(false, "dan@example.com", "4321");
        ((Spinner) main.findViewById(R.id.device_spinner)).setSelection(2);
        waitFor(() -> "Pariser Platz".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, main.getDeviceSelection().getPosition());
        // The camera moves onto the chosen device, at latitude 52.53.
        assertEquals(52.53, main.map.getCameraPosition().target.latitude, 1e-9);
        // The next tick of the poll keeps the picked device centred.
        main.pollTask.run();
        // Idling the main looper for a second lets whatever the tick posted run before the camera
        // is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(52.53, main.map.getCameraPosition().target.latitude, 1e-9);
    }

    /** Types the query into the search field and presses its search key. */
    private TextView search(String query) {
        // Fires the search action the way the keyboard's search key would. The field is returned
        // so that a caller can check it was cleared.
        TextView search = main.findViewById(R.id.place_search_field);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void placeSearchAddsOneMarkerPerMatchingPlace() {
        startLoggedIn(true, "anna@example.com", "apple-pass");
        search("cafe");
        // The progress bar shows at once, before any result arrives.
        assertEquals(View.VISIBLE, main.placeSearchProgressBar.getVisibility());
        waitFor(() -> main.searchMarkers.size() == 2);
        assertEquals(List.of("Tower Cafe", "River Cafe"), titles(main.searchMarkers));
        assertEquals(View.VISIBLE, main.placeSearchImageView.getVisibility());
        assertEquals(View.INVISIBLE, main.placeSearchProgressBar.getVisibility());
        // Place markers join the map's markers: 2 devices plus 2 places make 4.
        assertEquals(4, main.map.markers.size());

        // A query with no match removes the earlier places, leaving the 2 device markers.
        search("zzz");
        // The hidden bar marks the end of this search.
        waitFor(() -> main.placeSearchProgressBar.getVisibility() == View.INVISIBLE);
        assertTrue(main.searchMarkers.isEmpty());
        assertEquals(2, main.map.markers.size());
    }

    @Test
    public void logoutClearsCredentialsAndThePlaceSearchAndOpensTheLoginScreen() {
        startLoggedIn(true, "anna@example.com", "apple-pass");
        TextView search = search("cafe");
        waitFor(() -> main.searchMarkers.size() == 2);
        // The menu must exist before its logout item can be clicked.
        waitFor(() -> main.optionsMenu != null);
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertTrue(main.searchMarkers.isEmpty());
        assertEquals(2, main.map.markers.size());
        assertEquals("", search.getText().toString());
        assertNull(CredentialsHolder.getInstance().getUsername());
        assertNull(CredentialsHolder.getInstance().getPassword());
        // timer is null once polling has stopped.
        assertNull(main.timer);
        // LoginActivity is started for a result rather than by a plain start.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void outdatedLocationEndsThePollWithTheUpdateAgainDialog() {
        start(5, false, "eve@example.com", "1111");
        // The poll ends by itself, and the null timer shows that it stopped.
        waitFor(() -> main.timer == null);
        // Exactly 16 ticks ran, and none of them placed a marker.
        assertEquals(16, main.pollTask.ticks);
        assertTrue(main.map.markers.isEmpty());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.outdated_prompt), shadowOf(again).getMessage().toString());
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.autoRefreshActive);
        // A load that fails, with the server gone, is no success either.
        server.stop();
        // Loads now fail, and the poll again ends by itself.
        waitFor(() -> main.timer == null);
        // successes stays 0, because neither an outdated load nor a failed load counts.
        assertEquals(0, main.pollTask.successes);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rateMenuOpensTheStorePage() {
        startLoggedIn(true, "anna@example.com", "apple-pass");
        waitFor(() -> main.optionsMenu != null);
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        // The market URI names this app's package.
        assertEquals("market://details?id=com.britetra.software.nativefindmyiphone.pro", store.getDataString());
        assertFalse(main.isFinishing());
    }
}
