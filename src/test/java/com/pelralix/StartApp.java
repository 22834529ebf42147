package com.pelralix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralix.testing.Servers;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Starts the app as Android does from its launcher: starts stubs/server, resolves the MAIN/LAUNCHER
 * activity named by -Dlauncher (default: the setup wizard, WizardOneActivity), launches it under
 * Robolectric, prints the texts the screen shows and writes target/start-<Activity>.png. Not a
 * test; run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlauncher=InAppModeActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Keeps the output to the screen's texts: no leak reports of cursors left open.
        CloseGuard.setEnabled(true);
        CloseGuard.setReporter((message, allocationSite) -> { });
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Every device has an ANDROID_ID; the app's device id is made from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c0e9a1d4e36");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        String wanted = System.getProperty("launcher", "WizardOneActivity");
        ResolveInfo entry = null;
        for (ResolveInfo info : entries) {
            if (entry == null && info.activityInfo.name.endsWith(wanted)) {
                entry = info;
            }
        }
        if (entry == null) {
            fail("no launcher entry " + wanted);
        }
        launcher.setClassName(app.getPackageName(), entry.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // let the server's replies arrive
        long end = System.currentTimeMillis() + 1500;
        Servers.await(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + entry.activityInfo.name + " (stub server " + Servers.start().url("/") + ")");
        printTexts(screen);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        writePng(draw(screen, width, height), png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** Lays the view out at width x height pixels and draws it. */
    static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void writePng(Bitmap bitmap, File png) throws IOException {
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
