/*
 * Host stand-in: what Android's activity manager does for `am start`, under Robolectric — resolve an
 * intent against the manifest, start the activity, let the main looper and the network settle, and
 * bring each activity the program starts in turn to the front; and, when the process goes (after each
 * test), destroy the activities still alive and remove the windows they leave showing.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Host {
    /** The activities created and not destroyed, started and not stopped, resumed and not paused. */
    private static final Set<Activity> ALIVE = new LinkedHashSet<>();
    private static final Set<Activity> STARTED = new LinkedHashSet<>();
    private static final Set<Activity> RESUMED = new LinkedHashSet<>();

    private Host() {
    }

    /** Follows the application's activities from now on, for closeAll (HostRunner, before each test). */
    public static void track() {
        ALIVE.clear();
        STARTED.clear();
        RESUMED.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                ALIVE.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                STARTED.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                RESUMED.remove(activity);
                RESUMED.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                RESUMED.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                STARTED.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ALIVE.remove(activity);
            }
        });
    }

    /**
     * What Android does when the process's screens go (HostRunner, after each test): the front
     * activity is paused, each activity still alive is stopped and destroyed, then the windows left
     * showing (popups, dialogs) are removed, as the activity manager removes the windows an activity
     * leaks. Only the front one, the last resumed, is paused: Android pauses each activity when the
     * next one comes up, which the tests and the start command, bringing one up over another, skip.
     */
    public static void closeAll() {
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        Activity front = null;
        for (Activity activity : RESUMED) {
            front = activity;
        }
        if (front != null) {
            instrumentation.callActivityOnPause(front);
        }
        for (Activity activity : new ArrayList<>(ALIVE)) {
            if (STARTED.contains(activity)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** The launcher intent of the manifest. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return resolve(main);
    }

    /** A VIEW intent for a deep link, resolved against the manifest's intent filters. */
    public static Intent view(String url) {
        return resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static Intent resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no activity of the manifest takes " + intent);
        }
        return new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Runs the main looper for the given virtual time, giving the network real time too. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds of real time have passed (the
     * network answers in real time); returns whether it holds.
     */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    /** Starts the intent's activity and follows the activities it starts; returns the front one. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent, long settleMillis) {
        Activity front = null;
        for (int hop = 0; intent != null && hop < 6; hop++) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                front = controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            settle(settleMillis);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(front).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                intent = resolve(intent);
            }
        }
        return front;
    }
}
