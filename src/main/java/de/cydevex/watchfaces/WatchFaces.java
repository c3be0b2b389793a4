/*
 * Runs a libGDX application that shows one watch face at a time, taken from a fixed class list,
 * building it by reflection and wrapping it in a WatchRenderer that receives the lifecycle calls.
 * Input passes through a multiplexer: a touch-down first checks the face's hot zones, then a
 * gesture detector turns horizontal flings into face switches, vertical flings into theme switches
 * and double taps into opening the settings activity. A face switch fades the old renderer out,
 * builds the new one in the fade callback, fades it in and stores the chosen index. A usage-hint
 * state moves forward with the gestures and is drawn as an overlay after each frame.
 */
package de.cydevex.watchfaces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import de.cydevex.watchfaces.anasha_cummings.Now;
import de.cydevex.watchfaces.andreas_wettl.Pac;
import de.cydevex.watchfaces.daniel_ortiz.Retrosmart;
import de.cydevex.watchfaces.dsh_electronics.LedClock;
import de.cydevex.watchfaces.esteban_rubiales.BigBen;
import de.cydevex.watchfaces.hugo_arends.KnightRider;
import de.cydevex.watchfaces.hugo_arends.TimIcon;
import de.cydevex.watchfaces.jakub_chalupa.Simple;
import de.cydevex.watchfaces.jakub_chalupa.Trek;
import de.cydevex.watchfaces.jasper_brosens.Xess;
import de.cydevex.watchfaces.joe_janz.BigSimple;
import de.cydevex.watchfaces.kurt_cydevex.Pong;
import de.cydevex.watchfaces.kwan_lee.ChronographFace;
import de.cydevex.watchfaces.linden_darling.Mandala;
import de.cydevex.watchfaces.lokifish_marz.MiltekUTC;
import de.cydevex.watchfaces.mak_mark.Futuristic;
import de.cydevex.watchfaces.mak_mark.XRay;
import de.cydevex.watchfaces.martin_holm_nielsen.Grandmaster;
import de.cydevex.watchfaces.mike_tolly.BcdBinary;
import de.cydevex.watchfaces.olivier_utz.DigitalNative;
import de.cydevex.watchfaces.orkun_talas.TextClock;
import de.cydevex.watchfaces.peter_hesse.Ingress;
import de.cydevex.watchfaces.robert_j_veen.FutureRetro;
import de.cydevex.watchfaces.ruben_lagrouw.SquareOne;
import de.cydevex.watchfaces.sijmen_robers.SmartChronograph;
import de.cydevex.watchfaces.steven_luijt.Tetris;
import de.cydevex.watchfaces.todd_hannemann.Minimal;

/**
 * Shows one of a fixed set of watch faces.
 * <p>Switch faces by flinging left and right.</p>
 * <p>Switch themes by flinging up and down.</p>
 * <p>The settings are reachable by double-tapping.</p>
 */
public class WatchFaces implements ApplicationListener {

    private static final String KEY_CURRENT_FACE_INDEX = "currentFaceIndex";
    /**
     * The order here is the switching order and gives the stored index its meaning. Each class
     * must have a public no-argument constructor and implement WatchControl, or createCurrentFace
     * logs the error and returns false.
     */
    private static final Class[] FACES = new Class[]{
            BcdBinary.class,
            BigBen.class,
            BigSimple.class,
            Tetris.class,
            ChronographFace.class,
            DigitalNative.class,
            FutureRetro.class,
            Futuristic.class,
            Grandmaster.class,
            Ingress.class,
            KnightRider.class,
            LedClock.class,
            Mandala.class,
            MiltekUTC.class,
            Minimal.class,
            Now.class,
            Pac.class,
            Retrosmart.class,
            Simple.class,
            SmartChronograph.class,
            SquareOne.class,
            Pong.class,
            TextClock.class,
            TimIcon.class,
            Trek.class,
            Xess.class,
            XRay.class
    };

    private final Context context;
    private final SharedPreferences preferences;
    private final Handler uiThread;

    /**
     * Kept in the range 0 to FACES.length - 1 by the constructor and by switchRenderer.
     */
    private int currentFaceIndex;
    private WatchRenderer currentRenderer;

    private SpriteBatch batch;
    private Sprite darkening;
    private Sprite verticalArrow;
    private Sprite horizontalArrow;
    private TextureAtlas atlas;
    private BitmapFont systemFont;
    /**
     * Moves from CHANGE_FACE to SWITCHING_TO_CHANGE_THEME, CHANGE_THEME and ACCESS_SETTINGS as the
     * user performs each gesture, and a double tap jumps to HIDDEN from any step.
     */
    private UsageHintStep usageHintStep;

