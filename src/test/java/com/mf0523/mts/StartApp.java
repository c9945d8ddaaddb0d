/*
 * Launches the splash screen under Robolectric against the local ApiServer and follows the
 * activities it hands over to. It then prints the class and texts of whichever activity ends up
 * showing and renders its window into a PNG file.
 */
package com.mf0523.mts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the API stand-in, launches SplashActivity, lets its two
 * seconds pass, prints the activity then showing with its texts and saves it as target/start.png.
 * Surefire does not pick this class up by itself; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        com.mf0523.mts.server.ApiServer.start(TestSupport.PORT);
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each hop moves the clock two seconds for the splash delay, then runs what is due. It
        // stops as soon as no activity was started, and at most three hand-offs are followed.
        for (int hop = 0; hop < 3; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(shown).peekNextStartedActivity() == null) break;
            android.content.Intent intent = shadowOf(shown).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            shown = TestSupport.launch(cls, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        System.out.println("Texts: " + TestSupport.texts(root));
        // Math.max keeps both sides at least one pixel, since Bitmap.createBitmap rejects a zero
        // width or height, as a window that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
