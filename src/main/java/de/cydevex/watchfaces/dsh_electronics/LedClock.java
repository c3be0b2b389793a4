/*
 * Builds a digital LED-style face from one texture atlas. configureFace creates every layer: three
 * stacked ring pieces, ten-frame digit sprites for hours, minutes, seconds and a six-digit date, a
 * colon and two fixed dashes. drawTime then picks a frame for each digit, blinks the colon and
 * turns or hides the ring pieces from the current second. drawTime writes to layers that only
 * configureFace creates, so configureFace must run first.
 */
package de.cydevex.watchfaces.dsh_electronics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

/**
 * I am the WatchControl that draws the LED Clock design.
 */
public class LedClock implements WatchControl {

    private SpriteLayer lowerRing;
    private SpriteLayer halfDisk;
    private SpriteLayer upperRing;
    private SpriteLayer hourTens;
    private SpriteLayer hourOnes;
    private SpriteLayer colon;
    private SpriteLayer minuteTens;
    private SpriteLayer minuteOnes;
    private SpriteLayer secondTens;
    private SpriteLayer secondOnes;
    /**
     * Six date digits in display order: day tens, day ones, month tens, month ones, year tens,
     * year ones, matching the indices drawTime sets.
     */
    private SpriteLayer[] date = new SpriteLayer[6];


    @Override
    public void configureFace(WatchFace watchFace) {
        // All resources are part of this atlas!
        TextureAtlas all = new TextureAtlas("dsh_electronics/led_clock/all.atlas");

        // Draw the half rings.
        lowerRing = watchFace.addLayer(all.createSprite("halfring"), 6f, 120f);
        // All three ring pieces use the same sprite arguments and the same anchor at 120,120, so
        // they sit on one spot and differ only by the rotation and visibility that drawTime gives
        // them.
        lowerRing.setAnchorPosition(120f, 120f);
        halfDisk = watchFace.addLayer(all.createSprite("halfdisk"), 6f, 120f);
        halfDisk.setAnchorPosition(120f, 120f);
        upperRing = watchFace.addLayer(all.createSprite("halfring"), 6f, 120f);
        upperRing.setAnchorPosition(120f, 120f);

        // Draw the time.
        hourTens = watchFace.addSprite(all.findRegion("digits_hour_minute"), 10);
        // Each digit sprite is built with 10 frames, one per digit 0–9, and drawTime selects the
        // frame. Within a pair the digits are 45 apart: hours at x 21 and 66, minutes at 128 and
        // 173.
        hourTens.setAnchorPosition(21f, 151f);
        hourOnes = watchFace.addSprite(all.findRegion("digits_hour_minute"), 10);
        hourOnes.setAnchorPosition(66f, 151f);
        colon = watchFace.addLayer(all.createSprite("colon"));
        colon.setAnchorPosition(111f, 89f);
        minuteTens = watchFace.addSprite(all.findRegion("digits_hour_minute"), 10);
        minuteTens.setAnchorPosition(128f, 151f);
        minuteOnes = watchFace.addSprite(all.findRegion("digits_hour_minute"), 10);
        minuteOnes.setAnchorPosition(173f, 151f);
        secondTens = watchFace.addSprite(all.findRegion("digits_second"), 10);
        secondTens.setAnchorPosition(83f, 208f);
        secondOnes = watchFace.addSprite(all.findRegion("digits_second"), 10);
        secondOnes.setAnchorPosition(120f, 208f);

        // Draw the date.
        for (int i = 0; i < date.length; i++) {
            date[i] = watchFace.addSprite(all.findRegion("digits_date"), 10);
            // The x positions step by 23, with 13 extra added before each later pair: i = 0,1
            // gives 34 and 57, i = 2,3 gives 93 and 116, i = 4,5 gives 152 and 175. The gaps leave
            // room for the dashes at x 80 and 139.
            date[i].setAnchorPosition(34f + i * 23f + (i > 3 ? 26 : (i > 1 ? 13 : 0)), 87f);
        }
        watchFace.addLayer(all.createSprite("dash")).setAnchorPosition(80f, 68f);
        watchFace.addLayer(all.createSprite("dash")).setAnchorPosition(139f, 68f);
    }


    @Override
    public void drawTime(Calendar time) {
        // Extract hours/minutes/seconds from time.
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Set time.
        hourTens.setSpriteIndex(hour / 10);
        // HOUR_OF_DAY runs 0–23, so the tens frame is 0–2 and the hour shows in 24-hour form with
        // a leading zero, e.g. 17 gives frames 1 and 7 and 5 gives 0 and 5.
        hourOnes.setSpriteIndex(hour % 10);
        // The colon is shown on even seconds only, so it blinks with a two-second period.
        colon.setVisible(second % 2 == 0);
        minuteTens.setSpriteIndex(minute / 10);
        minuteOnes.setSpriteIndex(minute % 10);
        secondTens.setSpriteIndex(second / 10);
        secondOnes.setSpriteIndex(second % 10);

        // Extract day/month/year from time.
        int year = time.get(Calendar.YEAR) % 100;
        // Calendar.MONTH is zero-based, so adding one gives 1–12. The year above keeps only its
        // two low decimal digits for the last date pair.
        int month = time.get(Calendar.MONTH) + 1;
        int day = time.get(Calendar.DAY_OF_MONTH);

        // Set date.
        date[0].setSpriteIndex(day / 10);
        date[1].setSpriteIndex(day % 10);
        date[2].setSpriteIndex(month / 10);
        date[3].setSpriteIndex(month % 10);
        date[4].setSpriteIndex(year / 10);
        date[5].setSpriteIndex(year % 10);

        // Set seconds.
        lowerRing.setRotation(second < 30 ? 0f : 180f);
        // The lower ring is at 0° for seconds 0–29 and at 180° for 30–59. The half disk turns 6°
        // per second, offset by one: second 0 gives 6°, 29 gives 180° and 59 gives 360°.
        halfDisk.setRotation(6f * (second + 1));
        // The upper ring appears only during seconds 30–59.
        upperRing.setVisible(second>=30);
    }


    @Override
    public String getAuthor() {
        return "Northwind Gadgets";
    }


    @Override
    public String getName() {
        return "LedClock";
    }
}
