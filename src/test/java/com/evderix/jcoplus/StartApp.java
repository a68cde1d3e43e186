/*
 * Builds the launcher activity against the local server, lets three seconds of main-looper time
 * pass, and then reports what a user would see. It reads the next started intent and the latest
 * dialog, prints the visible text of whichever window is in front, and draws that window into a
 * PNG. No assertion is made; the output is for a person to read.
 */
package com.evderix.jcoplus;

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

import com.evderix.jcoplus.account.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would (the manifest's launcher under JcoApplication, Robolectric as the host), lets
 * its start-up timer run, then prints the screen it lands on and saves a picture of it to target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // idleFor moves Robolectric's paused main-looper clock forward, so posts due within three
        // seconds run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Landed on " + activity.getClass().getSimpleName()
                + (next != null ? ", which opens " + next.getComponent().getClassName() : ""));
        // A showing dialog wins over the activity, as it is drawn on top of it.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println(dialog != null && dialog.isShowing() ? "It shows the dialog " + dialog.getClass().getSimpleName() + ":" : "It shows:");
        print(screen);
        // Both sides are clamped to at least 1 because createBitmap rejects zero sizes: a window
        // with no measured size gives a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and prints each non-empty TextView, buttons and edit fields
     * included as subclasses; a view that is not VISIBLE is skipped along with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
