/*
 * A single Robolectric test drives the run. launch builds the intent, hands it and each intent the
 * app starts to start, which builds the activity by class name and takes it through setup. print
 * walks view trees recursively. The list of started controllers is the only state the steps share,
 * and the front activity is the last one in it that is not finishing.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (README): the manifest's application, then its launcher activity
 * or -Dlaunch.activity with -Dlaunch.action, -Dlaunch.data and -Dlaunch.extras (k=v;k=v); the
 * activities it starts are started too, the main looper runs until the app settles, then the
 * activity in front is printed with the texts it shows and its window saved to -Dlaunch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(System.getProperty("launch.action", Intent.ACTION_MAIN));
        String activity = System.getProperty("launch.activity");
        // Without an explicit activity, the launcher category limited to the app's own package
        // picks the activity.
        if (activity == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            activity = info.activityInfo.name;
        }
        // start later reads this explicit component to find the class to build.
        intent.setClassName(app, activity);
        if (System.getProperty("launch.data") != null) {
            intent.setData(Uri.parse(System.getProperty("launch.data")));
        }
        // Each extra is split at its first '=', so "q=a=b" gives key "q" and value "a=b"; parts
        // without '=' are skipped, and every value is put as a string.
        for (String extra : System.getProperty("launch.extras", "").split(";")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(start(intent));
        // The limit defaults to 20 seconds, so with the 100 ms sleep the loop runs about 200
        // rounds at most.
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 20) * 1000;
        int quiet = 0;
        // Ten rounds in a row with no new activity end the loop early, which is roughly one second
        // of quiet.
        while (System.currentTimeMillis() < end && quiet < 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component is taken off the queue but not started, and that round
            // counts as quiet.
            if (next != null && next.getComponent() != null) {
                started.add(start(next));
                quiet = 0;
            } else {
                quiet++;
            }
            Thread.sleep(100);
        }
        Activity front = null;
        // Later entries win, so front ends as the most recently started activity that is not
        // finishing.
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isFinishing()) {
                front = controller.get();
            }
        }
        // If every activity is finishing, the last one started is used anyway.
        if (front == null) {
            front = started.get(started.size() - 1).get();
        }
        System.out.println("Activity in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        print(root);
        // Only the most recent dialog is looked at; earlier dialogs are ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        String png = System.getProperty("launch.png", "target/launch.png");
        // Each side is at least one pixel, because createBitmap rejects a zero size and the decor
        // view may have none.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog: for a 1080 pixel wide root and an 800 pixel wide dialog the x
            // offset is 140.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            // Dims the whole canvas with black at 0x66 alpha, about 40%, before the dialog is
            // drawn; the translate does not limit drawColor.
            canvas.drawColor(0x66000000);
            Paint paper = new Paint();
            paper.setColor(Color.WHITE);
            // A white sheet under the dialog, so a dialog with a transparent background still
            // reads clearly over the dim.
            canvas.drawRect(0, 0, dialogView.getWidth(), dialogView.getHeight(), paper);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Fails with an exception if the class cannot be found or is not an Activity; setup takes
        // the activity through create, start, resume and to visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(View view) {
        // A view that is invisible or gone hides its whole subtree, so nothing below it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped so the output lists only shown words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
