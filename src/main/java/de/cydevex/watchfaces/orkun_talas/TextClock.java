/*
 * Spells the time as three lines of words: the 12-hour hour, then two lines for the minutes. draw
 * builds the lines from the Calendar stored by drawTime and draws them at x 120, at y 70, 120 and
 * 170.
 */
package de.cydevex.watchfaces.orkun_talas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class TextClock implements WatchControl, WatchLayer {
    /**
     * Indices 13 to 19 hold dash-ended prefixes, completed by the separate "TEEN" line for minutes
     * 13 to 19.
     */
    private static final String NUMBERS[] = {
            "ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN", "ELEVEN", "TWELVE", "THIR-", "FOUR-", "FIF-", "SIX-", "SEVEN-", "EIGH-", "NINE-"
    };
    /**
     * Indexed by the minute tens digit. Only 2 to 5 are reached, because minutes below 20 take
     * earlier branches.
     */
    private static final String TENS[] = {
            "ZERO", "", "TWENTY", "THIRTY", "FORTY", "FIFTY"
    };
    private BitmapFont font;
    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {
        font = new BitmapFont(Gdx.files.internal("eli_moran/text/Arial_Black-48.fnt"), Gdx.files.internal("eli_moran/text/capitaldash.png"), false);
        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Eli Moran";
    }

    @Override
    public String getName() {
        return "Text clock";
    }

    @Override
    public void draw(SpriteBatch batch) {
        int hour = time.get(Calendar.HOUR);
        // Calendar.HOUR is 0 to 11, so 0 maps to "TWELVE".
        String line1 = NUMBERS[hour == 0 ? 12 : hour];
        String line2, line3;
        int minute = time.get(Calendar.MINUTE);
        if (minute == 0) {
            line2 = "O'";
            line3 = "CLOCK";
        } else if (minute < 13) {
            line2 = "-";
            line3 = NUMBERS[minute];
        } else if (minute < 20) {
            line2 = NUMBERS[minute];
            line3 = "TEEN";
        } else {
            line2 = TENS[minute / 10];
            int minuteOne = minute % 10;
            line3 = minuteOne == 0 ? "-" : NUMBERS[minuteOne];
        }

        Util.drawCentered(batch, line1, font, 120, 70);
        Util.drawCentered(batch, line2, font, 120, 120);
        Util.drawCentered(batch, line3, font, 120, 170);
    }
}
