/*
 * Drives an analogue chronograph face entirely through sprite layers: a switchable wallpaper, the
 * dial, subdial hands for battery, Wi-Fi and cellular level, two alarm hands, two date digits and
 * the main hands. configureFace creates and positions every layer once and keeps a handle to each
 * moving one. drawTime then only sets rotations, digit indices and visibility on those handles,
 * reading the calendar and the current device status on each call, so configureFace must run
 * first.
 */
package de.cydevex.watchfaces.sijmen_robers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.DeviceStatus;
import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class SmartChronograph implements WatchControl{
	
	private SpriteLayer hourHand;
	private SpriteLayer minuteHand;
	private SpriteLayer secondHand;
	private SpriteLayer dateTens;
	private SpriteLayer dateOnes;

	private SpriteLayer batteryHand;
	private SpriteLayer wifiSignalHand;
	private SpriteLayer cellularSignalHand;

	private SpriteLayer alarmHourHand;
	private SpriteLayer alarmMinuteHand;

	@Override
	public void configureFace(WatchFace watchFace) {
		TextureAtlas atlas = new TextureAtlas("kim_tanner/smartchronograph/all.atlas");

		// Switcher
		Sprite horizontal = atlas.createSprite("wallpaper", 0);
		Sprite vertical = atlas.createSprite("wallpaper", 1);
		Sprite white = atlas.createSprite("wallpaper", 2);
		Sprite black = atlas.createSprite("wallpaper", 3);
		// The four wallpaper variants are frames 0 to 3 of one atlas entry, passed to the face
		// together as a single switcher.
		watchFace.addSwitcher(horizontal, vertical, white, black);

		
		// clock face
		Sprite clockface = atlas.createSprite("clockface");
		watchFace.addLayer(clockface);

		
		// Battery hand
		Sprite batteryHand = atlas.createSprite("Battery_hand_level");
		this.batteryHand = watchFace.addLayer(batteryHand, 5, 23);
		this.batteryHand.setAnchorPosition(61, 120);
		
		
		// WifiSignal hand
		Sprite wifiSignalHand = atlas.createSprite("Signal_hand_level");
		this.wifiSignalHand = watchFace.addLayer(wifiSignalHand, 3, 35);
		this.wifiSignalHand.setAnchorPosition(119, 62);
		
		
		// Cellular signal hand
		Sprite gsmSignalHand = atlas.createSprite("Signal_hand_level");
		this.cellularSignalHand = watchFace.addLayer(gsmSignalHand, 3, 35);
		this.cellularSignalHand.setAnchorPosition(119, 62);
		
		
		// Alarm Clock Hour hand
		Sprite alarmClockHourHand = atlas.createSprite("AlarmClock_hand_hour");
		this.alarmHourHand = watchFace.addLayer(alarmClockHourHand, 3, 27);
		this.alarmHourHand.setAnchorPosition(119, 177);
		
		
		// Alarm Clock Minute hand
		Sprite alarmClockMinuteHand = atlas.createSprite("Signal_hand_level");
		this.alarmMinuteHand = watchFace.addLayer(alarmClockMinuteHand, 3, 35);
		this.alarmMinuteHand.setAnchorPosition(119, 177);

		
		// Date painter
		TextureAtlas.AtlasRegion calendarDate = atlas.findRegion("Date_icon_0to9");
		// Both digits share one region created with a count of 10, matching the indices 0 to 9
		// that drawTime sets.
		this.dateTens = watchFace.addSprite(calendarDate,10);
		this.dateTens.setAnchorPosition(197, 127);
		this.dateOnes = watchFace.addSprite(calendarDate,10);
		this.dateOnes.setAnchorPosition(207, 127);

		// Hour hand
		Sprite hourHand = atlas.createSprite("hour_hand");
		this.hourHand = watchFace.addLayer(hourHand, 8, 57);
		this.hourHand.setAnchorPosition(120, 120);
		
		
		// Minute hand
		Sprite minuteHand = atlas.createSprite("minute_hand");
		this.minuteHand = watchFace.addLayer(minuteHand, 6, 92);
		this.minuteHand.setAnchorPosition(120, 120);

		
		// Second hand
		Sprite secondHand = atlas.createSprite("second_hand");
		this.secondHand = watchFace.addLayer(secondHand, 6, 92);
		this.secondHand.setAnchorPosition(120, 120);
		
		
	}

	@Override
	public void drawTime(Calendar calendar) {
		int h = calendar.get(Calendar.HOUR);
		int m = calendar.get(Calendar.MINUTE);
		int s = calendar.get(Calendar.SECOND);
		// Calendar.HOUR is 0 to 11, and the minutes add a fraction of an hour at 30 degrees per
		// hour, so 3:30 gives (3 + 0.5) * 30 = 105. The minute hand moves by seconds in the same
		// way, while the second hand steps in whole 6-degree ticks.
		this.hourHand.setRotation((h + m / 60f) * 30f);
		this.minuteHand.setRotation((m + s / 60f) * 6f);
		this.secondHand.setRotation(s * 6f);
		
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		// Splits the day of the month into two digits: 27 gives indices 2 and 7, and 5 gives 0 and
		// 5, so single-digit days show a leading zero.
		this.dateTens.setSpriteIndex(date / 10);
	    this.dateOnes.setSpriteIndex(date % 10);
	    
	    DeviceStatus deviceStatus = Main.getDeviceStatus();
	    // Maps 0 to 100 percent onto a 240-degree arc: 0 gives -120, 50 gives 0 and 100 gives 120.
	    // The Wi-Fi hand spans -160 to 0 the same way, and each cellular level moves its hand 40
	    // degrees down from 160 at level 0.
	    this.batteryHand.setRotation(-120 + deviceStatus.getBatteryPercent() * 240 / 100f);
	    this.wifiSignalHand.setRotation(-160+ deviceStatus.getWifiPercent() * 160 / 100f);
	    this.cellularSignalHand.setRotation(160 - deviceStatus.getCellularLevel() * 40);
	    
	    int hour = deviceStatus.getNextAlarmHour();
	    // A next alarm hour of -1 hides both alarm hands; any other value shows them.
	    if(-1 == hour){
	    	this.alarmHourHand.setVisible(false);
	    	this.alarmMinuteHand.setVisible(false);
	    }else{
	    	this.alarmHourHand.setVisible(true);
	    	this.alarmMinuteHand.setVisible(true);
	    	int minutes = deviceStatus.getNextAlarmMinute();
	    	// The hour is reduced modulo 12 so a 24-hour value fits the dial: 14:45 gives (2 +
	    	// 0.75) * 30 = 82.5, and the minute hand gets 45 * 6 = 270.
	    	this.alarmHourHand.setRotation(((hour%12) + minutes / 60f) * 30f);
	    	this.alarmMinuteHand.setRotation(minutes * 6f);
	    }
	}

	@Override
	public String getAuthor() {
		return "Kim Tanner";
	}

	@Override
	public String getName() {
		return "SmartChronograph";
	}

}
