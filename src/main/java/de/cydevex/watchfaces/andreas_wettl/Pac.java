/*
 * Builds a maze face from one atlas, with four digit layers cut into ten frames each for hours and
 * minutes and the pac sprite on top. drawTime splits the 24-hour hour and the minute into tens and
 * ones to pick each digit's frame, and moves the pac along with the seconds.
 */
package de.cydevex.watchfaces.andreas_wettl;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

/**
 * Maze with four digits; the pac eats its way across the bottom row once a minute.
 */
public class Pac implements WatchControl {

    private SpriteLayer hourTens;
    private SpriteLayer hourOnes;
    private SpriteLayer minuteTens;
    private SpriteLayer minuteOnes;
    private SpriteLayer pac;

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("andreas_wettl/pac/all.atlas");
        face.addLayer(atlas.createSprite("maze"));
        hourTens = face.addSprite(atlas.findRegion("digits"), 10);
        // Anchors are the face-coordinate positions of each digit; hours sit at x 20 and 70,
        // minutes at 130 and 180, all 150 down from the top.
        hourTens.setAnchorPosition(20, 150);
        hourOnes = face.addSprite(atlas.findRegion("digits"), 10);
        hourOnes.setAnchorPosition(70, 150);
        minuteTens = face.addSprite(atlas.findRegion("digits"), 10);
        minuteTens.setAnchorPosition(130, 150);
        minuteOnes = face.addSprite(atlas.findRegion("digits"), 10);
        minuteOnes.setAnchorPosition(180, 150);
        // Added last so it draws over the maze and digits.
        pac = face.addLayer(atlas.createSprite("pac"));
    }

    @Override
    public void drawTime(Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        // The frame index is the digit itself: 10:42 gives 1 and 0 for the hour and 4 and 2 for
        // the minute. The pac below is placed by its bottom-left corner at y 220, 20 units above
        // the bottom edge.
        hourTens.setSpriteIndex(hour / 10);
        hourOnes.setSpriteIndex(hour % 10);
        minuteTens.setSpriteIndex(minute / 10);
        minuteOnes.setSpriteIndex(minute % 10);
        // Three pixels a second take it from x 20 at second 0 to x 197 at second 59.
        pac.setPosition(20 + 3 * time.get(Calendar.SECOND), 220);
    }

    @Override
    public String getAuthor() {
        return "Andreas Wettl";
    }

    @Override
    public String getName() {
        return "Pac";
    }
}
