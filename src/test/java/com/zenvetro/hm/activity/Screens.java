package com.zenvetro.hm.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Runs screens as a user does under Robolectric: start, type, wait for the server's reply, look at the result. */
public final class Screens {
    private Screens() {
    }

    /** The upload the server keeps under a URL it answered (.../files/NAME), or null. */
    public static server.Store.StoredFile uploaded(server.AppServer server, String url) {
        return server.store.getFile(url.substring(url.indexOf("/files/") + "/files/".length()));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper's clock run on, as the handlers' delays (e.g. Splash's 200 ms) pass. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper while requests run on their threads, until done is true (10 s at most). */
    public static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("waited in vain for " + what);
    }

    /** The next screen the activity starts, once it has started one (the server's reply may come first). */
    public static Intent nextStarted(final Activity activity) throws Exception {
        waitUntil("a screen started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user's action, e.g. a click. */
    public interface Step {
        void run() throws Exception;
    }

    /** Does the step and returns the toast it brings (at once, or with the server's reply). */
    public static String nextToast(Step action) throws Exception {
        final int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the EditText of that id. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        assertNotNull("no EditText " + id, edit);
        edit.setText(text);
    }

    /** Clicks the view of that id; waits out the app's double-click guard (500 ms) first. */
    public static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's class and the texts a person sees on it (hints of empty fields in brackets). */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                out.append("\n  ").append(tv.getText());
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                out.append("\n  [").append(tv.getHint()).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen at 480x800 into a PNG (needs @GraphicsMode(NATIVE) to draw real pixels). */
    public static File png(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        return file;
    }
}
