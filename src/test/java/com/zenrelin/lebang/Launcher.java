package com.zenrelin.lebang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.lebang.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start: runs SplashActivity under Robolectric as Android would (the host's part and no more): lets time pass,
 * follows each activity that is started, prints its class and the texts on screen, and writes a PNG of each screen
 * to target/screens/. Run it with the README's start command. As a new user would, it taps the first shown view
 * whose text is one of launcher.taps (comma separated; default 立即体验, the guide's button) when a screen starts
 * nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Screens.awaitServer();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; activity != null && step <= 10; step++) {
            Screens.pass(Long.getLong("launcher.wait", 4000));
            System.out.println("== " + activity.getClass().getName());
            for (String text : Screens.texts(activity)) {
                System.out.println("   " + text);
            }
            draw(activity, new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = Screens.nextStarted();
            if (next == null && tap(activity.getWindow().getDecorView())) {
                Screens.pass(1000);
                next = Screens.nextStarted();
            }
            activity = next == null ? null : Screens.open(next);
        }
    }

    private static boolean tap(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && view.hasOnClickListeners()
                && Arrays.asList(System.getProperty("launcher.taps", "立即体验").split(",")).contains(((TextView) view).getText().toString())) {
            System.out.println("   (tap " + ((TextView) view).getText() + ")");
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void draw(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + file + "]");
    }
}
