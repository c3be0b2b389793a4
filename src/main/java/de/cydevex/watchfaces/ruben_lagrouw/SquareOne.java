/*
 * Renders a digital watch face with two bitmap fonts built from the atlas: an upper-cased date
 * line and a large hour-and-minute readout. It also shows a low-battery sprite and a weather
 * sprite. configureFace builds the fonts and registers the object itself as a layer ahead of the
 * two sprite layers. drawTime only stores the calendar, and draw formats that stored calendar and
 * reads the device status on every frame, so drawTime has to run before the first draw.
 */
package de.cydevex.watchfaces.ruben_lagrouw;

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

public class SquareOne implements WatchControl, WatchLayer {

	// =========================================================================
	// Members
	// =========================================================================

	private BitmapFont dataFont;
	private BitmapFont timeFont;
	/**
	 * Set only by drawTime and read by draw, so it stays null until the first drawTime call.
	 */
	private Calendar time;
	private SpriteLayer chargeBattery;
	private SpriteLayer weather;

	// =========================================================================
	// WatchControl implementation
	// =========================================================================

	@Override
	public void configureFace(WatchFace watchFace) {

		TextureAtlas atlas = new TextureAtlas(
				"pat_morgan/square_one/all.atlas");

		// fonts
		this.timeFont = new BitmapFont(
				Gdx.files.internal("pat_morgan/square_one/blocked-70.fnt"),
				atlas.findRegion("font-blocked"), false);
		this.dataFont = new BitmapFont(
				Gdx.files
						.internal("pat_morgan/square_one/imagine_font-24.fnt"),
				atlas.findRegion("font-imagine"), false);

		// order is important
		watchFace.addLayer(this);
		this.chargeBattery = watchFace.addLayer(atlas.createSprite("charge_battery"));
		this.chargeBattery.setAnchorPosition(87, 12);

		this.weather = watchFace.addLayer(atlas.createSprite("10d"));
		this.weather.setAnchorPosition(88, 162);
	}

	@Override
	public void drawTime(Calendar calendar) {
		// Only a reference is kept here; the text is produced later in draw.
		this.time = calendar;
	}

	@Override
	public String getAuthor() {
		return "Pat Morgan";
	}

	@Override
	public String getName() {
		return "Square One";
	}

	// =========================================================================
	// WatchLayer implementation
	// =========================================================================

	@Override
	public void draw(SpriteBatch spriteBatch) {

		// Fetched on every frame, so the battery check below follows the current status.
		DeviceStatus deviceStatus = Main.getDeviceStatus();
		// The sprite is shown only below 20 percent: at 19 it shows and at 20 it hides.
		this.chargeBattery.setVisible(deviceStatus.getBatteryPercent() < 20);

		// the date
		Util.drawRightAligned(spriteBatch, DateFormat.format("EEE MMM dd",this.time)
				.toString().toUpperCase(), this.dataFont, 237, 78);

		// the time
		Util.drawCentered(spriteBatch, DateFormat.format("kk:mm", this.time),
				this.timeFont, 122, 120);

	}

}
