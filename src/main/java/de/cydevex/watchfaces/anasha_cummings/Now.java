/*
 * Draws the time itself as a layer. configureFace adds the backdrop, loads the font against the
 * atlas region and then adds this object on top. drawTime only stores each frame's Calendar, and
 * draw formats it when the layers are drawn.
 */
package de.cydevex.watchfaces.anasha_cummings;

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

/**
 * Shows nothing but the time, in large white text on the backdrop.
 */
public class Now implements WatchControl, WatchLayer {

    private BitmapFont font;
    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas atlas = new TextureAtlas("anasha_cummings/now/all.atlas");
        watchFace.addLayer(atlas.createSprite("backdrop"));
        font = new BitmapFont(Gdx.files.internal("anasha_cummings/now/DejaVuSans-60.fnt"), atlas.findRegion("font"), false);
        // Added after the backdrop so the text draws over it; draw needs drawTime to have stored a
        // time before the first frame.
        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Anasha Cummings";
    }

    @Override
    public String getName() {
        return "Now";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Formatted anew on every draw and centred on the middle of the 240-unit face.
        Util.drawCentered(batch, DateFormat.format("kk:mm", time), font, 120, 120);
    }
}
