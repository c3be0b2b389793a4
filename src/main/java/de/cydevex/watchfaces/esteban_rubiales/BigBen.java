/*
 * Draws an analog face tinted with one color. configureFace stacks the face sprite, then this
 * object as a text layer, then the minute and hour hands anchored at 119.5,119.5, and loads a
 * bitmap font whose glyphs come from the same atlas. drawTime stores the calendar and sets the
 * hand angles. draw later reads that stored calendar to print the day and month, so drawTime has
 * to run before draw.
 */
package de.cydevex.watchfaces.esteban_rubiales;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

/**
 * I am the WatchControl that draws the BigBen design.
 */
public class BigBen implements WatchControl, WatchLayer {

    /**
     * This color is shared by the face, both hands and the font. Only the font receives it through
     * Util.argbToAbgr.
     */
    private static final int COLOR = 0xff66cc33;
    private SpriteLayer minuteHand;
    private SpriteLayer hourHand;
    private BitmapFont dataFont;
    private Calendar time;


    @Override
    public void configureFace(WatchFace watchFace) {
        final TextureAtlas all = new TextureAtlas("alex_sample/big_ben/all.atlas");
        watchFace.addLayer(all.createSprite("face")).setColor(COLOR);
        watchFace.addLayer(this);
        minuteHand = watchFace.addLayer(all.createSprite("minute_hand"), 5.5f, 85.5f);
        minuteHand.setAnchorPosition(119.5f, 119.5f);
        minuteHand.setColor(COLOR);
        hourHand = watchFace.addLayer(all.createSprite("hour_hand"), 4.5f, 62.5f);
        hourHand.setAnchorPosition(119.5f, 119.5f);
        hourHand.setColor(COLOR);
        dataFont = new BitmapFont(
                Gdx.files.internal("alex_sample/big_ben/DejaVuSans-14.fnt"),
                all.findRegion("dejavu-sans-14-digits"), false);
        dataFont.setColor(Util.argbToAbgr(COLOR));
    }


    @Override
    public void drawTime(Calendar time) {
        this.time = time;

        // Extract hours/minutes from time.
        int hour = time.get(Calendar.HOUR);
        // HOUR runs 0–11. The hour hand turns 30° per hour plus the minute fraction, e.g. 3:30
        // gives 30 × (3 + 0.5) = 105°.
        int minute = time.get(Calendar.MINUTE);

        // Set hour/minute hands.
        hourHand.setRotation(30f * (hour + minute / 60f));
        // The minute hand moves only with whole minutes at 6° each, so it jumps once per minute,
        // e.g. minute 45 gives 270°.
        minuteHand.setRotation(6f * (minute));
    }


    @Override
    public String getAuthor() {
        return "Alex Sample";
    }


    @Override
    public String getName() {
        return "Big Ben";
    }


    @Override
    public void draw(SpriteBatch batch) {
        // The day of month is centered at 21,22. The zero-based MONTH plus one is centered at
        // 218,22.
        Util.drawCentered(batch, Integer.toString(time.get(Calendar.DAY_OF_MONTH)), dataFont, 21, 22);
        Util.drawCentered(batch, Integer.toString(time.get(Calendar.MONTH) + 1), dataFont, 218, 22);
        // This text is a fixed literal and does not come from the calendar.
        Util.drawCentered(batch, "25\u00b0", dataFont, 220, 219);

    }
}
