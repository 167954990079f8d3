/*
 * Drives the app screen by screen from its launcher inside Robolectric and records each screen.
 * The stub server and the Facebook init provider are set up first. Each pass of the loop waits
 * until the current activity has asked to start another one. It then prints the texts of its shown
 * TextViews and renders its decor view into a 1080×1920 bitmap saved as a numbered PNG. Finally it
 * builds the started activity from that intent as the next screen. The run ends with the first
 * screen that starts nothing within the wait.
 */
package com.fenleto.expertplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.fenleto.expertplus.activity.Launcher_Screen;
import com.fenleto.expertplus.activity.StartupActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start command (mvn -B test -Dtest=StartApp): launches Launcher_Screen against the stub
 * server, follows each screen the app itself starts, and for each prints its name and visible texts
 * and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartupActivityTest.LocalGraph.class, StartupActivityTest.PlainGraphConnection.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // Android creates the Facebook SDK's init provider at start; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The PNG files are opened under this directory, so it must exist before the first
        // FileOutputStream; mkdirs only returns false when it is already there.
        new File("target/screens").mkdirs();
        Activity screen = Robolectric.buildActivity(Launcher_Screen.class).setup().get();
        // n numbers the screens from 1, and %02d pads it, so the third screen is written as
        // 03-Name.png.
        for (int n = 1; screen != null; n++) {
            // A copy that never changes is needed because the lambda below cannot capture screen,
            // which is reassigned at the end of each pass.
            Activity shown = screen;
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
            // still returns it. If nothing is started, waitFor gives up after its limit, and this
            // screen is recorded as the last.
            TestServer.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            String name = shown.getClass().getSimpleName();
            List<String> texts = new ArrayList<>();
            visibleTexts(shown.getWindow().getDecorView(), texts);
            System.out.println(String.format("%02d %s: %s", n, name, texts));
            // Measuring and laying out at exactly the bitmap's size gives every view its bounds
            // before draw, so the picture matches the 1080×1920 canvas.
            View root = shown.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d-%s.png", n, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Unlike the peek above, this call takes the intent off the shadow's list.
            Intent next = shadowOf(shown).getNextStartedActivity();
            // The class is loaded by the name in the intent's component, and the intent itself is
            // passed so the next screen gets its extras; asSubclass throws if that class is not an
            // Activity.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    // Walks the tree depth-first in child order and collects non-empty texts of TextViews (buttons
    // included, as they extend TextView) whose view and ancestors are all visible, which is what
    // isShown checks.
    private static void visibleTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
