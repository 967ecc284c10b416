/*
 * Host stand-in: the program's start command (see README). It starts the program as Android would:
 * the manifest's launcher activity, or the activity an intent names, lets it settle against the
 * stand-in backend, prints what the screen shows (each visible view: class, id name, text) and writes
 * a PNG of it. Arguments come in the system property `start`, in am-start style:
 *   [drarotor://...|fully.qualified.Activity] [--es key value] [--ei key 123] [--ez key true]
 * The PNG goes to the path in `start.png` (default target/start.png).
 */
package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        Intent intent = intent(System.getProperty("start", "").trim());
        Activity front = Host.start(intent, Long.getLong("start.settle", 3000));
        View root = front.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + front.getClass().getName());
        print(root, 0);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
    }

    private static Intent intent(String args) {
        String[] a = args.isEmpty() ? new String[0] : args.split("\\s+");
        Intent intent = null;
        int i = 0;
        if (a.length > 0 && !a[0].startsWith("--")) {
            intent = a[0].contains("://") ? Host.view(a[0])
                    : new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), a[0]));
            i = 1;
        }
        if (intent == null) {
            intent = Host.launcher();
        }
        for (; i + 2 < a.length; i += 3) {
            switch (a[i]) {
                case "--es": intent.putExtra(a[i + 1], a[i + 2]); break;
                case "--ei": intent.putExtra(a[i + 1], Integer.parseInt(a[i + 2])); break;
                case "--ez": intent.putExtra(a[i + 1], Boolean.parseBoolean(a[i + 2])); break;
                default: throw new IllegalArgumentException("unknown option " + a[i]);
            }
        }
        return intent;
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int d = 0; d < depth; d++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int c = 0; c < g.getChildCount(); c++) {
                print(g.getChildAt(c), depth + 1);
            }
        }
    }
}
