package com.lannevel.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.video.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.util.TabIndexManager;
import backend.Backend;

/**
 * The app's start, as Android would run it: the manifest's Application, then the launcher; the privacy consent is
 * accepted, the main looper runs through the delays, and home opens. A PNG of each screen reached goes to
 * target/screens/, with one line per screen. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backstage.start();
        // No frames run while the clock moves, so the consent dialog is never drawn before it is
        // accepted.
        ShadowChoreographer.setPaused(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // screen() lays out a decor that hasn't been laid out at the screen size.
        Backstage.screen(welcome.getWindow().getDecorView(), "01_splash");
        System.out.println("screen: splash (WelcomeActivity) -> target/screens/01_splash.png");
        System.out.println("screen: privacy consent dialog is showing; it can't be drawn: its link spans call "
                + "Color.parseColor(\"\") (a blanked literal), which throws");
        consent.findViewById(R.id.dialog_ok).performClick();
        System.out.println("accepted the privacy consent");

        // Robolectric records the start without launching it, so home is built from the recorded
        // intent.
        Backstage.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewGroup bar = home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The tab keys are read in the order of the bar's children; the settings need at least
            // as many entries.
            String key = TabIndexManager.getIndexSettings().get(i).navigationKey;
            bar.getChildAt(i).performClick();
            // Two seconds of looper time, moving with real time, so the tab's requests land before
            // the picture is taken.
            Backstage.run(2000);
            // Numbering starts at 02 because 01 is the splash; the first tab becomes
            // "02_home_<key>".
            String name = String.format("%02d_home_%s", i + 2, key);
            Backstage.screen(home.getWindow().getDecorView(), name);
            System.out.println("screen: home, tab " + key + " -> target/screens/" + name + ".png");
        }
        backend.stop();
    }
}