    /**
     * @param context needed for preferences storage, intents and toasts
     */
    public WatchFaces(Context context) {
        this.context = context;
        // These private preferences, named after the class, hold only the face index. The hint
        // flag on the next line is read from the default shared preferences instead.
        preferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        usageHintStep = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_showUsageHint", true) ? UsageHintStep.CHANGE_FACE : UsageHintStep.HIDDEN;
        // The modulo keeps an index stored earlier within range if the list has shrunk. For
        // example, a stored 30 with 27 faces gives 3.
        currentFaceIndex = preferences.getInt(KEY_CURRENT_FACE_INDEX, 0) % FACES.length;
        // The Handler is bound to the thread running the constructor. createCurrentFace posts its
        // toast through it, so the toast is not shown from the render thread.
        uiThread = new Handler();
    }

    @Override
    public void create() {
        // create the batch
        batch = new SpriteBatch();

        // Input handling, the atlas, the sprites and the font are set up only when the first face
        // was built successfully.
        if (createCurrentFace()) {
            // create the gesture detector
            final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.GestureAdapter() {

                @Override
                public boolean fling(float velocityX, float velocityY, int button) {
                    if (minimumFlingVelocityReached(velocityX, velocityY)) {
                        // The dominant axis decides the gesture. For example, (300, -500) is
                        // vertical, so the theme switches with true because velocityY is negative.
                        if (Math.abs(velocityX) < Math.abs(velocityY)) {
                            currentRenderer.switchSprite(velocityY < 0);
                            if (UsageHintStep.CHANGE_THEME == usageHintStep) {
                                usageHintStep = UsageHintStep.ACCESS_SETTINGS;
                            }
                        } else {
                            switchRenderer(velocityX < 0);
                            if (UsageHintStep.CHANGE_FACE == usageHintStep) {
                                usageHintStep = UsageHintStep.SWITCHING_TO_CHANGE_THEME;
                            }
                        }
                    }
                    // Not consuming the fling keeps the event open to other processors.
                    return false;
                }

                @Override
                public boolean tap(float x, float y, int count, int button) {
                    // Single taps return false, so only double or higher tap counts open the
                    // settings.
                    if (count < 2) {
                        return false;
                    }
                    // open settings activity
                    usageHintStep = UsageHintStep.HIDDEN;
                    Intent intent = new Intent(context, WatchfacesPreferencesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }

                /**
                 * Checks whether a fling is fast enough to count as a switch gesture.
                 *
                 * @param velocityX fling velocity, horizontal
                 * @param velocityY fling velocity, vertical
                 * @return true if maximum fling velocity is high enough
                 */
                private boolean minimumFlingVelocityReached(float velocityX, float velocityY) {
                    // Only the faster axis is compared with 200. For example, (150, -210) counts
                    // as a fling, while (150, 190) is ignored.
                    return 200f < Math.max(Math.abs(velocityX), Math.abs(velocityY));
                }
            });

            // create the touch event detector
            InputProcessor hotZoneTouchDetector = new InputAdapter() {

                @Override
                public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    final Vector3 touchPoint = new Vector3(screenX, screenY, 0.0f);
                    // This converts screen coordinates into the renderer's world coordinates. The
                    // zones are then tested with y mirrored against Util.getHeight(), and the
                    // first zone that matches consumes the touch.
                    currentRenderer.unproject(touchPoint);
                    for (HotZone hotZone : currentRenderer.getHotZones()) {
                        if (hotZone.contains(touchPoint.x, Util.getHeight() - touchPoint.y)) {
                            hotZone.touched();
                            return true;
                        }
                    }
                    return false;
                }
            };

            // register the input listeners
            InputProcessor inputProcessor = new InputMultiplexer(hotZoneTouchDetector, gestureDetector);
            // The hot-zone detector comes first in the multiplexer, so a touched zone stops the
            // touch-down before the gesture detector sees it.
            Gdx.input.setInputProcessor(inputProcessor);

            atlas = new TextureAtlas("system/all.atlas");
            darkening = atlas.createSprite("white");
            // A black overlay with alpha 0xA0 is scaled to cover the whole screen. Its color
            // passes through Util.argbToAbgr before being applied.
            darkening.scale(2 * Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
            darkening.setPosition(0, 1);
            darkening.setColor(Util.argbToAbgr(0xA0000000));

            horizontalArrow = atlas.createSprite("horizontalArrow");
            horizontalArrow.setPosition(20, 20);

            verticalArrow = atlas.createSprite("verticalArrow");
            verticalArrow.setPosition(5, 20);

            systemFont = new BitmapFont(Gdx.files.internal("system/RobotoCondensed-Light-40.fnt"), atlas.findRegion("fonts"), false);
        }
    }

