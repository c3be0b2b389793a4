/*
 * Renders the time as binary-coded decimal: each of the six decimal digits of hours, minutes and
 * seconds becomes a column of zero and one tiles. drawTime only stores the Calendar, and draw
 * reads it, so drawTime must run before draw.
 */
package de.cydevex.watchfaces.mike_tolly;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class BcdBinary implements WatchControl, WatchLayer {

    /**
     * Indexed by bit value: entry 0 is the zero tile and entry 1 is the one tile.
     */
    private TextureRegion digits[] = new TextureRegion[2];

    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {
        watchFace.addLayer(this);

        TextureAtlas atlas = new TextureAtlas("jon_farrow/binary/all.atlas");
        digits[0] = atlas.findRegion("zero");
        digits[1] = atlas.findRegion("one");
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Jon Farrow";
    }

    @Override
    public String getName() {
        return "BCD Binary";
    }

    @Override
    public void draw(SpriteBatch batch) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Bit counts fit each digit's range. Hour tens (0–2) need 2 bits, minute and second tens
        // (0–5) need 3, and ones digits need 4. Columns are 40 apart.
        drawBinary(batch, hour / 10, 2, 2);
        drawBinary(batch, hour % 10, 4, 42);
        drawBinary(batch, minute / 10, 3, 82);
        drawBinary(batch, minute % 10, 4, 122);
        drawBinary(batch, second/10, 3, 162);
        drawBinary(batch, second % 10, 4, 202);
    }

    /**
     * Draws the lowest bit first at y 0 and steps up 40 per bit, so value 9 over 4 bits draws one,
     * zero, zero, one from y 0 to y 120.
     */
    private void drawBinary(SpriteBatch batch, int value, int numDigits, int x) {
        for (int i = 0; i < numDigits; i++) {
            int bit = value & 1;
            value >>= 1;
            batch.draw(digits[bit], x, i*40);
        }
    }
}
