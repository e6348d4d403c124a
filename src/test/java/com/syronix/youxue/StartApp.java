package com.syronix.youxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The app's start under Robolectric, doing the host's part only: the Application, then the manifest's
 * MAIN/LAUNCHER activity (or, with -Dstart.target, a deep link sent as another app would, or a named
 * activity); it follows each activity the app starts until none follows, prints the activity it
 * settled on and saves a screenshot to start-screen.png in the build folder (target/ by default). Run it with build/start.sh.
 * The back end is the local stand-in server, empty unless -Dstart.data=path=file,... fills it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        for (String pair : System.getProperty("start.data", "").split(",")) {
            if (pair.contains("=")) {
                String[] kv = pair.split("=", 2);
                server.put(kv[0], "application/json; charset=utf-8", java.nio.file.Files.readAllBytes(new File(kv[1]).toPath()));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = firstIntent(app, System.getProperty("start.target", ""));
        Activity current = null;
        for (int step = 0; intent != null && step < 20; step++) {
            System.out.println("start: " + intent);
            current = launch(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (current == null) {
            System.out.println("start: no activity to open");
            return;
        }
        System.out.println("start: settled on " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        screenshot(current, new File(System.getProperty("build.dir", "target"), "start-screen.png"));
        server.stop();
    }

    private static Intent firstIntent(Application app, String target) {
        if (target.contains("://") || target.contains(":")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!target.isEmpty()) {
            return new Intent().setClassName(app, target);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            return null;
        }
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("start: nothing takes " + intent);
                return null;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // let posted and delayed work (splash timers, first requests) run, with real time for the worker threads answering them
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return controller.get();
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 720);
        int height = Math.max(root.getHeight(), 1280);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot " + file.getAbsolutePath());
    }
}
