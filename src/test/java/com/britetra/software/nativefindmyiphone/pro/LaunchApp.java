/*
 * A single test that runs the app as a launcher would and prints what the user would see. It
 * builds the package's launch activity and follows each activity it starts until one starts none.
 * It then prints that last screen's view tree, followed by any dialog showing over it, and draws
 * the window into a bitmap.
 */
package com.britetra.software.nativefindmyiphone.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The README's start command (mvn test -Dtest=LaunchApp): brings up the stand-in server with
 * stubs/sample-data.json, starts the LAUNCHER activity, prints the screen it opens and writes a
 * PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Unlike AppTestBase, the data comes from stubs/sample-data.json relative to the working
        // directory, and the singletons are not reset.
        StandInServer server = new StandInServer(Integer.getInteger("standin.port", 18089), Paths.get("stubs/sample-data.json")).start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is used, not a fixed class.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next;
        // Each built activity may start another during setup. The loop follows them until none is
        // queued, so a start screen that at once opens the login screen ends on the login screen.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Idling runs posted messages, so dialogs and layout queued during setup are in place
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(window, "  ");
        // getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog over it:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        // The bitmap takes the decor view's laid-out size, and draw renders the view tree into it.
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, so views with NO_ID print without a name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Text is quoted only when non-empty and the hint shown in brackets only when set; e.g. a
        // TextView with id title and text Hi prints as TextView #title "Hi".
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " [" + ((TextView) view).getHint() + "]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hint);
        if (view instanceof ViewGroup) {
            // Children print two spaces deeper than their parent, so the indentation mirrors the
            // nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
