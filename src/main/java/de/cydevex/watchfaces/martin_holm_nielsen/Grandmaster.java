/*
 * Builds an analog face with switchable wallpapers, drop-shadowed hands, notification and
 * cellular-signal indicators, and a text layer. The text shows weekday and day, the time with
 * seconds, and the battery percentage. configureFace registers every layer once and keeps the
 * changing ones in fields. drawTime rotates the hands and shadows, updates the alarm icon and
 * signal bars from Main.getDeviceStatus(), and stores the Calendar that draw later formats. draw
 * therefore depends on drawTime having run first.
 */
package de.cydevex.watchfaces.martin_holm_nielsen;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Grandmaster implements WatchControl, WatchLayer {
    private BitmapFont font;
    private SpriteLayer hourHand;
    private SpriteLayer hourHandShadow;
    private SpriteLayer minuteHand;
    private SpriteLayer minuteHandShadow;
    private SpriteLayer notificationAlarm;
    private SpriteLayer notificationCall;
    private SpriteLayer notificationEmail;
    private SpriteLayer notificationSMS;
    private SpriteLayer secondHand;
    private SpriteLayer secondHandShadow;
    private SpriteLayer signal;
    private Calendar time;

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("martin_holm_nielsen/grandmaster/all.atlas"));

        // Four wallpaper variants go to the face's switcher, taken as indices 0 to 3 of the same
        // atlas region name.
        face.addSwitcher(atlas.createSprite("wallpaper", 0), atlas.createSprite("wallpaper", 1), atlas.createSprite("wallpaper", 2), atlas.createSprite("wallpaper", 3));
        face.addLayer(atlas.createSprite("markers"));

        // Each notification icon has two frames; only the alarm icon's frame is set in drawTime.
        notificationCall = face.addLayer(atlas, "notification_call", 2);
        notificationCall.setAnchorPosition(15f, 209f);
        notificationSMS = face.addLayer(atlas, "notification_sms", 2);
        notificationSMS.setAnchorPosition(73f, 217f);
        notificationEmail = face.addLayer(atlas, "notification_email", 2);
        notificationEmail.setAnchorPosition(141f, 218f);
        notificationAlarm = face.addLayer(atlas, "notification_alarm", 2);
        notificationAlarm.setAnchorPosition(201f, 210f);

        // Shadows share their hands' sprite pivots but use an anchor 5 pixels off on each axis
        // (124, 125 against 119, 120), so a shadow rotated to the same angle sits offset beside
        // its hand.
        hourHandShadow = face.addLayer(atlas.createSprite("hand_hour_shadow"), 11f, 76f);
        hourHandShadow.setAnchorPosition(124f, 125f);
        minuteHandShadow = face.addLayer(atlas.createSprite("hand_minute_shadow"), 11f, 99f);
        minuteHandShadow.setAnchorPosition(124f, 125f);
        secondHandShadow = face.addLayer(atlas.createSprite("hand_second_shadow"), 5f, 99f);
        secondHandShadow.setAnchorPosition(124f, 125f);

        hourHand = face.addLayer(atlas.createSprite("hand_hour"), 11f, 76f);
        hourHand.setAnchorPosition(119f, 120f);
        minuteHand = face.addLayer(atlas.createSprite("hand_minute"), 11f, 99f);
        minuteHand.setAnchorPosition(119f, 120f);
        secondHand = face.addLayer(atlas.createSprite("hand_second"), 5f, 99f);
        secondHand.setAnchorPosition(119f, 120f);

        face.addLayer(atlas.createSprite("center_shadow")).setAnchorPosition(106f, 107f);
        face.addLayer(atlas.createSprite("center")).setAnchorPosition(101f, 103f);
        // Has four signal frames; drawTime uses only frames 1 to 3 and hides the layer rather than
        // showing frame 0.
        signal = face.addLayer(atlas, "signal", 4);
        signal.setAnchorPosition(104f, 105f);

        face.addLayer(atlas.createSprite("osd")).setAnchorPosition(63f, 160f);
        font = new BitmapFont(Gdx.files.internal("martin_holm_nielsen/grandmaster/digital-7-20.fnt"), atlas.findRegion("font"), false);

        face.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;

        int hr = time.get(Calendar.HOUR);
        int min = time.get(Calendar.MINUTE);
        int sec = time.get(Calendar.SECOND);
        hourHand.setRotation((hr + (min / 60f)) * 30f);
        minuteHand.setRotation((min + sec / 60f) * 6f);
        secondHand.setRotation(sec * 6);

        // Shadows get exactly the hand angles, so they stay aligned with their hands on every
        // update.
        hourHandShadow.setRotation((hr + (min / 60f)) * 30f);
        minuteHandShadow.setRotation((min + sec / 60f) * 6f);
        secondHandShadow.setRotation(sec * 6);

        DeviceStatus d = Main.getDeviceStatus();
        // Shows frame 1 when a next alarm is reported and frame 0 when getNextAlarm() returns
        // null.
        notificationAlarm.setSpriteIndex(d.getNextAlarm() == null ? 0 : 1);
        // Clamps the level to 3, the highest frame used: a reported level of 4 shows frame 3, and
        // level 0 hides the bars.
        int cellularLevel = Math.min(3, d.getCellularLevel());
        if (cellularLevel == 0) {
            signal.setVisible(false);
        } else {
            signal.setVisible(true);
            signal.setSpriteIndex(cellularLevel);
        }
    }

    @Override
    public String getAuthor() {
        return "Jonas Ebert";
    }

    @Override
    public String getName() {
        return "Grandmaster";
    }

    @Override
    public void draw(SpriteBatch batch) {
        DeviceStatus d = Main.getDeviceStatus();

        // The colour is reset on every draw because the low-battery branch below changes the
        // font's colour, which would otherwise carry over to the date and time on the next frame.
        font.setColor(Util.argbToAbgr(0xffdddddd));
        // Prints the abbreviated weekday and the day of month, upper-cased; in an English locale a
        // Monday the 5th renders as MON 05.
        Util.drawCentered(batch, DateFormat.format("EEE dd", time).toString().toUpperCase(), font, 119, 172);
        Util.drawCentered(batch, DateFormat.format("kk:mm:ss", time), font, 119, 191);
        // Below 16 per cent the battery number turns red: 15 is red, while 16 stays light grey.
        if (d.getBatteryPercent() < 16) {
            font.setColor(Util.argbToAbgr(0xffff3939));
        }
        Util.drawCentered(batch, Integer.toString(d.getBatteryPercent()), font, 119, 120);
    }
}
