/*
 * Drives the app as a user and reaches into its state for the tests: start launches Main with a
 * launcher intent, fling and tap feed touch events to whatever InputProcessor libGDX holds, frames
 * calls render directly and toast idles the main looper. The other helpers set up saved-face,
 * battery and alarm state, or read WatchFaces, its current WatchRenderer and face by reflection.
 * All of them go through Gdx.app or Gdx.input, so start must run before any touch, frame or face
 * helper, and reset belongs before start.
 */
package de.cydevex.watchfaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import de.cydevex.watchfaces.sony.WatchfacesControlExtension;

import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Drives the app as a user does: starts Main from the launcher, touches the screen through
 * libGDX's input processor and renders frames. Screen points are given in face coordinates.
 */
public final class Phone {

    /** Frames a fade out and in take, with some to spare. */
    public static final int FADE_FRAMES = 70;

    private Phone() {
    }

    /** Forgets what earlier tests left in the app's static fields. */
    public static void reset() {
        // Only these two fields are cleared; any other static state of the app carries over
        // between tests.
        ReflectionHelpers.setStaticField(Main.class, "deviceStatus", null);
        ReflectionHelpers.setStaticField(WatchfacesControlExtension.class, "instance", null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void saveFaceIndex(int index) {
        // Written to the preferences file named after WatchFaces, with commit so it is stored
        // before start reads it.
        app().getSharedPreferences(WatchFaces.class.getName(), Context.MODE_PRIVATE).edit().putInt("currentFaceIndex", index).commit();
    }

    public static void battery(int level, int scale) {
        // Sticky, so a receiver registered later for ACTION_BATTERY_CHANGED still gets this level
        // and scale, as with the system's own battery broadcast.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    public static void alarmAt(Calendar time) {
        // AlarmClockInfo needs a show intent; an empty one suffices here, and Android 12 and later
        // require the mutability flag.
        PendingIntent show = PendingIntent.getActivity(app(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .setAlarmClock(new AlarmManager.AlarmClockInfo(time.getTimeInMillis(), show), show);
    }

    public static Main start() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is what the home screen sends, unlike the watch
        // host's start that the extension test uses.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), Main.class);
        // setup runs create, start, postCreate, resume and visible, so Main is resumed when this
        // returns.
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    public static WatchFaces faces() {
        // Valid only after start; the cast assumes Main's listener is WatchFaces, which MainTest
        // checks.
        return (WatchFaces) Gdx.app.getApplicationListener();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // No frame runs except these calls, and the shadow reports 1/60 s per frame, so
            // FADE_FRAMES of 70 stands for about 1.17 s of animation.
            faces().render();
        }
    }

    public static String toast() {
        // Work posted to the main thread, such as a toast shown from elsewhere, runs only once the
        // paused looper is idled; without this an older toast could be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast that the face at this index of WatchFaces.FACES shows. */
    public static String toastOf(int index) throws Exception {
        Class<?>[] faces = ReflectionHelpers.getStaticField(WatchFaces.class, "FACES");
        // A fresh instance only to read author and name, so every class in FACES needs an
        // accessible no-argument constructor.
        WatchControl face = (WatchControl) faces[index].newInstance();
        return face.getAuthor() + " - " + face.getName();
    }

    public static int faceCount() {
        return ((Class<?>[]) ReflectionHelpers.getStaticField(WatchFaces.class, "FACES")).length;
    }

    private static float screenX(float x) {
        // Face coordinates run from 0 to 240 across the 320-pixel width: 120 becomes 160.
        return x * 4 / 3;
    }

    /** The face is a 320x320 square 80 pixels down the 320x480 screen. */
    private static float screenY(float y) {
        // The face centre 120 lands at 80 + 160 = 240, the middle of the 480-pixel height.
        return 80 + y * 4 / 3;
    }

    /** A swipe from the face's centre by (dx, dy), 10 ms between events. */
    public static void fling(float dx, float dy) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Starts at screen (160, 240), the face centre.
        int x = (int) screenX(120), y = (int) screenY(120);
        input.touchDown(x, y, 0, 0);
        for (int step = 1; step <= 4; step++) {
            // dx and dy are added in screen pixels without scaling: fling(-200, 0) drags x through
            // 110, 60, 10 and -40.
            input.touchDragged((int) (x + dx * step / 4), (int) (y + dy * step / 4), 0);
        }
        // Released at the last drag's point, so there is no extra movement on release.
        input.touchUp((int) (x + dx), (int) (y + dy), 0, 0);
    }

    public static void tap(float x, float y) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Down and up at one point with no drag between them.
        input.touchDown((int) screenX(x), (int) screenY(y), 0, 0);
        input.touchUp((int) screenX(x), (int) screenY(y), 0, 0);
    }

    public static WatchRenderer renderer() {
        // Reads private fields by name, so renaming currentRenderer, watchControl, batch or layers
        // breaks these helpers only when a test runs.
        return ReflectionHelpers.getField(faces(), "currentRenderer");
    }

    @SuppressWarnings("unchecked")
    public static <T extends WatchControl> T face() {
        // Unchecked: the caller's T decides the cast, so a wrong type fails where the result is
        // used, not here.
        return (T) ReflectionHelpers.getField(renderer(), "watchControl");
    }

    public static Calendar time(int dayOfMonth, int hour, int minute, int second) {
        // Year and month are fixed so tests pass only day and time; hour is the 0 to 23 hour of
        // day.
        return new GregorianCalendar(2026, Calendar.DECEMBER, dayOfMonth, hour, minute, second);
    }

    /** One frame of the current face's layers at the given time, as WatchRenderer draws them. */
    public static void renderAt(Calendar time) {
        // The face gets the time before its layers draw, in list order, into the renderer's own
        // batch.
        face().drawTime(time);
        SpriteBatch batch = ReflectionHelpers.getField(renderer(), "batch");
        List<WatchLayer> layers = ReflectionHelpers.getField(renderer(), "layers");
        // SpriteBatch throws if drawing is attempted outside begin and end, so the pair wraps
        // every layer.
        batch.begin();
        for (WatchLayer layer : layers) {
            layer.draw(batch);
        }
        batch.end();
    }

    /** Records the texts that the font in the face's field draws from now on. */
    public static List<String> textsOf(Object face, String fontField) {
        // The spy replaces the font in the face's field, so only draws made after this call
        // through that field are recorded.
        BitmapFont font = Mockito.spy((BitmapFont) ReflectionHelpers.getField(face, fontField));
        ReflectionHelpers.setField(face, fontField, font);
        List<String> texts = new ArrayList<>();
        // For each draw with a GlyphLayout the glyph ids of all runs are joined into one string,
        // for runs "12" and ":30" giving "12:30", and the real draw still runs.
        Mockito.doAnswer(invocation -> {
            StringBuilder text = new StringBuilder();
            for (GlyphLayout.GlyphRun run : ((GlyphLayout) invocation.getArgument(1)).runs) {
                for (BitmapFont.Glyph glyph : run.glyphs) {
                    text.append((char) glyph.id);
                }
            }
            texts.add(text.toString());
            return invocation.callRealMethod();
        }).when(font).draw(Mockito.any(), Mockito.any(GlyphLayout.class), Mockito.anyFloat(), Mockito.anyFloat());
        return texts;
    }

    /** The first sprite of a face's layer. */
    public static Sprite sprite(Object face, String layerField) {
        Sprite[] sprites = ReflectionHelpers.getField(ReflectionHelpers.getField(face, layerField), "sprites");
        // An empty sprites array throws ArrayIndexOutOfBoundsException here.
        return sprites[0];
    }
}
