/*
 * Draws a digital face entirely as text. configureFace adds a background sprite, loads two sizes
 * of one bitmap font that both use the atlas region "font", colors them black and then adds this
 * object as a layer. drawTime only stores the calendar, and draw formats it every time it is
 * called. draw reads the stored calendar, so drawTime must run before draw.
 */
package de.cydevex.watchfaces.hugo_arends;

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

public class KnightRider implements WatchControl, WatchLayer {


    private BitmapFont bigDigits;
    private BitmapFont smallDigits;
    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {

        final TextureAtlas all = new TextureAtlas("sam_placeholder/knight_rider/all.atlas");
        watchFace.addLayer(all.createSprite("face"));

        bigDigits = new BitmapFont(
                Gdx.files.internal("sam_placeholder/knight_rider/digital-7 (mono)-55.fnt"),
                all.findRegion("font"), false);
        // Black is given in ARGB and passed through Util.argbToAbgr, as both fonts require.
        bigDigits.setColor(Util.argbToAbgr(0xff000000));

        smallDigits = new BitmapFont(
                Gdx.files.internal("sam_placeholder/knight_rider/digital-7 (mono)-27.fnt"),
                all.findRegion("font"), false);
        smallDigits.setColor(Util.argbToAbgr(0xff000000));

        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }


    @Override
    public String getAuthor() {
        return "Sam Placeholder";
    }


    @Override
    public String getName() {
        return "Knight Watch";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Hours and minutes are printed together in the large font starting at x 40. The seconds
        // are printed separately in the small font further right at 165,76, with a baseline offset
        // to suit the smaller size.
        Util.drawLeftAligned(batch, DateFormat.format("kk:mm", time), bigDigits, 40, 67);
        Util.drawLeftAligned(batch, DateFormat.format("ss", time), smallDigits, 165, 76);
    }

}
