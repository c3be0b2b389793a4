/*
 * Renders an analog face in one cyan tint with hour, minute and second hands. The object is also
 * its own layer, printing the time digitally as hours:minutes above seconds. configureFace loads
 * the textures and font and registers the layers. drawTime rotates the hands and stores the
 * Calendar in a field that draw then reads, so drawTime has to run before the first draw.
 */
package de.cydevex.watchfaces.mak_mark;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Futuristic implements WatchControl, WatchLayer {
    /**
     * An ARGB colour shared by the hands and the font; the font receives it after conversion
     * through Util.argbToAbgr.
     */
    private static final int COLOR = 0xff17eded;
    private BitmapFont font;
    private SpriteLayer hourHand;
    private SpriteLayer minuteHand;
    private SpriteLayer secondHand;
    private Calendar time;

    @Override
    public void configureFace(WatchFace face) {
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("mak_mark/futuristic/all.atlas"));
        Texture faceTexture = new Texture(Gdx.files.internal("mak_mark/futuristic/face.jpg"));
        face.addLayer(new Sprite(faceTexture));

        font = new BitmapFont(Gdx.files.internal("mak_mark/futuristic/digital-7 (mono)-45.fnt"), atlas.findRegion("font"), false);
        font.setColor(Util.argbToAbgr(COLOR));

        // Registered after the face image and before the hands, which places the digital text
        // between them in the layer list.
        face.addLayer(this);

        hourHand = face.addLayer(atlas.createSprite("hour_hand"), 59.5f, 72.5f);
        hourHand.setAnchorPosition(119.5f, 119.5f);
        hourHand.setColor(COLOR);

        minuteHand = face.addLayer(atlas.createSprite("minute_hand"), 59.5f, 97.5f);
        minuteHand.setColor(COLOR);
        minuteHand.setAnchorPosition(119.5f, 119.5f);

        secondHand = face.addLayer(atlas.createSprite("second_hand"), 59.5f, 119.5f);
        secondHand.setColor(COLOR);
        secondHand.setAnchorPosition(119.5f, 119.5f);
    }

    @Override
    public void drawTime(Calendar time) {
        // Kept for draw; until drawTime first runs, this field is null and draw has nothing to
        // format.
        this.time = time;
        int hr = time.get(Calendar.HOUR);
        int min = time.get(Calendar.MINUTE);
        int sec = time.get(Calendar.SECOND);

        // Uses the usual twelve-hour dial angles: 30 degrees per hour plus the minute fraction,
        // and 6 degrees per minute plus the second fraction. At 10:15:30 the minute hand sits at
        // (15 + 0.5) * 6 = 93 degrees.
        hourHand.setRotation((hr + (min / 60f)) * 30f);
        minuteHand.setRotation((min + sec / 60f) * 6f);
        secondHand.setRotation(sec * 6);
    }

    @Override
    public String getAuthor() {
        return "Kit Arden";
    }

    @Override
    public String getName() {
        return "Futuristic";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Both lines share the centre x = 120, and their y values of 112 and 149 stack
        // hours:minutes above seconds.
        Util.drawCentered(batch, DateFormat.format("kk:mm", time), font, 120, 112);
        Util.drawCentered(batch, DateFormat.format("ss", time), font, 120, 149);
    }
}
