/*
 * Shows the date, a time with seconds and a fixed caption in one of two colors, chosen by a
 * background switcher. configureFace keeps the WatchFace so that draw can ask which switcher entry
 * is current. draw recolors both fonts on every call before drawing. drawTime only stores the
 * Calendar.
 */
package de.cydevex.watchfaces.peter_hesse;

import android.content.Context;
import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.OclockApplication;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Ingress implements WatchControl, WatchLayer {

    private static final int COLOR_RESISTANCE = 0xff00d8ff;
    private static final int COLOR_ENLIGHTENED = 0xff21ea00;

    private BitmapFont coda26;
    private BitmapFont coda57;

    private Calendar time;

    /**
     * Kept so that draw can read getCurrentSwitcher on every call.
     */
    private WatchFace watchFace;

    @Override
    public void configureFace(WatchFace watchFace) {
        this.watchFace = watchFace;

        TextureAtlas atlas = new TextureAtlas("nils_hart/ingress/all.atlas");

        // draw pairs switcher index 0 with COLOR_RESISTANCE and any other index with
        // COLOR_ENLIGHTENED.
        watchFace.addSwitcher(atlas.createSprite("resistance"), atlas.createSprite("enlightened"));

        // Both font sizes read their glyphs from the same atlas region.
        coda26 = new BitmapFont(Gdx.files.internal("nils_hart/ingress/Coda-Regular-26.fnt"), atlas.findRegion("coda"), false);

        coda57 = new BitmapFont(Gdx.files.internal("nils_hart/ingress/Coda-Regular-57.fnt"), atlas.findRegion("coda"), false);

        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Nils Hart";
    }

    @Override
    public String getName() {
        return "Ingression";
    }

    @Override
    public void draw(SpriteBatch batch) {
        int hour = time.get(Calendar.HOUR_OF_DAY);

        int color = watchFace.getCurrentSwitcher()==0 ? COLOR_RESISTANCE : COLOR_ENLIGHTENED;
        coda26.setColor(Util.argbToAbgr(color));
        coda57.setColor(Util.argbToAbgr(color));

        Context context = OclockApplication.getAppContext();
        // The 12- or 24-hour choice follows the system setting and is read through the application
        // context on every draw.
        boolean _24hourMode = DateFormat.is24HourFormat(context);

        // in 12-hour mode a trailing dot marks the afternoon
        String format = _24hourMode ? "kk:mm:ss" : "hh:mm:ss";
        // The local variable shadows the field, so the Calendar is reached through this.time. At
        // 14:05:09 in 12-hour mode this yields "02:05:09.".
        String time = DateFormat.format(format, this.time) + (_24hourMode||hour<12?"":".");

        Util.drawCentered(batch, DateFormat.format("EEE d. MMM yyyy", this.time), coda26, 120, 20);
        Util.drawCentered(batch, time, coda57, 120, 120);
        Util.drawCentered(batch, "NightOwl", coda26, 120, 220);
    }
}
