/*
 * Draws an analog face surrounded by eleven icon sprites at fixed positions. configureFace adds
 * three icons, then this object as the text layer, then eight more icons, then the minute and hour
 * hands anchored at 119.5,119.5 and tinted COLOR, and finally loads a font in the same color.
 * drawTime stores the calendar and turns the hands. draw prints the weekday and day from that
 * stored calendar, so drawTime must run before draw.
 */
package de.cydevex.watchfaces.hugo_arends;

import android.text.format.DateFormat;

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
 * I am the WatchControl that draws the Timicon design.
 */
public class TimIcon implements WatchControl, WatchLayer {

    /**
     * One ARGB color is used for both hands as is and for the font through Util.argbToAbgr.
     */
    private static final int COLOR = 0xff0099cc;

    private BitmapFont robotoBoldItalic18;
    private SpriteLayer hourHand;
    private SpriteLayer minuteHand;
    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {

        final TextureAtlas all = new TextureAtlas("sam_placeholder/timicon/all.atlas");
        watchFace.addLayer(all.createSprite("10_device_access_screen_rotation")).setAnchorPosition(104f, 7f);
        watchFace.addLayer(all.createSprite("11_alerts_and_states_airplane_mode_off")).setAnchorPosition(154f, 15f);
        watchFace.addLayer(all.createSprite("10_device_access_volume_muted")).setAnchorPosition(190f, 56f);
        // The text layer is inserted between the icon groups rather than at the end of the list.
        watchFace.addLayer(this);
        watchFace.addLayer(all.createSprite("6_social_chat")).setAnchorPosition(192f, 148f);
        watchFace.addLayer(all.createSprite("5_content_email")).setAnchorPosition(154f, 192f);
        watchFace.addLayer(all.createSprite("10_device_access_alarms")).setAnchorPosition(104f, 202f);
        watchFace.addLayer(all.createSprite("10_device_access_bluetooth")).setAnchorPosition(53f, 190f);
        watchFace.addLayer(all.createSprite("10_device_access_ring_volume")).setAnchorPosition(15f, 153f);
        watchFace.addLayer(all.createSprite("10_device_access_location_found")).setAnchorPosition(2f, 102f);
        watchFace.addLayer(all.createSprite("10_device_access_network_cell")).setAnchorPosition(17f, 49f);
        watchFace.addLayer(all.createSprite("10_device_access_network_wifi")).setAnchorPosition(51f, 14f);
        minuteHand = watchFace.addLayer(all.createSprite("minute_hand"), 4.5f, 110f);
        minuteHand.setAnchorPosition(119.5f, 119.5f);
        minuteHand.setColor(COLOR);
        hourHand = watchFace.addLayer(all.createSprite("hour_hand"), 4.5f, 50f);
        hourHand.setAnchorPosition(119.5f, 119.5f);
        hourHand.setColor(COLOR);

        robotoBoldItalic18 = new BitmapFont(
                Gdx.files.internal("sam_placeholder/timicon/Roboto-BoldItalic-18.fnt"),
                all.findRegion("font"), false);
        robotoBoldItalic18.setColor(Util.argbToAbgr(COLOR));
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
        // Extract hours/minutes/seconds from time.
        int hour = time.get(Calendar.HOUR);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Set hour/minute hands.
        hourHand.setRotation(30f * (hour + minute / 60f));
        // The minute hand includes the seconds fraction, so it moves smoothly: 10:15:30 gives 6 ×
        // (15 + 0.5) = 93°. The hour hand uses only whole minutes, giving 30 × (10 + 0.25) =
        // 307.5°.
        minuteHand.setRotation(6f * (minute + second / 60f));
    }

    @Override
    public String getAuthor() {
        return "Sam Placeholder";
    }

    @Override
    public String getName() {
        return "Timicon";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // "EEE dd" gives the abbreviated weekday and the two-digit day. toString turns the
        // CharSequence into a String so it can be uppercased. Right alignment at x 228 keeps the
        // end of the text fixed whatever the weekday length.
        Util.drawRightAligned(batch, DateFormat.format("EEE dd", time).toString().toUpperCase(),
        robotoBoldItalic18, 228, 121);
    }
}
