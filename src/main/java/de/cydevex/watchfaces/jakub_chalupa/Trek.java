/*
 * Draws a text-based face with bitmap fonts instead of sprite layers. configureFace loads three
 * fonts from one atlas and registers the face image and then this object as layers. drawTime only
 * stores the Calendar, and draw renders the time, the date, an optional alarm line and fixed
 * labels from that stored value on each call, so draw relies on drawTime having run first.
 */
package de.cydevex.watchfaces.jakub_chalupa;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Trek implements WatchControl, WatchLayer {
    private Calendar time;
    private BitmapFont timeFont;
    private BitmapFont dateFont;
    private BitmapFont dataFont;

    public Trek() {
    }

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("karl_weber/trek/all.atlas");

        // All three fonts take their glyphs from atlas regions; the two smaller sizes share the
        // final-frontier region but load different .fnt files. Each colour passes through
        // Util.argbToAbgr before setColor.
        timeFont = new BitmapFont(Gdx.files.internal("karl_weber/trek/Trek_TNG_Monitors_Regular-95.fnt"), atlas.findRegion("trek-tng-digits"), false);
        timeFont.setColor(Util.argbToAbgr(0xFFFBA000));
        dateFont = new BitmapFont(Gdx.files.internal("karl_weber/trek/Final Frontier Old Style Regular-35.fnt"), atlas.findRegion("final-frontier"), false);
        dateFont.setColor(Util.argbToAbgr(0xFFFBA000));
        dataFont = new BitmapFont(Gdx.files.internal("karl_weber/trek/Final Frontier Old Style Regular-18.fnt"), atlas.findRegion("final-frontier"), false);
        dataFont.setColor(Util.argbToAbgr(0xFF000000));

        face.addLayer(atlas.createSprite("face"));
        face.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Karl Weber";
    }

    @Override
    public String getName() {
        return "Trek";
    }

    @Override
    public void draw(SpriteBatch sb) {
        Util.drawCentered(sb, DateFormat.format("kk:mm", time), timeFont, 154, 172);
        // The date is upper-cased after formatting, so a result such as Monday 07 is drawn as
        // MONDAY 07.
        Util.drawCentered(sb, DateFormat.format("EEEE dd", time).toString().toUpperCase(), dateFont, 154, 34);

        DeviceStatus deviceStatus = Main.getDeviceStatus();
        // The alarm line is skipped entirely when the device status reports no next alarm (null).
        Calendar next = deviceStatus.getNextAlarm();
        if (next != null) {
            Util.drawCentered(sb, "ALARM " + DateFormat.format("kk:mm", next), dataFont, 170, 70);
        }

        // These labels and numbers are constant strings drawn at fixed positions, not read from
        // the device status; the three numbers are right-aligned at x 59.
        dataFont.draw(sb, "8C", 2, 180 + 36);
        dataFont.draw(sb, "Rain", 2, 196);
        Util.drawRightAligned(sb, "5", dataFont, 59, 112);
        Util.drawRightAligned(sb, "0", dataFont, 59, 152);
        Util.drawRightAligned(sb, "2", dataFont, 59, 212);
    }
}
