/*
 * Host stand-in: what Android's activity manager does for `am start`, under Robolectric — resolve an
 * intent against the manifest, start the activity, let the main looper and the network settle, and
 * bring each activity the program starts in turn to the front.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public final class Host {
    private Host() {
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
