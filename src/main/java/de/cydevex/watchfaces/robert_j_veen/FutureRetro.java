/*
 * Drives an analog face built only from sprite layers: a background, tens and ones date digits, a
 * battery indicator, and hour, minute and second hands, each paired with an offset shadow copy.
 * configureFace creates and positions every layer once, adding each shadow before its hand.
 * drawTime rotates the hands, selects the date digit frames and switches between the date and the
 * battery indicator. The class has no draw method; it only updates layer state.
 */
package de.cydevex.watchfaces.robert_j_veen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class FutureRetro implements WatchControl {

    /**
     * Black at half alpha, applied to each shadow copy of a hand.
     */
    private static final int SHADOW_COLOR = 0x80000000;
    private SpriteLayer dateOnes;
    private SpriteLayer dateTens;
    private SpriteLayer batteryStatus;
    private SpriteLayer secondHand;
    private SpriteLayer secondHandShadow;
    private SpriteLayer minuteHand;
    private SpriteLayer minuteHandShadow;
    private SpriteLayer hourHand;
    private SpriteLayer hourHandShadow;


    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas atlas = new TextureAtlas("karl_m_stone/future_retro/all.atlas");

        watchFace.addLayer(atlas.createSprite("face"));

        // Ten frames, one per digit, and setSpriteIndex in drawTime selects the frame. The ones
        // digit is anchored 9 to the right of the tens digit.
        dateTens = watchFace.addSprite(atlas.findRegion("date_digits"), 10);
        dateTens.setAnchorPosition(168, 126);

        dateOnes = watchFace.addSprite(atlas.findRegion("date_digits"), 10);
        dateOnes.setAnchorPosition(177, 126);

        // Anchored in the date area, so drawTime shows it only while both date digits are hidden.
        batteryStatus = watchFace.addSprite(atlas.findRegion("battery_status"), 2);
        batteryStatus.setAnchorPosition(170, 128);

        // Each shadow uses the same sprite as its hand, anchored at the 119.5 center plus 3, 5 or
        // 7 on both axes for the second, minute and hour hands.
        secondHandShadow = watchFace.addLayer(atlas.createSprite("second_hand"), 11.5f, 113.5f);
        secondHandShadow.setAnchorPosition(240/2 - 0.5f + 3, 240/2 - 0.5f + 3);
        secondHandShadow.setColor(SHADOW_COLOR);
        secondHand = watchFace.addLayer(atlas.createSprite("second_hand"), 11.5f, 113.5f);
        secondHand.setAnchorPosition(240/2 - 0.5f, 240/2 - 0.5f);
        secondHand.setColor(0xffc2c2c2);

        minuteHandShadow = watchFace.addLayer(atlas.createSprite("minute_hand"), 15.5f, 93.5f);
        minuteHandShadow.setAnchorPosition(240/2 - 0.5f + 5, 240/2 - 0.5f + 5);
        minuteHandShadow.setColor(SHADOW_COLOR);
        minuteHand = watchFace.addLayer(atlas.createSprite("minute_hand"), 15.5f, 93.5f);
        minuteHand.setAnchorPosition(240/2 - 0.5f, 240/2 - 0.5f);
        minuteHand.setColor(0xff31b4af);

        hourHandShadow = watchFace.addLayer(atlas.createSprite("hour_hand"), 19.5f, 81.5f);
        hourHandShadow.setAnchorPosition(240/2 - 0.5f + 7, 240/2 - 0.5f + 7);
        hourHandShadow.setColor(SHADOW_COLOR);
        hourHand = watchFace.addLayer(atlas.createSprite("hour_hand"), 19.5f, 81.5f);
        hourHand.setAnchorPosition(240/2 - 0.5f, 240/2 - 0.5f);
        hourHand.setColor(0xffff6a07);

    }

    @Override
    public void drawTime(Calendar time) {
        int hour = time.get(Calendar.HOUR);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Integer division first rounds minutes down to a multiple of 12, so the hour hand moves
        // in 6-degree steps. At 4:37, 37/12*12 is 36, 36/60f is 0.6, and (4 + 0.6) * 30 gives 138
        // degrees.
        float hourRotation = (hour + minute/12*12/60f) * 30;
        hourHand.setRotation(hourRotation);
        hourHandShadow.setRotation(hourRotation);

        // Six degrees per unit, so 60 minutes or 60 seconds make a full turn.
        minuteHand.setRotation(minute * 6);
        minuteHandShadow.setRotation(minute * 6);

        secondHand.setRotation(second * 6);
        secondHandShadow.setRotation(second * 6);

        int day = time.get(Calendar.DAY_OF_MONTH);
        dateTens.setSpriteIndex(day/10);
        dateOnes.setSpriteIndex(day % 10);
        // Days 1 to 9 show only the ones digit.
        dateTens.setVisible(day>=10);

        int batteryPercent = Main.getDeviceStatus().getBatteryPercent();
        // Above 30 percent the date is shown. At 30 percent or below, both date digits are hidden
        // and the battery indicator is shown in their place.
        if (batteryPercent > 30) {
            batteryStatus.setVisible(false);
            dateTens.setVisible(day>=10);
            dateOnes.setVisible(true);
        } else {
            batteryStatus.setVisible(true);
            dateTens.setVisible(false);
            dateOnes.setVisible(false);
        }
    }

    @Override
    public String getAuthor() {
        return "Karl M. Stone";
    }

    @Override
    public String getName() {
        return "Future Retro";
    }
}
