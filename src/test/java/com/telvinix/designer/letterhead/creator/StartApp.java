package com.telvinix.designer.letterhead.creator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start: runs the app in its host here. The launcher screen starts, the splash fetches
 * the ad configuration that stubs/ad-config-server serves by hand, and Home shows; it prints the
 * screen it reached and writes a PNG drawing of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = AppRun.launch();
        System.out.println("Started: " + splash.getClass().getSimpleName());
        Activity shown = AppRun.next(splash);
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        System.out.println("Drawing: " + AppRun.drawScreen(shown, "start"));
    }
}
