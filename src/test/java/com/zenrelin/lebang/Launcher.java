package com.zenrelin.lebang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrelin.lebang.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs SplashActivity under Robolectric as Android would (the host's part and no more): lets time pass,
 * follows each activity that is started, prints its class and the texts on screen, and writes a PNG of each screen
 * to target/screens/. Run it with the README's start command.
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
            activity = next == null ? null : Screens.open(next);
        }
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
