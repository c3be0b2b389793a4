/*
 * Shows an analog face with hour and minute hands over three animated gears, layered between a
 * bottom image and a top image. Each gear is a three-frame sprite layer whose frame drawTime picks
 * from the current second, so the animation advances only when drawTime is called with a new time.
 */
package de.cydevex.watchfaces.mak_mark;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class XRay implements WatchControl {
    private SpriteLayer bigGear;
    private SpriteLayer hourHand;
    private SpriteLayer littleGear;
    private SpriteLayer middleGear;
    private SpriteLayer minuteHand;

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("mak_mark/x_ray/all.atlas");
        face.addLayer(atlas.createSprite("bottom_layer"));
        // Each gear layer holds three frames from the atlas, which matches the % 3 used in
        // drawTime.
        bigGear = face.addLayer(atlas, "big_gear", 3);
        bigGear.setAnchorPosition(115f, 79f);
        middleGear = face.addLayer(atlas, "middle_gear", 3);
        middleGear.setAnchorPosition(47f, 128f);
        littleGear = face.addLayer(atlas, "little_gear", 3);
        littleGear.setAnchorPosition(81f, 35f);

        face.addLayer(atlas.createSprite("top_layer"));

        hourHand = face.addLayer(atlas.createSprite("hour_hand"), 11.4f, 106.0f);
        hourHand.setAnchorPosition(120f, 120f);
        minuteHand = face.addLayer(atlas.createSprite("minute_hand"), 11.4f, 106.0f);
        minuteHand.setAnchorPosition(120f, 120f);
    }

    @Override
    public void drawTime(Calendar time) {
        int hr = time.get(Calendar.HOUR);
        int min = time.get(Calendar.MINUTE);
        int sec = time.get(Calendar.SECOND);

        // The big and middle gears change frame every second, cycling 0, 1, 2. The little gear
        // uses sec / 2, so it changes every two seconds: seconds 4 and 5 both give frame 2, and
        // second 6 gives frame 0.
        bigGear.setSpriteIndex(sec % 3);
        middleGear.setSpriteIndex(sec % 3);
        littleGear.setSpriteIndex((sec / 2) % 3);

        // Turns 30 degrees per hour of Calendar.HOUR (0 to 11) plus the minute fraction, while the
        // minute hand turns 6 degrees per minute plus the second fraction.
        hourHand.setRotation((hr + (min / 60f)) * 30f);
        minuteHand.setRotation((min + sec/60f) * 6f);
    }

    @Override
    public String getAuthor() {
        return "Kit Arden";
    }

    @Override
    public String getName() {
        return "X-Ray";
    }
}
