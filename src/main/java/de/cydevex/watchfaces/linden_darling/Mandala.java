/*
 * Draws an analog face whose two hands move in 15-degree steps, plus a text layer with three fixed
 * counters, the day of the month and the month name. It also adds three corner touch zones that
 * start Android activities. configureFace builds the sprites, fonts and hot zones and registers
 * this object as one of the face's layers. drawTime rotates the hands and stores the Calendar that
 * draw later reads, so drawTime must run before the first draw.
 */
package de.cydevex.watchfaces.linden_darling;

import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import de.cydevex.watchfaces.OclockApplication;
import de.cydevex.watchfaces.RectangleHotZone;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Mandala implements WatchControl, WatchLayer {

    private BitmapFont robotoBold12;
    private BitmapFont robotoBoldItalic18;
    /**
     * Last time passed to drawTime; draw reads the date from it and would fail if it were still
     * null.
     */
    private Calendar time;

    private SpriteLayer bigHandShadow;
    private SpriteLayer bigHand;
    private SpriteLayer smallHandShadow;
    private SpriteLayer smallHand;

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas atlas = new TextureAtlas("casey_placeholder/mandala/all.atlas");
        watchFace.addLayer(atlas.createSprite("face"));

        // Each hand and its shadow share the anchor (120, 120) and always receive the same
        // rotation, so the shadow follows the hand.
        bigHandShadow = watchFace.addLayer(atlas.createSprite("big_hand_shadow"), 101, 119);
        bigHandShadow.setAnchorPosition(120, 120);
        bigHand = watchFace.addLayer(atlas.createSprite("big_hand"), 68, 120);
        bigHand.setAnchorPosition(120, 120);

        smallHandShadow = watchFace.addLayer(atlas.createSprite("small_hand_shadow"), 52, 102);
        smallHandShadow.setAnchorPosition(120, 120);
        smallHand = watchFace.addLayer(atlas.createSprite("small_hand"), 33, 105);
        smallHand.setAnchorPosition(120, 120);

        // Both fonts take their glyph images from regions of the same atlas rather than from
        // separate page files.
        robotoBold12 = new BitmapFont(Gdx.files.internal("casey_placeholder/mandala/Roboto-Bold-12.fnt"),
                atlas.findRegion("roboto-12-text-digits"), false);
        robotoBoldItalic18 = new BitmapFont(Gdx.files.internal("casey_placeholder/mandala/Roboto-BoldItalic-18.fnt"),
                atlas.findRegion("roboto-italic-18-digits"), false);
        // The ARGB constant goes through Util.argbToAbgr before reaching the font. The italic font
        // keeps this single color, while robotoBold12 is recolored on every draw.
        robotoBoldItalic18.setColor(Util.argbToAbgr(0xFF4B4B4B));

        watchFace.addLayer(atlas.createSprite("count_circle")).setAnchorPosition(0, 30);
        watchFace.addLayer(atlas.createSprite("count_circle")).setAnchorPosition(30, 220);
        watchFace.addLayer(atlas.createSprite("count_circle")).setAnchorPosition(191, 220);

        // Registering this object as a layer is what makes draw get called with the batch.
        watchFace.addLayer(this);

        // The 60 by 60 zone at (0, 0) views the sms: URI. FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is started from the application context rather than from an
        // Activity.
        watchFace.addHotZone(new RectangleHotZone(new Rectangle(0, 0, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                OclockApplication.getAppContext().startActivity(intent);
            }
        });
        // The zone at (0, 180) starts an intent typed as the call-log content type, with no action
        // set.
        watchFace.addHotZone(new RectangleHotZone(new Rectangle(0, 180, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType(CallLog.Calls.CONTENT_TYPE);
                OclockApplication.getAppContext().startActivity(intent);
            }
        });
        // The zone at (180, 180) starts a plain-text send intent that carries no content.
        watchFace.addHotZone(new RectangleHotZone(new Rectangle(180, 180, 60, 60)) {
            @Override
            public void touched() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                OclockApplication.getAppContext().startActivity(intent);
            }
        });
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;

        // HOUR runs from 0 to 11, so minutesInHalfDay runs from 0 to 719.
        int hours = time.get(Calendar.HOUR);
        int minutes = time.get(Calendar.MINUTE);
        int seconds = time.get(Calendar.SECOND);

        // integer division: the hands move in steps of 15 degrees
        int minutesInHalfDay = hours * 60 + minutes;
        // 3:47 gives 227 minutes, and 227/30 = 7 steps, or 105 degrees; 24 steps of 30 minutes
        // make one turn per 12 hours.
        float rotation = minutesInHalfDay / 30 * 15;
        bigHandShadow.setRotation(rotation);
        bigHand.setRotation(rotation);

        int secondsInHour = minutes * 60 + seconds;
        // One 15-degree step per 150 seconds gives 24 steps per hour; 12:30 gives 750 s, 5 steps,
        // 75 degrees.
        rotation = secondsInHour / 150 * 15;
        smallHandShadow.setRotation(rotation);
        smallHand.setRotation(rotation);
    }

    @Override
    public String getAuthor() {
        return "Casey Placeholder (www.casey-placeholder.example)";
    }

    @Override
    public String getName() {
        return "Mandala";
    }

    @Override
    public void draw(SpriteBatch batch) {
        // robotoBold12 draws both the white counters and the grey month, so its color is set
        // before each use.
        robotoBold12.setColor(Util.argbToAbgr(0xFFFFFFFF));
        Util.drawCentered(batch, "5", robotoBold12, 9, 41);
        Util.drawCentered(batch, "17", robotoBold12, 39, 231);
        Util.drawCentered(batch, "77", robotoBold12, 200, 231);

        robotoBold12.setColor(Util.argbToAbgr(0xFF939393));
        String day;
        int dom = time.get(Calendar.DAY_OF_MONTH);
        // Days 10 to 19 all take th, covering 11th, 12th and 13th; otherwise the last digit picks
        // the suffix, so 22 gives nd and 31 gives st.
        if (1 == dom / 10) {
            day = "th";
        } else {
            switch (dom % 10) {
                case 1: {
                    day = "st";
                    break;
                }

                case 2: {
                    day = "nd";
                    break;
                }

                case 3: {
                    day = "rd";
                    break;
                }

                default: {
                    day = "th";
                }
            }
        }
        Util.drawCentered(batch, dom + day, robotoBoldItalic18, 119, 115);
        // The month is drawn as its short name, formatted by Android DateFormat from the same
        // Calendar.
        Util.drawCentered(batch, DateFormat.format("MMM", time), robotoBold12, 124, 126);
    }
}
