/*
 * Builds a digital face from six digit sprites and updates them from a Calendar. configureFace
 * loads the atlas once, adds the backdrop layer, then adds two-digit groups for hours, minutes and
 * day of month, each sprite drawing from the same ten-frame digits region. drawTime later picks
 * one frame per sprite, so configureFace must have run first or the fields are still null.
 */
package de.cydevex.watchfaces.jakub_chalupa;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class Simple implements WatchControl {

    private SpriteLayer hourTens;
    private SpriteLayer hourOnes;
    private SpriteLayer minuteTens;
    private SpriteLayer minuteOnes;
    private SpriteLayer dateTens;
    private SpriteLayer dateOnes;


    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("karl_weber/simple/all.atlas");
        face.addLayer(atlas.createSprite("backdrop"));

        // Each digit is its own layer; the tens and ones of a pair share a colour and a vertical
        // position and differ only in x (12 versus 83).
        this.hourTens = face.addSprite(atlas.findRegion("digits"), 10);
        this.hourTens.setColor(0xFF399D9D);
        this.hourTens.setAnchorPosition(12, 166 - 56);
        this.hourOnes = face.addSprite(atlas.findRegion("digits"), 10);
        this.hourOnes.setColor(0xFF399D9D);
        this.hourOnes.setAnchorPosition(83, 166 - 56);
        this.minuteTens = face.addSprite(atlas.findRegion("digits"), 10);
        this.minuteTens.setColor(0xFFEC6617);
        this.minuteTens.setAnchorPosition(12, 166 + 50);
        this.minuteOnes = face.addSprite(atlas.findRegion("digits"), 10);
        this.minuteOnes.setColor(0xFFEC6617);
        this.minuteOnes.setAnchorPosition(83, 166 + 50);
        // The date pair gets no colour call and is scaled to 0.15, and its ones digit sits 12
        // units right of its tens digit.
        this.dateTens = face.addSprite(atlas.findRegion("digits"), 10);
        this.dateTens.setAnchorPosition(184, 166 - 41);
        this.dateTens.setScale(0.15f);
        this.dateOnes = face.addSprite(atlas.findRegion("digits"), 10);
        this.dateOnes.setAnchorPosition(184 + 12, 166 - 41);
        this.dateOnes.setScale(0.15f);
    }

    @Override
    public void drawTime(Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        // Integer division and remainder split a value into frame indices, e.g. hour 9 gives 0 and
        // 9, and 23 gives 2 and 3; HOUR_OF_DAY keeps the tens index within 0 to 2.
        this.hourTens.setSpriteIndex(hour / 10);
        this.hourOnes.setSpriteIndex(hour % 10);
        this.minuteTens.setSpriteIndex(minute / 10);
        this.minuteOnes.setSpriteIndex(minute % 10);
        int date = time.get(Calendar.DAY_OF_MONTH);
        // Day 5 gives frames 0 and 5, so single-digit dates keep a leading zero; day 31 gives 3
        // and 1.
        this.dateTens.setSpriteIndex(date / 10);
        this.dateOnes.setSpriteIndex(date % 10);
    }

    @Override
    public String getAuthor() {
        return "Karl Weber";
    }

    @Override
    public String getName() {
        return "Simple";
    }
}
