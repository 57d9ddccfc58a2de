package com.telvinix.designer.letterhead.creator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app in Robolectric as a user does: serves the ad configuration on this machine, starts
 * the launcher screen, lets the main looper's clock run, and starts each screen that a screen asks
 * for.
 */
final class AppRun {

    /** The configuration that stubs/ad-config-server serves for a start by hand. */
    static String servedConfig() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/ad-config-server/ad_config.txt")), StandardCharsets.UTF_8);
    }

    static volatile String config;
    private static HttpServer server;

    /** Serves text as the ad configuration on a free port and points the app's fetch at it. */
    static void serveConfig(String text) throws IOException {
        config = text;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/ad_config.txt", exchange -> {
                byte[] body = config.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        EUGeneralHelper.file_url = "http://localhost:" + server.getAddress().getPort() + "/ad_config.txt";
    }

    static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts the manifest's launcher screen, as the launcher does. */
    static Activity launch() {
        // The splash keeps the system splash screen up by cancelling every draw; with real
        // drawing, frames then follow each other at once unless the clock paces them.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the launcher through the splash to Home. */
    static HomeActivity launchToHome() {
        return (HomeActivity) next(launch());
    }

    /** The lifecycle of each screen started here, to pause, resume or finish it as the system does. */
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            controllers.put(controller.get(), controller);
            idle(100);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until some screen asks for another, then starts that one. */
    static Activity next(Activity from) {
        return start(nextIntent());
    }

    /** Runs the main looper (and its clock) until an activity is started; returns its intent. */
    static Intent nextIntent() {
        for (int step = 0; step < 300; step++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        throw new AssertionError("no screen was started");
    }

    /** Lets the main looper's clock run on, giving background work real time to post back. */
    static void idle(long millis) {
        for (long ran = 0; ran < millis; ran += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen into a PNG under target/ and returns it. */
    static File drawScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
