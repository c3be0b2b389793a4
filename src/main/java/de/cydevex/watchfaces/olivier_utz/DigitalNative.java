/*
 * Draws a digital face with a five-segment battery gauge, three status icons, large hour and
 * minute digits, the day of month and an abbreviated weekday and month. configureFace creates the
 * battery and icon sprite layers and four fonts from one atlas, then registers this object as a
 * layer. drawTime stores the Calendar and recolors the segments and icons from the device status.
 * draw then writes the text from the stored time, so drawTime must run before draw.
 */
package de.cydevex.watchfaces.olivier_utz;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class DigitalNative implements WatchControl, WatchLayer {

    /**
     * Colors are ARGB. Fonts receive them through Util.argbToAbgr, while SpriteLayer.setColor gets
     * them unconverted.
     */
    private static final int COLOR_INACTIVE = 0xffaaaaaa;
    private static final int COLOR_ACTIVE = 0xff00a6df;
    private static final int COLOR_HOUR = 0xff00a6df;
    private static final int COLOR_MINUTE = 0xffffffff;
    private static final int COLOR_DAY = 0xff00a6df;
    private static final int COLOR_DATE = 0xffaaaaaa;

    private BitmapFont hourFont;
    private BitmapFont minuteFont;
    private BitmapFont dayFont;
    private BitmapFont dateFont;

    private Calendar time;

    private SpriteLayer batteryLevel[] = new SpriteLayer[5];

    private SpriteLayer icon_telefon;
    private SpriteLayer icon_email;
    private SpriteLayer icon_camera;

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas atlas = new TextureAtlas("ben_larsen/digital_native/all.atlas");

        // Segments are anchored 14 apart, from y 194 for index 0 to y 138 for index 4.
        for (int i = 0; i < batteryLevel.length; i++) {
            batteryLevel[i] = watchFace.addLayer(atlas.createSprite("icon_battery"));
            batteryLevel[i].setAnchorPosition(10, 194-i*14);
        }

        hourFont = new BitmapFont(Gdx.files.internal("ben_larsen/digital_native/Arial_Bold-100.fnt"), atlas.findRegion("arial-digits"), false);
        hourFont.setColor(Util.argbToAbgr(COLOR_HOUR));

        minuteFont = new BitmapFont(Gdx.files.internal("ben_larsen/digital_native/Arial_Bold-100.fnt"), atlas.findRegion("arial-digits"), false);
        minuteFont.setColor(Util.argbToAbgr(COLOR_MINUTE));

        dayFont = new BitmapFont(Gdx.files.internal("ben_larsen/digital_native/Arial_Bold-30.fnt"), atlas.findRegion("arial-digits"), false);
        dayFont.setColor(Util.argbToAbgr(COLOR_DAY));

        dateFont = new BitmapFont(Gdx.files.internal("ben_larsen/digital_native/Arial-18.fnt"), atlas.findRegion("arial-text"), false);
        dateFont.setColor(Util.argbToAbgr(COLOR_DATE));

        icon_telefon = watchFace.addLayer(atlas.createSprite("icon_telefon"));
        icon_telefon.setAnchorPosition(102, 156);

        icon_email = watchFace.addLayer(atlas.createSprite("icon_email"));
        icon_email.setAnchorPosition(147, 160);

        icon_camera = watchFace.addLayer(atlas.createSprite("icon_kamera"));
        icon_camera.setAnchorPosition(195, 155);

        watchFace.addLayer(this);
    }

    @Override
    public void drawTime(Calendar time) {
        this.time = time;

        DeviceStatus deviceStatus = Main.getDeviceStatus();

        int batteryPercent = deviceStatus.getBatteryPercent();
        // Segment i is active when the percentage exceeds i*17+16, giving thresholds 16, 33, 50,
        // 67 and 84. At 60 percent, segments 0 to 2 are active and 3 and 4 are inactive.
        for (int i = 0; i < batteryLevel.length; i++)
            batteryLevel[i].setColor(i*17 + 16 < batteryPercent ? COLOR_ACTIVE : COLOR_INACTIVE);

        // Every update resets the icons to the inactive color, and nothing here gives them the
        // active color.
        icon_telefon.setColor(COLOR_INACTIVE);
        icon_email.setColor(COLOR_INACTIVE);
        icon_camera.setColor(COLOR_INACTIVE);
    }

    @Override
    public String getAuthor() {
        return "Ben Larsen";
    }

    @Override
    public String getName() {
        return "Digital Native";
    }

    @Override
    public void draw(SpriteBatch batch) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);

        // Tens and ones are separated by two spaces, so 9 o'clock prints as "0  9". HOUR_OF_DAY
        // makes this a 24-hour display.
        hourFont.draw(batch, (hour / 10) + "  " +  (hour % 10), 7, 204);
        minuteFont.draw(batch, (minute / 10) + "  " + (minute % 10), 65, 204);
        dayFont.draw(batch, Integer.toString(time.get(Calendar.DAY_OF_MONTH)), 32, 80);
        // Android's DateFormat supplies the weekday and month as abbreviations, which are
        // uppercased and drawn with the same font at different heights.
        dateFont.draw(batch, DateFormat.format("EEE", time).toString().toUpperCase(), 34, 101);
        dateFont.draw(batch, DateFormat.format("MMM", time).toString().toUpperCase(), 34, 51);
    }
}
