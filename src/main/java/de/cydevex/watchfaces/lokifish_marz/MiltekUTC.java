/*
 * Draws an analog face with hour, minute and second hands, plus a fourth hand that shows the UTC
 * time of day. It also registers three tappable 60-by-60 squares, each of which launches an
 * Android activity. configureFace builds the layers once and keeps the hand layers in fields.
 * drawTime rotates those fields from the given Calendar, so it must run after configureFace. The
 * UTC hand's time comes from removing the zone's current offset, daylight saving included, from a
 * copy of the local time.
 */
package de.cydevex.watchfaces.lokifish_marz;

import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import de.cydevex.watchfaces.OclockApplication;
import de.cydevex.watchfaces.RectangleHotZone;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;
import java.util.TimeZone;

public class MiltekUTC implements WatchControl {
    private SpriteLayer hourHand;
    private SpriteLayer minuteHand;
    private SpriteLayer secondHand;
    private SpriteLayer utcHand;

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("lokifish_marz/miltek_utc/all.atlas");
        face.addLayer(atlas.createSprite("face"));

        // UTC hand makes one turn per 24 hours
        utcHand = face.addLayer(atlas.createSprite("utc_hand"), 11f, 99f);
        // All four hands use the same anchor, (120, 120), so they turn about one common point.
        utcHand.setAnchorPosition(120f, 120f);

        minuteHand = face.addLayer(atlas.createSprite("minute_hand"), 9f, 91f);
        minuteHand.setAnchorPosition(120f, 120f);

        hourHand = face.addLayer(atlas.createSprite("hour_hand"), 8f, 51.5f);
        hourHand.setAnchorPosition(120f, 120f);

        secondHand = face.addLayer(atlas.createSprite("second_hand"), 0.5f, 100f);
        secondHand.setAnchorPosition(120f, 120f);

        // Each hot zone starts its activity from the application context rather than an Activity,
        // so every intent carries FLAG_ACTIVITY_NEW_TASK; Android refuses such a start without
        // that flag.
        face.addHotZone(new RectangleHotZone(new Rectangle(0, 0, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // Asks the system to view the call log by its MIME type alone; no data URI is set.
                intent.setType(CallLog.Calls.CONTENT_TYPE);
                OclockApplication.getAppContext().startActivity(intent);
            }
        });

        face.addHotZone(new RectangleHotZone(new Rectangle(180, 0, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("sms:"));
                OclockApplication.getAppContext().startActivity(intent);
            }
        });

        face.addHotZone(new RectangleHotZone(new Rectangle(0, 180, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                OclockApplication.getAppContext().startActivity(intent);
            }
        });
    }

    @Override
    public void drawTime(Calendar time) {
        int hr = time.get(Calendar.HOUR);
        int min = time.get(Calendar.MINUTE);
        int sec = time.get(Calendar.SECOND);

        // Calendar.HOUR runs 0 to 11, so 30 degrees per hour covers the dial in twelve hours, and
        // the minute fraction moves the hand smoothly: 3:30 gives (3 + 0.5) * 30 = 105 degrees.
        hourHand.setRotation((hr + (min / 60f)) * 30f);
        minuteHand.setRotation((min + sec / 60f) * 6f);
        // Uses whole seconds only, so the second hand steps 6 degrees per tick.
        secondHand.setRotation(sec * 6);

        TimeZone tz = time.getTimeZone();
        // The raw offset plus the DST savings, added when the given instant falls in daylight
        // time, gives the zone's actual offset from UTC at that moment, in milliseconds.
        int offset = tz.getRawOffset();
        if (tz.inDaylightTime(time.getTime())) {
            offset += tz.getDSTSavings();
        }

        // Splits the offset into whole hours and leftover minutes: UTC+5:30 is 19,800,000 ms,
        // giving 5 and 30. Integer division truncates toward zero, so a negative offset gives a
        // negative hour and a negative minute together.
        int utcOffsetHour = (offset / 1000 / 60 / 60);
        int utcOffsetMinute = ((offset / 1000 / 60) % 60);

        // Works on a clone so the caller's Calendar, which also drove the local hands above, is
        // not shifted.
        Calendar gmt = (Calendar) time.clone();
        gmt.add(Calendar.HOUR_OF_DAY, -utcOffsetHour);
        gmt.add(Calendar.MINUTE, -utcOffsetMinute);

        // HOUR_OF_DAY (0 to 23) is used because this hand turns 15 degrees per hour, once per day:
        // 14:30 UTC gives (14 + 0.5) * 15 = 217.5 degrees.
        int utcHour = gmt.get(Calendar.HOUR_OF_DAY);
        int utcMinute = gmt.get(Calendar.MINUTE);
        utcHand.setRotation((utcHour + utcMinute / 60f) * 15f);
    }

    @Override
    public String getAuthor() {
        return "Rowan Vale";
    }

    @Override
    public String getName() {
        return "Miltek UTC";
    }
}
