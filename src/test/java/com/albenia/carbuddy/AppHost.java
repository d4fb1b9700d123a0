package com.albenia.carbuddy;

import android.accounts.Account;
import android.accounts.AccountManager;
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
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

    /**
     * The stand-in backend, one per Robolectric sandbox (each has its own copy of this class and
     * of the app's clients, which keep the first URL they read).
     */
    public static BackendServer backend;

    /**
     * The activity controllers in the order they were started; resumeTop walks them from the
     * newest. Unlike services, each host keeps its own list.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The services running, which the host destroys once they have stopped themselves. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public AppHost() {
        if (backend == null) {
            try {
                backend = BackendServer.start();
            } catch (Exception e) {
                // Rethrown unchecked, so a backend that cannot start fails the constructor and the
                // test at once.
                throw new IllegalStateException(e);
            }
        }
        // set on every start: another sandbox's host may have pointed it at its own backend
        System.setProperty("carbuddy.backend", backend.baseUrl());
        // On a phone the VM is Dalvik or ART, so Retrofit takes its Android platform and hands
        // network answers to the main thread; the platform is chosen once, when its class loads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Platform.get() makes Retrofit load its Platform class while the name reads Dalvik.
            // If the class was already loaded, it keeps a non-Android platform and the check below
            // throws.
            Method platform = Class.forName("retrofit2.Platform").getDeclaredMethod("get");
            platform.setAccessible(true);
            if (!platform.invoke(null).getClass().getName().endsWith("Android")) {
                throw new IllegalStateException("Retrofit was used in this sandbox before an AppHost was made");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The real VM name comes back even when the lookup fails, so later code sees the
            // host's VM.
            System.setProperty("java.vm.name", vm);
        }
        // The list is static, so it would still hold controllers from an earlier test in this
        // sandbox; those must not be destroyed by this one.
        services.clear();
        // A fresh process, as on a phone: PreferenceUtils keeps the first preferences it is given
        // in static fields, which would otherwise still hold an earlier test's.
        try {
            for (String field : new String[]{"mPreferences", "mEditor"}) {
                Field holder = PreferenceUtils.class.getDeclaredField(field);
                holder.setAccessible(true);
                // Both fields are static, so no instance is passed; each is set to null.
                holder.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Every permission the manifest requests is granted, so the app's permission checks
            // pass without a prompt.
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the phone's Google account, which the app reads the user's e-mail from
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
    }

    /** Starts the activity the manifest names as the launcher. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resolves this from the manifest's launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // Only explicit intents can be started here: the class is read from the intent's
            // component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create and resume, and makes
            // it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            // Work posted while the screen was created runs before the caller looks at it.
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
        // Services run first, so an activity one of them asks for is found below too.
        runServices();
        // Robolectric hands back the newest request first; the older ones are dropped.
        Intent last = shadowOf(app).getNextStartedActivity();
        // The body is empty: the loop only throws away the remaining requests.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return last == null ? null : start(last);
    }

    /**
     * Runs the services the app has started, each on its intent, as the system would; a service
     * that stops itself is destroyed once the main thread has run (see idle()).
     */
    public void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // The loop reads the queue again after each service, so a service started by a service
        // also runs in this call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                // Only create() is called; the start command is delivered by hand below.
                ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) type, intent).create();
                Service service = controller.get();
                if (service instanceof IntentService) {
                    // onHandleIntent is protected, so it is reached by reflection. It runs on the
                    // test thread and returns when the work is done. The IntentService is not kept
                    // in services and is never destroyed.
                    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                } else {
                    // Flags 0 and start id 1 for every service. The controller is kept until the
                    // service stops itself.
                    service.onStartCommand(intent, 0, 1);
                    services.add(controller);
                }
            } catch (Exception e) {
                throw new IllegalStateException("service " + intent.getComponent(), e);
            }
            // Each service's posted work runs before the next service is built.
            idle();
        }
    }

    /**
     * Runs what is posted to the main thread, including delayed work that is due by now, then
     * destroys the services that have stopped themselves, as the system does.
     */
    public static void idle() {
        // Only tasks that are due now run; delayed tasks wait for wait().
        shadowOf(Looper.getMainLooper()).idle();
        destroyStopped();
    }

    /** Lets time pass on the main thread, so posted delays (splash timeouts) run. */
    public static void wait(int millis) {
        // Advances the main looper's clock by millis and runs each task as it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        destroyStopped();
    }

    private static void destroyStopped() {
        // The iterator removes entries while the list is walked.
        for (Iterator<ServiceController<? extends Service>> it = services.iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                it.remove();
                service.destroy();
            }
        }
    }

    /**
     * Lets the main thread run, its clock keeping pace with real time, until the condition holds:
     * network answers arrive on other threads and are handed to the main thread.
     */
    public static void until(Callable<Boolean> condition) {
        // Ten seconds of real time. At 20 ms a turn that is about 500 turns.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Each turn sleeps 20 ms of real time, then advances the main looper 20 ms. Other
                // threads get time to answer, and the main thread's clock keeps up.
                Thread.sleep(20);
                wait(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, becomes unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a new user up through the real screens, from the launcher to the home screen
     * (TLHomeWizardActivity): login, the one-time code typed, the first brand, model, variant and
     * the current month and year offered; returns the home activity.
     */
    public Activity signUpToHome(String name, String mobile) {
        return signUpToHome(name, mobile, null, null, null);
    }

    /** As signUpToHome(name, mobile), picking the brand, model and variant named (null: the first). */
    public Activity signUpToHome(String name, String mobile, String brand, String model, String variant) {
        return addCar(signUp(name, mobile), brand, model, variant);
    }

    /**
     * From the launcher through login and the one-time code (typed); returns the screen the app
     * opens next: the brand list for a new user, home for one whose cars the server holds.
     */
    public Activity signUp(String name, String mobile) {
        launch();
        // Three seconds of main-thread time. The splash must post its move to login with a delay
        // no longer than this.
        wait(3000);
        // next() and not awaitNext(): the login screen is asked for with no network call.
        Activity login = next();
        ((EditText) login.findViewById(R.id.et_first_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_phone_no)).setText(mobile);
        login.findViewById(R.id.btn_getcode).performClick();
        // The code request goes over the network, so this waits for the answer.
        Activity verification = awaitNext();
        ((EditText) verification.findViewById(R.id.et_otp)).setText(backend.lastOtp(mobile));
        verification.findViewById(R.id.btn_submit).performClick();
        return awaitNext();
    }

    /**
     * Goes through the add-car screens from the brand list (Car_Select_Activity) or the model
     * carousel (SelectCarModelActivity) to the home screen, picking the brand, model and variant
     * named (null: the first offered) and the month and year the year screen opens on.
     */
    public Activity addCar(Activity screen, String brand, String model, String variant) {
        Activity year = pickCar(screen, brand, model, variant);
        year.findViewById(R.id.getStartedSelectModelYearButton).performClick();
        return awaitNext();
    }

    /**
     * From the brand list or the model carousel, picks the brand, model and variant named (null:
     * the first offered); returns the month and year screen (SelectCarModelYearActivity).
     */
    public Activity pickCar(Activity screen, String brand, String model, String variant) {
        // Only a new user sees the brand list. Other callers start on the model carousel.
        if (screen instanceof Car_Select_Activity) {
            ListView brands = (ListView) screen.findViewById(R.id.postEnquiryCarList);
            // A null brand gives 0, the first row.
            int i = indexOf(brands, brand);
            getRow(brands, i).findViewById(R.id.postEnquirySelectCarModalLayout).performClick();
            screen = next();
        }
        final RecyclerView models = (RecyclerView) screen.findViewById(R.id.getStartedModelCarHorizontalScroll);
        // The carousel fills only after the network answer.
        until(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0);
        // Lets the layout settle so shownModel reads a card that is fully shown.
        wait(300);
        // i counts the positions scrolled to. With 4 models, if the name is not shown after
        // scrolling to positions 0 to 3, the check at i == 4 throws.
        for (int i = 0; model != null && !shownModel(models).equals(model); i++) {
            if (i == models.getAdapter().getItemCount()) {
                throw new AssertionError(model + " not offered");
            }
            models.scrollToPosition(i);
            wait(300);
        }
        // the Select button under the carousel (each card holds one of the same id)
        ViewGroup page = (ViewGroup) models.getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.getStartedSelectButton) {
                page.getChildAt(i).performClick();
            }
        }
        Activity variants = next();
        final ListView list = (ListView) variants.findViewById(R.id.listView);
        // More than one row: row 0 is a fuel-type heading, so a single row holds no variant yet.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the variant asked for, or the first under the first fuel-type heading
        int row = variant == null ? 1 : indexOf(list, variant);
        // The row's position is passed as its id too.
        list.performItemClick(getRow(list, row), row, row);
        return awaitNext();
    }

    /**
     * On the home screen, opens the navigation drawer, expands the group and taps its child, as
     * a person would; returns the activity that opens. In group 0 (MY CAR) the
     * children are the cars, then "add a car", then "manage".
     */
    public Activity drawerItem(Activity home, int group, int child) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayoutHome)).openDrawer(GravityCompat.START);
        // Half a second for the drawer to open.
        wait(500);
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.nav_drawer);
        drawer.expandGroup(group);
        wait(500);
        // The flat position counts every group row and every expanded child row above this one.
        int position = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt takes an index among the rows on screen, so the row must be visible. Flat 5
        // with first visible 2 gives child 3.
        drawer.performItemClick(drawer.getChildAt(position - drawer.getFirstVisiblePosition()), position, position);
        return awaitNext();
    }

    /** Waits until the app asks for an activity, then opens it (see next()). */
    public Activity awaitNext() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the request in place for next().
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    /** The model name on the card the carousel shows whole. */
    private static String shownModel(RecyclerView models) {
        // When no card is fully shown this is -1, findViewByPosition returns null, and "" matches
        // no name, so the loop scrolls on.
        int shown = ((LinearLayoutManager) models.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        View card = models.getLayoutManager().findViewByPosition(shown);
        return card == null ? "" : ((TextView) card.findViewById(R.id.textViewModelName)).getText().toString();
    }

    /** The list's row at the position, scrolled into view. */
    public static View getRow(ListView list, int position) {
        // A ListView has child views only for the rows on screen, so an off-screen row is scrolled
        // to first.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            wait(50);
        }
        // The index is counted among the visible children.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The position of the first row that shows the text (0 for null). */
    private static int indexOf(ListView list, String text) {
        // The loop runs only for non-null text. textOf leaves a trailing space: TextViews "A" and
        // "B" give "A B ", so the row is compared trimmed.
        for (int i = 0; text != null; i++) {
            if (i == list.getAdapter().getCount()) {
                throw new AssertionError(text + " not offered");
            }
            if (textOf(getRow(list, i)).trim().equals(text)) {
                return i;
            }
        }
        return 0;
    }

    /** The text of the view's TextViews. */
    public static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static File snap(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the window is 0 wide, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Resumes the latest started activity that is not finishing and returns it, as the phone does
     * when the screens above it close (their results read in onResume).
     */
    public Activity resumeTop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isFinishing()) {
                // Pausing first lets onResume run again on an activity that is already resumed.
                controller.pause().resume();
                idle();
                return controller.get();
            }
        }
        // Null when nothing was started or every activity is finishing.
        return null;
    }
}
