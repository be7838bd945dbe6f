/*
 * Drives the app from its launcher intent through each activity it starts, until it reaches
 * MainActivity. Each loop step sleeps 100 ms of real time and also advances the main looper by 100
 * ms. This lets both background downloads and posted messages make progress. When a new activity
 * is started, it is built through Robolectric with the same intent, so its extras reach it. The
 * step counter is then reset, which gives every screen up to 100 steps, about 10 s.
 */
package com.pelvalix.mirroring.pro.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start (the README's start command), not a test: Robolectric hosts the app as Android
 * would. It launches SplashActivity from the launcher intent, opens each activity that the app
 * starts, taps OK on the instructions screen, and prints each screen with its visible views. It
 * needs the configuration page served on the pageControl port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(screen);
        // The loop stops at MainActivity, or after 100 steps in which no new activity starts; in
        // the second case the screen that stalled is printed at the end.
        for (int step = 1; step <= 100 && !(screen instanceof MainActivity); step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // The loop's step++ makes this 1, so the new screen gets a full 100 steps. The tap
                // at step 10 then comes about one second after UseActivity opened.
                step = 0;
                // MainActivity is printed only after the extra second of idling below, so the
                // answer to its banner load has already been posted.
                if (!(screen instanceof MainActivity)) {
                    print(screen);
                }
            } else if (screen instanceof UseActivity && step == 10) {
                System.out.println("Tapping OK");
                screen.findViewById(R.id.buttonOK).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all its children, so hidden panels
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print none; the others show the entry name of their resource id, not
        // the raw number.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
