/*
 * Shows the 24-hour time as green monospaced text on a dark screen image. configureFace adds the
 * screen, loads and colours the font and adds this object as the top layer. drawTime stores each
 * frame's Calendar for draw to format.
 */
package de.cydevex.watchfaces.daniel_ortiz;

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
 * Retro digital display: green monospaced hours and minutes on a dark screen.
 */
public class Retrosmart implements WatchControl, WatchLayer {

    private BitmapFont font;
    private Calendar time;

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas atlas = new TextureAtlas("daniel_ortiz/retrosmart/all.atlas");
        watchFace.addLayer(atlas.createSprite("screen"));
        font = new BitmapFont(Gdx.files.internal("daniel_ortiz/retrosmart/DejaVuSansMono-Bold-56.fnt"), atlas.findRegion("font"), false);
        // The colour stays set on the font, so every later draw uses it without setting it again.
        font.setColor(Util.argbToAbgr(0xff33ff33));
        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;
    }

    @Override
    public String getAuthor() {
        return "Daniel Ortiz";
    }

    @Override
    public String getName() {
        return "Retrosmart";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Draws at the middle of the face with the last time that drawTime stored.
        Util.drawCentered(batch, DateFormat.format("kk:mm", time), font, 120, 120);
    }
}
