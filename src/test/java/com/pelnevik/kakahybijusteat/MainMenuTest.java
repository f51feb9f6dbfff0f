/*
 * Checks the main menu as a user reaches it: the activity the launch intent names, its full-screen
 * window and four image buttons, what each button opens, and its handling of keys. The menu is
 * rebuilt before every test from the package's launch intent, so the manifest decides which class
 * starts. The help and about buttons are checked in two steps. opened confirms that the manifest
 * resolves the intent, and screenText builds the started screen to read its first text view.
 */
package com.pelnevik.kakahybijusteat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private Activity menu;

    /** Starts the app as the launcher does: the package's launch intent, built by the host. */
    @Before
    public void startFromLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no launcher activity this is null, and the next line fails with a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        menu = Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsFullScreenMenuWithFourButtons() {
        assertTrue(menu instanceof mainMenu);
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested by masking.
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[] {R.id.StartButton, R.id.AboutButton, R.id.HelpButton, R.id.ExitButton}) {
            ImageView button = menu.findViewById(id);
            assertTrue(button.isShown());
            assertNotNull(button.getDrawable());
            // A positive size shows layout has run and the button is not collapsed.
            assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        }
    }

    @Test
    public void startOpensGameWithFadeAndMenuStays() {
        menu.findViewById(R.id.StartButton).performClick();
        ShadowActivity shadow = shadowOf(menu);
        assertEquals(gameView.class.getName(), opened(shadow.getNextStartedActivity()));
        // The menu must request fade_in for the entering game and fade_out for itself.
        assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
        // Starting the game leaves the menu running rather than finishing it.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void aboutOpensAboutText() throws Exception {
        assertEquals(menu.getString(R.string.about_text), screenText(R.id.AboutButton));
    }

    @Test
    public void helpOpensHelpText() throws Exception {
        assertEquals(menu.getString(R.string.help_text), screenText(R.id.HelpButton));
    }

    @Test
    public void backIsSwallowedOtherKeysAreNot() {
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isFinishing());
        // Only back is consumed; an unrelated key such as A returns false.
        assertFalse(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    /** The class an intent opens, once the manifest is seen to register it. */
    private String opened(Intent intent) {
        // resolveActivity returns null for a class the manifest does not register, so an
        // unregistered screen fails here.
        assertNotNull(menu.getPackageManager().resolveActivity(intent, 0));
        return intent.getComponent().getClassName();
    }

    /** Clicks a menu button, builds the screen it starts and returns the text that screen shows. */
    private String screenText(int button) throws Exception {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(opened(intent)).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen's text is taken as the first child of the content frame, so its layout root
        // must be a TextView or the cast throws ClassCastException.
        ViewGroup content = shown.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
