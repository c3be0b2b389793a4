/*
 * Checks Main on the phone through Phone's helpers: which face a launch shows, how sideways flings
 * step through WatchFaces.FACES and wrap around, that a double tap opens the settings, and how the
 * usage hint advances with each gesture. Faces are told apart by their toast text, author and
 * name, and the hint state is read reflectively from WatchFaces. Each test starts Main itself
 * after setUp has cleared the static fields that earlier tests may have set.
 */
package de.cydevex.watchfaces;

import static de.cydevex.watchfaces.Phone.fling;
import static de.cydevex.watchfaces.Phone.frames;
import static de.cydevex.watchfaces.Phone.tap;
import static de.cydevex.watchfaces.Phone.toast;
import static de.cydevex.watchfaces.Phone.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any start, so Main sees no deviceStatus or control
        // instance left from an earlier test.
        Phone.reset();
    }

    @Test
    public void launcherShowsTheSavedFace() throws Exception {
        // Saved before Main starts, so the launch must restore index 4 instead of face 0, which a
        // start without a saved index shows.
        Phone.saveFaceIndex(4);
        Main main = Phone.start();

        assertTrue(main.getApplicationListener() instanceof WatchFaces);
        // The shadow's initialize sets Gdx.app to the activity itself.
        assertSame(main, Gdx.app);
        assertEquals(toastOf(4), toast());
    }

    @Test
    public void sidewaysFlingsSwitchFacesAndWrap() throws Exception {
        Phone.start();

        // A left fling (dx -200) moves to the next face, index 1; a right fling goes back.
        fling(-200, 0);
        assertEquals("the old face stays until it has faded out", toastOf(0), toast());
        frames(Phone.FADE_FRAMES);
        assertEquals(toastOf(1), toast());

        fling(200, 0);
        frames(Phone.FADE_FRAMES);
        assertEquals(toastOf(0), toast());
        // From face 0 a right fling wraps to the last face of FACES.
        fling(200, 0);
        frames(Phone.FADE_FRAMES);
        int last = Phone.faceCount() - 1;
        assertEquals(toastOf(last), toast());

        // A second Main in the same test must read the index the flings saved.
        Phone.start();
        assertEquals("a new start shows the saved face", toastOf(last), toast());
    }

    @Test
    public void doubleTapOpensTheSettings() {
        Phone.start();
        ShadowApplication application = shadowOf(Phone.app());

        // The shadow input stamps touch events 10 ms apart, so the second tap follows the first
        // closely; the first alone must open nothing.
        tap(120, 120);
        assertNull(application.getNextStartedActivity());
        tap(120, 120);
        Intent settings = application.getNextStartedActivity();
        assertEquals(WatchfacesPreferencesActivity.class.getName(), settings.getComponent().getClassName());
        // Starting an activity from outside an activity needs NEW_TASK on Android.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void usageHintFollowsTheGestures() {
        Phone.start();
        // Expected order: CHANGE_FACE, a right fling to SWITCHING_TO_CHANGE_THEME, after the fade
        // CHANGE_THEME, an upward fling to ACCESS_SETTINGS, a double tap to HIDDEN.
        assertEquals("CHANGE_FACE", hintStep());
        frames(1);

        fling(200, 0);
        assertEquals("SWITCHING_TO_CHANGE_THEME", hintStep());
        frames(Phone.FADE_FRAMES);
        assertEquals("CHANGE_THEME", hintStep());
        fling(0, -200);
        assertEquals("ACCESS_SETTINGS", hintStep());
        frames(1);
        tap(120, 120);
        tap(120, 120);
        assertEquals("HIDDEN", hintStep());

        // With the preference off, a new start must skip the hint altogether.
        PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean("pref_showUsageHint", false).commit();
        Phone.start();
        assertEquals("HIDDEN", hintStep());
    }

    private static String hintStep() {
        // The cast to Object makes the generic getField resolve against String.valueOf(Object);
        // without it the char[] overload can be chosen and the cast fails. A null field gives the
        // text "null".
        return String.valueOf((Object) ReflectionHelpers.getField(Phone.faces(), "usageHintStep"));
    }
}
