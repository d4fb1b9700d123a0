package com.albenia.carbuddy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher as a phone does and prints and saves each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        AppHost host = new AppHost();
        Activity activity = host.launch();
        // Three screens at most; the loop stops early once next() gives null.
        for (int i = 0; activity != null && i < 3; i++) {
            System.out.println("showing: " + activity.getClass().getName());
            // Files are named by step and class, as in "start-0-" followed by the launched
            // activity's simple name.
            AppHost.snap(activity, "start-" + i + "-" + activity.getClass().getSimpleName());
            AppHost.wait(5000);
            activity = host.next();
        }
    }
}
