package com.example.myapplication;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Starts the demo app under Robolectric against the API stand-in, prints its first screen and
 * writes target/demo-first-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLaunch extends SdkTestBase {

    @Test
    public void launch() throws Exception {
        // setup runs the Activity through create, start and resume. The first screen shows a
        // dialog, so the test waits for it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View window = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so its text is printed apart from the Activity's.
        System.out.println("=== first screen ===\n" + text(window)
                + "=== dialog ===\n" + text(dialog.getWindow().getDecorView()));
        // A relative path, so it resolves against the working directory of the test run.
        File png = new File("target/demo-first-screen.png");
        png(window, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }
}
