/*
 * Renders an analog face with hour, minute and second hands plus two small dial hands, tinting
 * several layers by battery level. configureFace loads the atlas and creates every layer, keeping
 * references to those that drawTime later turns or recolors, so it must run before drawTime. On
 * each drawTime call the hands are rotated from the 12-hour time, and the tint is picked from the
 * device status returned by Main.
 */
package de.cydevex.watchfaces.kwan_lee;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class ChronographFace implements WatchControl {

    /**
     * ARGB ints handed to setColor, chosen by battery percentage in drawTime.
     */
    private static final int COLOR_BATTERY_HIGH = 0xFF69BA44;
    private static final int COLOR_BATTERY_MED = 0xFFEE7A24;
    private static final int COLOR_BATTERY_LOW = 0xFFF72124;
    private static final int COLOR_NOTIFICATION = 0xFF28BBEB;

    private SpriteLayer backdrop;
    private SpriteLayer hourHandBackdrop;
    private SpriteLayer hourHand;
    private SpriteLayer minuteHandBackdrop;
    private SpriteLayer minuteHand;
    private SpriteLayer secondHand;
    private SpriteLayer stopwatchMinute;
    private SpriteLayer stopwatchSecond;

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas textureAtlas = new TextureAtlas("jordan_example/chronograph_face/all.atlas");
        backdrop = watchFace.addLayer(textureAtlas.createSprite("backdrop"));
        watchFace.addLayer(textureAtlas.createSprite("clockface"));

        stopwatchMinute = watchFace.addLayer(textureAtlas.createSprite("small_hand"), 5, 24);
        stopwatchMinute.setAnchorPosition(164, 89);
        stopwatchSecond = watchFace.addLayer(textureAtlas.createSprite("small_hand"), 5, 24);
        stopwatchSecond.setAnchorPosition(76, 89);

        // Each hand and its backdrop get the same two numbers and the same anchor (120, 120), and
        // drawTime gives both the same rotation, so they turn together and stay overlaid.
        hourHandBackdrop = watchFace.addLayer(textureAtlas.createSprite("hour_hand_backdrop"), 8, 73);
        hourHandBackdrop.setAnchorPosition(120, 120);
        hourHand = watchFace.addLayer(textureAtlas.createSprite("hour_hand"), 8, 73);
        hourHand.setAnchorPosition(120, 120);
        minuteHandBackdrop = watchFace.addLayer(textureAtlas.createSprite("minute_hand_backdrop"), 6, 103);
        minuteHandBackdrop.setAnchorPosition(120, 120);
        minuteHand = watchFace.addLayer(textureAtlas.createSprite("minute_hand"), 6, 103);
        minuteHand.setAnchorPosition(120, 120);
        secondHand = watchFace.addLayer(textureAtlas.createSprite("second_hand"), 5, 102);
        secondHand.setAnchorPosition(120, 120);
    }

    @Override
    public void drawTime(Calendar time) {
        // HOUR runs from 0 to 11, so the hour hand makes one turn per 12 hours.
        int hours = time.get(Calendar.HOUR);
        int minutes = time.get(Calendar.MINUTE);
        int seconds = time.get(Calendar.SECOND);

        // The hour hand moves 30 degrees per hour plus a fraction from the minutes; for example,
        // 3:30 gives (3 + 0.5) * 30 = 105. The minute hand moves 6 degrees per minute plus a
        // seconds fraction, while the second hand jumps 6 degrees per whole second.
        hourHand.setRotation((hours + (float) minutes / 60) * 30);
        hourHandBackdrop.setRotation((hours + (float) minutes / 60) * 30);
        minuteHand.setRotation((minutes + (float) seconds / 60) * 6);
        minuteHandBackdrop.setRotation((minutes + (float) seconds / 60) * 6);
        secondHand.setRotation(seconds * 6);

        DeviceStatus deviceStatus = Main.getDeviceStatus();
        int batteryPercent = deviceStatus.getBatteryPercent();
        int batteryColor;
        // Thresholds: 20 or less is low, 21 to 79 is medium, and 80 and above is high.
        if (batteryPercent <= 20) {
            batteryColor = COLOR_BATTERY_LOW;
        } else if (batteryPercent < 80) {
            batteryColor = COLOR_BATTERY_MED;
        } else {
            batteryColor = COLOR_BATTERY_HIGH;
        }
        // The backdrops, second hand and small hands take the tint; the main hour and minute hands
        // are not recolored here.
        backdrop.setColor(batteryColor);
        hourHandBackdrop.setColor(batteryColor);
        minuteHandBackdrop.setColor(batteryColor);
        secondHand.setColor(batteryColor);
        stopwatchMinute.setColor(batteryColor);
        stopwatchSecond.setColor(batteryColor);
    }

    @Override
    public String getAuthor() {
        return "Jordan Example";
    }

    @Override
    public String getName() {
        return "Chronograph Face";
    }

}
