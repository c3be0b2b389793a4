/*
 * Draws the hour and minute as large text in two fonts and colours, with no background layer.
 * configureFace builds both fonts from regions of one atlas and registers this object as the only
 * layer. drawTime stores the Calendar and draw formats it on each call, so drawTime must run
 * before draw.
 */
package de.cydevex.watchfaces.joe_janz;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class BigSimple implements WatchControl, WatchLayer {
    private BitmapFont hourFont;
    private BitmapFont minuteFont;

    private Calendar time;

    public BigSimple() {

    }


    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas("sam_miller/big_simple/all.atlas");

        // The hour and minute fonts use different sizes and separate atlas regions. Each colour
        // passes through Util.argbToAbgr before setColor.
        hourFont = new BitmapFont(Gdx.files.internal("sam_miller/big_simple/FranklinGothicHeavy-194.fnt"), atlas.findRegion("hour"), false);
        hourFont.setColor(Util.argbToAbgr(0xFFFF004D));
        minuteFont = new BitmapFont(Gdx.files.internal("sam_miller/big_simple/FranklinGothicHeavy-151.fnt"), atlas.findRegion("minute"), false);
        minuteFont.setColor(Util.argbToAbgr(0xFF01FF0D));

        face.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Sam Miller";
    }

    @Override
    public String getName() {
        return "Big Simple";
    }

    @Override
    public void draw(SpriteBatch sb) {
        // The colon uses the minute font at the same y as the minute digits (166 - 44), so the two
        // line up. The hour is drawn at a different y, 166 + 59.
        minuteFont.draw(sb, ":", 166 - 157, 166 - 44);
        hourFont.draw(sb, DateFormat.format("kk", time), 166 - 162, 166 + 59);
        minuteFont.draw(sb, DateFormat.format("mm", time), 166 - 116, 166 - 44);
    }
}
