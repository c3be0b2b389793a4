/*
 * Renders an analogue face with hour, minute and second hands, matching shadows, and signal-bar
 * sprites for Wi-Fi and cellular. configureFace adds the face image, ten bar sprites, then three
 * shadows and three hands as rotatable layers. drawTime converts the Calendar into a rotation
 * angle for each hand and its shadow, and passes bar counts taken from the shared device status to
 * Util.setVisibility. drawTime reads the fields filled in by configureFace, so that call order is
 * required.
 */
package de.cydevex.watchfaces.jasper_brosens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class Xess implements WatchControl {
    private SpriteLayer secondHand;
    private SpriteLayer minuteHand;
    private SpriteLayer hourHand;
    private SpriteLayer secondHandShadow;
    private SpriteLayer minuteHandShadow;
    private SpriteLayer hourHandShadow;
    /**
     * Each array holds five bar sprites, frames 1 to 5 of one atlas sequence, stored at indices 0
     * to 4.
     */
    private SpriteLayer[] wifi = new SpriteLayer[5];
    private SpriteLayer[] cell = new SpriteLayer[5];

    public Xess() {
    }

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("pieter_vos/xess/all.atlas");
        face.addLayer(atlas.createSprite("face"));

        // Wi-Fi bars step right from x 121 in units of 5, all at the same height.
        this.wifi[0] = face.addLayer(atlas.createSprite("xess_wifi", 1));
        this.wifi[0].setAnchorPosition(121, 121 + 24);
        this.wifi[1] = face.addLayer(atlas.createSprite("xess_wifi", 2));
        this.wifi[1].setAnchorPosition(126, 121 + 24);
        this.wifi[2] = face.addLayer(atlas.createSprite("xess_wifi", 3));
        this.wifi[2].setAnchorPosition(131, 121 + 24);
        this.wifi[3] = face.addLayer(atlas.createSprite("xess_wifi", 4));
        this.wifi[3].setAnchorPosition(136, 121 + 24);
        this.wifi[4] = face.addLayer(atlas.createSprite("xess_wifi", 5));
        this.wifi[4].setAnchorPosition(141, 121 + 24);

        // Cellular bars step left from x 113 instead, and the last gap is 8 units rather than 5.
        this.cell[0] = face.addLayer(atlas.createSprite("xess_2g3g", 1));
        this.cell[0].setAnchorPosition(113, 121 + 24);
        this.cell[1] = face.addLayer(atlas.createSprite("xess_2g3g", 2));
        this.cell[1].setAnchorPosition(108, 121 + 24);
        this.cell[2] = face.addLayer(atlas.createSprite("xess_2g3g", 3));
        this.cell[2].setAnchorPosition(103, 121 + 24);
        this.cell[3] = face.addLayer(atlas.createSprite("xess_2g3g", 4));
        this.cell[3].setAnchorPosition(98, 121 + 24);
        this.cell[4] = face.addLayer(atlas.createSprite("xess_2g3g", 5));
        this.cell[4].setAnchorPosition(90, 121 + 24);

        // Each shadow gets the same extra addLayer arguments as its hand and is anchored 2 units
        // further along both axes (121.5 versus 119.5), so it sits at a fixed offset from that
        // hand.
        this.hourHandShadow = face.addLayer(atlas.createSprite("hour_shadow"), 5f - 1.5f, 90f - 0.5f);
        this.hourHandShadow.setAnchorPosition(121.5f, 121.5f);
        this.minuteHandShadow = face.addLayer(atlas.createSprite("minute_shadow"), 10f - 1.5f, 103f - 1.5f);
        this.minuteHandShadow.setAnchorPosition(121.5f, 121.5f);
        this.secondHandShadow = face.addLayer(atlas.createSprite("second_shadow"), 5f - 1.5f, 119f - 1.5f);
        this.secondHandShadow.setAnchorPosition(121.5f, 121.5f);

        this.hourHand = face.addLayer(atlas.createSprite("hour_hand"), 5f - 1.5f, 90f - 0.5f);
        this.hourHand.setAnchorPosition(119.5f, 119.5f);
        this.minuteHand = face.addLayer(atlas.createSprite("minute_hand"), 10f - 1.5f, 103f - 1.5f);
        this.minuteHand.setAnchorPosition(119.5f, 119.5f);
        this.secondHand = face.addLayer(atlas.createSprite("second_hand"), 5f - 1.5f, 119f - 1.5f);
        this.secondHand.setAnchorPosition(119.5f, 119.5f);
    }

    @Override
    public void drawTime(Calendar time) {
        int hour = time.get(Calendar.HOUR);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Calendar.HOUR runs 0 to 11 and each hour is 30 degrees, with minutes moving the hand
        // between hours: 3:30 gives (3 + 0.5) * 30 = 105.
        this.hourHand.setRotation((hour + minute / 60f) * 30);
        // The minute hand turns 6 degrees per minute plus seconds as a fraction, e.g. 30 min 15 s
        // gives 30.25 * 6 = 181.5. The second hand jumps in whole 6-degree steps.
        this.minuteHand.setRotation((minute + second / 60f) * 6);
        this.secondHand.setRotation(second * 6);

        // Shadows get the same angles as their hands, so each pair stays aligned.
        this.hourHandShadow.setRotation((hour + minute / 60f) * 30);
        this.minuteHandShadow.setRotation((minute + second / 60f) * 6);
        this.secondHandShadow.setRotation(second * 6);

        DeviceStatus deviceStatus = Main.getDeviceStatus();
        Util.setVisibility(cell, deviceStatus.getCellularLevel());
        // The Wi-Fi percent maps to a count of 1 to 5: 0 to 19 gives 1, 20 to 39 gives 2, and 80
        // or more gives 5. Without the min, 100 would give 6. The cellular level is passed through
        // unchanged.
        Util.setVisibility(wifi, Math.min(5, deviceStatus.getWifiPercent() / 20 + 1));
    }

    @Override
    public String getAuthor() {
        return "Pieter Vos";
    }

    @Override
    public String getName() {
        return "Xess";
    }
}
