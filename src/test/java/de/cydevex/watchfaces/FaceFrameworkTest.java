/*
 * Tests the shared face machinery on a Robolectric phone driven through the Phone helper. It
 * covers vertical flings cycling a face's colour switcher, corner hot zones starting apps, and
 * where SpriteLayer and Util place sprites and text. The placement test gives a WatchRenderer a
 * throwaway WatchControl and a RecordingBatch that stores each quad's bounds instead of rendering.
 * It then draws the returned layers directly and compares those bounds with the face coordinates,
 * flipped to y up on the 240-unit face.
 */
package de.cydevex.watchfaces;

import static de.cydevex.watchfaces.Phone.face;
import static de.cydevex.watchfaces.Phone.fling;
import static de.cydevex.watchfaces.Phone.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import de.cydevex.watchfaces.peter_hesse.Ingress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceFrameworkTest {

    /**
     * Face indexes passed to Phone.saveFaceIndex so that Phone.start opens on that face.
     */
    private static final int INGRESS = 9;
    private static final int MANDALA = 12;
    private static final int MILTEK_UTC = 13;

    @Before
    public void setUp() {
        Phone.reset();
    }

    @Test
    public void verticalFlingsSwitchTheThemeAndWrap() {
        Phone.saveFaceIndex(INGRESS);
        Phone.start();
        Ingress ingress = face();
        // Read by reflection because the field is private; its colour shows which switcher state
        // is active.
        BitmapFont coda26 = ReflectionHelpers.getField(ingress, "coda26");
        // One frame lets the face draw in its first switcher state before the colour is checked.
        frames(1);
        assertEquals(Util.argbToAbgr(0xff00d8ff), coda26.getColor());

        fling(0, -200);
        // The second fling arrives while the first fade still runs, and the assertion below shows
        // it is dropped rather than queued.
        fling(0, -200);
        frames(Phone.FADE_FRAMES);
        assertEquals("the second fling came while the first ran", 1, switcher());
        assertEquals(Util.argbToAbgr(0xff21ea00), coda26.getColor());
        fling(0, -200);
        frames(Phone.FADE_FRAMES);
        // With two states, a third upward fling wraps from 1 back to 0, and the downward flings
        // below step and wrap the same way.
        assertEquals(0, switcher());
        fling(0, 200);
        frames(Phone.FADE_FRAMES);
        assertEquals(1, switcher());
        fling(0, 200);
        frames(Phone.FADE_FRAMES);
        assertEquals(0, switcher());
    }

    /**
     * currentSwitcherIndex is a private field of the renderer, read by reflection.
     */
    private static int switcher() {
        return ReflectionHelpers.getField(Phone.renderer(), "currentSwitcherIndex");
    }

    @Test
    public void mandalaCornersStartApps() {
        Phone.saveFaceIndex(MANDALA);
        Phone.start();
        ShadowApplication application = shadowOf(Phone.app());

        // Taps are face coordinates, y down, so 10, 10 hits the top-left corner zone.
        Phone.tap(10, 10);
        Intent sms = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        Phone.tap(10, 230);
        // The call-log type is checked as a literal here and as CallLog.Calls.CONTENT_TYPE in the
        // next test.
        assertEquals("vnd.android.cursor.dir/calls", application.getNextStartedActivity().getType());
        Phone.tap(230, 230);
        Intent send = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // This face has no zone in the top-right corner, so nothing is started.
        Phone.tap(230, 10);
        assertNull(application.getNextStartedActivity());

        // A tap at the centre lies outside every zone and goes to the gestures; the first starts
        // nothing, and only the second opens the preferences activity.
        Phone.tap(120, 120);
        assertNull(application.getNextStartedActivity());
        Phone.tap(120, 120);
        assertEquals("a touch beside the zones reaches the gestures", WatchfacesPreferencesActivity.class.getName(),
                application.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miltekUtcCornersStartApps() {
        Phone.saveFaceIndex(MILTEK_UTC);
        Phone.start();
        ShadowApplication application = shadowOf(Phone.app());

        // The same apps as on Mandala but in other corners: call log top left, SMS top right,
        // share bottom left.
        Phone.tap(10, 10);
        assertEquals(CallLog.Calls.CONTENT_TYPE, application.getNextStartedActivity().getType());
        Phone.tap(230, 10);
        assertEquals("sms:", application.getNextStartedActivity().getDataString());
        Phone.tap(10, 230);
        Intent send = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    /** Keeps where each drawn quad lands, in libGDX's coordinates (y up), and its texture u. */
    private static class RecordingBatch extends SpriteBatch {
        /**
         * One entry per quad in draw order; us holds the matching u at the same index.
         */
        final List<Rectangle> quads = new ArrayList<>();
        final List<Float> us = new ArrayList<>();

        @Override
        public void draw(Texture texture, float[] vertices, int offset, int count) {
            // SpriteBatch hands sprites and glyphs over as 20 floats per quad, four corners of x,
            // y, colour, u and v. Nothing is passed to super, so nothing is rendered.
            for (int quad = offset; quad < offset + count; quad += 20) {
                // Starts from the first corner with zero size and merges the other three, so a
                // rotated quad yields its axis-aligned bounds.
                Rectangle bounds = new Rectangle(vertices[quad], vertices[quad + 1], 0, 0);
                for (int corner = quad + 5; corner < quad + 20; corner += 5) {
                    bounds.merge(vertices[corner], vertices[corner + 1]);
                }
                quads.add(bounds);
                // Offset 3 is the first corner's u, which tells the frames of a strip apart.
                us.add(vertices[quad + 3]);
            }
        }

        Rectangle last() {
            // Throws if nothing has been drawn yet.
            return quads.get(quads.size() - 1);
        }
    }

    @Test
    public void layersAndTextLandWhereTheFacesPutThem() {
        // Runs before any asset is loaded through Gdx.files below.
        Phone.start();
        final TextureAtlas atlas = new TextureAtlas("system/all.atlas");
        final BitmapFont font = new BitmapFont(Gdx.files.internal("system/RobotoCondensed-Light-40.fnt"), atlas.findRegion("fonts"), false);
        final SpriteLayer[] layers = new SpriteLayer[4];
        final Sprite hand = atlas.createSprite("verticalArrow");
        // The pivot given to addLayer is the arrow's horizontal middle and, measured down from its
        // top, 2 units short of its bottom edge.
        final float handX = hand.getWidth() / 2, handY = hand.getHeight() - 2;
        WatchControl control = new WatchControl() {
            @Override
            public void configureFace(WatchFace watchFace) {
                layers[0] = watchFace.addLayer(hand, handX, handY);
                // Moves that pivot to the face centre, 120 and 120.
                layers[0].setAnchorPosition(120, 120);
                // Two slices, so each frame is half the region's width, as the width check below
                // expects.
                layers[1] = watchFace.addSprite(atlas.findRegion("horizontalArrow"), 2);
                layers[1].setAnchorPosition(21, 151);
                layers[2] = watchFace.addLayer(atlas.createSprite("white"));
                layers[3] = watchFace.addLayer(atlas.createSprite("white"));
            }

            @Override
            public void drawTime(Calendar time) {
            }

            @Override
            public String getAuthor() {
                return "";
            }

            @Override
            public String getName() {
                return "";
            }
        };
        RecordingBatch batch = new RecordingBatch();
        // create runs configureFace, which fills layers; nothing is drawn until the layers are
        // drawn by hand below.
        WatchRenderer renderer = new WatchRenderer(control, batch);
        renderer.create();

        layers[0].draw(batch);
        Rectangle pivoted = batch.last();
        // The pivot lies handX right of the quad's left edge and handY below its top, so left =
        // 120 - handX and, y up, top = 240 - 120 + handY.
        assertEquals("the pivot sits at the anchor", 120 - handX, pivoted.x, 0.01f);
        assertEquals(240 - 120 + handY, pivoted.y + pivoted.height, 0.01f);
        layers[0].setRotation(90);
        layers[0].draw(batch);
        // After a 90 degree clockwise turn the arrow lies wider than tall and its left edge stays
        // near the centre, so it points right, not left.
        assertTrue("clockwise: the hand points right", batch.last().x > 120 - handY / 4 && batch.last().width > batch.last().height);

        layers[1].draw(batch);
        Rectangle frame = batch.last();
        float firstU = batch.us.get(batch.us.size() - 1);
        // In y-up terms, 151 below the top is 240 - 151 = 89.
        assertEquals("a strip's bottom-left corner sits at the anchor", 21, frame.x, 0.01f);
        assertEquals(240 - 151, frame.y, 0.01f);
        assertEquals(atlas.findRegion("horizontalArrow").getRegionWidth() / 2, frame.width, 0.01f);
        layers[1].setSpriteIndex(1);
        layers[1].draw(batch);
        // Index 1 selects the second slice, whose u is larger than the first's.
        assertTrue(batch.us.get(batch.us.size() - 1) > firstU);

        layers[2].setPosition(30, 200);
        layers[2].draw(batch);
        assertEquals(30, batch.last().x, 0.01f);
        // setPosition(30, 200) puts the bottom-left corner at y 240 - 200 = 40.
        assertEquals(40, batch.last().y, 0.01f);

        SpriteLayer[] both = {layers[2], layers[3]};
        // Counts 0, 1 and 2 must draw exactly that many of the two layers.
        for (int visible = 0; visible <= 2; visible++) {
            Util.setVisibility(both, visible);
            int before = batch.quads.size();
            layers[2].draw(batch);
            layers[3].draw(batch);
            assertEquals(visible, batch.quads.size() - before);
        }

        Rectangle centred = textBounds(batch, () -> Util.drawCentered(batch, "Double", font, 120, 100));
        assertEquals(120, centred.x + centred.width / 2, 2);
        // The tolerances allow for glyph quads not matching the layout's measured size exactly.
        assertEquals("centred vertically", 240 - 100, centred.y + centred.height / 2, 3);
        assertEquals(60, textBounds(batch, () -> Util.drawLeftAligned(batch, "Double", font, 60, 100)).x, 3);
        Rectangle right = textBounds(batch, () -> Util.drawRightAligned(batch, "Double", font, 180, 100));
        assertEquals(180, right.x + right.width, 3);
        // Alignment moves only x, so centred and right-aligned text share the same bottom edge.
        assertEquals(centred.y, right.y, 0.01f);
    }

    /** The bounds of the glyphs that the text drawn by draw covers. */
    private static Rectangle textBounds(RecordingBatch batch, Runnable draw) {
        int before = batch.quads.size();
        draw.run();
        // Seeded with the first new glyph quad so the merge does not include the origin; throws if
        // draw added no quads.
        Rectangle bounds = new Rectangle(batch.quads.get(before));
        for (Rectangle glyph : batch.quads.subList(before, batch.quads.size())) {
            bounds.merge(glyph);
        }
        return bounds;
    }
}
