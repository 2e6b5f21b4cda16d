/*
 * Opens one activity named by system properties and passes each extra.* property as a string
 * extra. It then clicks the views whose id names are listed in taps, switching to any activity
 * that a click starts. Finally it prints the texts that are shown and saves a PNG of the last
 * screen under target/. The qualifiers fix a 400 by 860 dp window, and native graphics mode makes
 * the drawing produce real pixels.
 */
package com.lanviren.taxi.passenger.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts a screen as the README says; not a test, so the test run skips it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
public class ScreenLauncher {
    @Test
    public void launch() throws Exception {
        // The screen property is a simple class name resolved in this class's own package, for
        // example screen=PassengerUserInfoActivity; if it is not set, the name ends in ".null" and
        // Class.forName throws.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(getClass().getPackage().getName() + "." + System.getProperty("screen")));
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), System.getProperty(key));
        Activity activity = start(intent);
        // taps is a comma-separated list of id names. With no taps the split gives one empty
        // string, and empty entries such as the middle of "a,,b" are skipped by the next line.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes the recorded intent, and the new activity takes
            // over, so later taps are looked up on the new screen.
            if (next != null) activity = start(next);
        }
        View window = activity.getWindow().getDecorView();
        print(window);
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The file is named after the last activity and written relative to the working directory,
        // so a target folder must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: the class name comes from the intent's component.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs tasks posted during setup so the printed and drawn screen includes their effects.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName());
        return activity;
    }

    static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole; the rest is walked depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
