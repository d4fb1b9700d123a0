package com.albenia.carbuddy;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of a run, as a phone would: starts the stand-in backend and points the
 * app at it (the carbuddy.backend setting), grants the permissions the user would accept, starts
 * the launcher activity, starts the activities and services the app asks for, lets posted
 * and network work finish, and saves what a screen shows as a PNG under target/screens.
 */
public class AppHost {

    /** The stand-in backend, one per run: the app's clients keep the first URL they read. */
    public static BackendServer backend;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public AppHost() {
        if (backend == null) {
            try {
                backend = BackendServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("carbuddy.backend", backend.baseUrl());
        }
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the manifest names as the launcher. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services and opens the activity the app has asked for since the last call, and
     * returns that activity (the last one asked for), or null when none was asked for.
     */
    public Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        runServices();
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last == null ? null : start(last);
    }

    /** Runs the services the app has started, each on its intent, as the system would. */
    public void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                Service service = (Service) Robolectric.buildService((Class<? extends Service>) type, intent).create().get();
                if (service instanceof IntentService) {
                    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                } else {
                    service.onStartCommand(intent, 0, 1);
                }
            } catch (Exception e) {
                throw new IllegalStateException("service " + intent.getComponent(), e);
            }
            idle();
        }
    }

    /** Runs what is posted to the main thread, including delayed work that is due by now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread, so posted delays (splash timeouts) run. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Idles the main thread until the condition holds: network answers arrive on other threads and
     * are handed to the main thread.
     */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static File snap(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