    private boolean createCurrentFace() {
        try {
            // Any exception, such as a missing constructor, a failed cast or an error in create,
            // ends in the catch below.
            final WatchControl watchControl = (WatchControl) FACES[currentFaceIndex].newInstance();
            currentRenderer = new WatchRenderer(watchControl, batch);
            currentRenderer.create();
            // The toast shows the author and name of the new face.
            uiThread.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, watchControl.getAuthor() + " - " + watchControl.getName(), Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        } catch (Exception e) {
            Log.e("WatchFaces", "cannot create instance of " + FACES[currentFaceIndex].getName(), e);
            return false;
        }
    }

    /**
     * Start fading out the current watch renderer and switch to another renderer.
     * <p>Does nothing if already fading.</p>
     *
     * @param rightToLeft true to move to the next face, false to move to the previous one
     */
    public void switchRenderer(final boolean rightToLeft) {
        // Returning early during a fade stops quick repeated flings from skipping several indices
        // before a face appears.
        if (currentRenderer.isFading()) {
            return;
        }

        // find the next face index
        if (rightToLeft) {
            currentFaceIndex = (currentFaceIndex + 1) % FACES.length;
        } else {
            // Stepping back from 0 gives -1, which wraps to 26 when there are 27 faces.
            currentFaceIndex--;
            if (currentFaceIndex < 0) {
                currentFaceIndex += FACES.length;
            }
        }
        // store the new index as preferences
        preferences.edit().putInt(KEY_CURRENT_FACE_INDEX, currentFaceIndex).commit();

        // The new face is built only in fadeDone, so the old renderer keeps drawing until its
        // fade-out ends. The fade-in then uses the same direction.
        currentRenderer.fadeOut(rightToLeft, new WatchRenderer.FadeListener() {
            @Override
            public void fadeDone() {
                createCurrentFace();
                currentRenderer.fadeIn(rightToLeft);
                // The hint moves to CHANGE_THEME only after the new face has started fading in,
                // not at the moment of the fling.
                if (UsageHintStep.SWITCHING_TO_CHANGE_THEME == usageHintStep) {
                    usageHintStep = UsageHintStep.CHANGE_THEME;
                }
            }
        });
    }

    @Override
    public void resize(int width, int height) {
        // Each lifecycle call is passed on to the renderer of the current face.
        currentRenderer.resize(width, height);
    }

    @Override
    public void render() {
        currentRenderer.render();
        showUsageHint();
    }

    @Override
    public void pause() {
        currentRenderer.pause();
    }

    @Override
    public void resume() {
        currentRenderer.resume();
    }

    @Override
    public void dispose() {
        // The renderer is disposed first, then the shared font and atlas, and the batch last
        // because the renderer was built with it.
        currentRenderer.dispose();
        systemFont.dispose();
        atlas.dispose();
        batch.dispose();
    }

    private void showUsageHint() {
        // The overlay is drawn after the face in its own begin/end pair, so it covers the face.
        if (UsageHintStep.HIDDEN == usageHintStep) {
            return;
        }
        batch.begin();
        darkening.draw(batch);
        switch (usageHintStep) {
            case CHANGE_FACE:
            // SWITCHING_TO_CHANGE_THEME keeps the sideways hint visible during the fade, until
            // fadeDone advances the step.
            case SWITCHING_TO_CHANGE_THEME:
                horizontalArrow.draw(batch);
                // Positions and wrap widths are fixed pixel values, and the text is centered
                // within each width.
                systemFont.draw(batch, "Fling sideways to switch faces", 0, 200, 240, Align.center, true);
                break;
            case CHANGE_THEME:
                verticalArrow.draw(batch);
                systemFont.draw(batch, "Fling up and down to switch themes", 45, 200, 195, Align.center, true);
                break;
            case ACCESS_SETTINGS:
                systemFont.draw(batch, "Double tap to open options", 5, 200, 230, Align.center, true);
                break;
        }
        batch.end();
    }

    /**
     * The constants are listed in the order the hint passes through them, with HIDDEN as the final
     * state.
     */
    private enum UsageHintStep {
        CHANGE_FACE,
        SWITCHING_TO_CHANGE_THEME,
        CHANGE_THEME,
        ACCESS_SETTINGS,
        HIDDEN
    }
}
