/*
 * Draws an analog hour and minute hand over a badge that shows the time as digital text.
 * configureFace loads the badge, the text font and both hands, and registers this object as the
 * layer that draws the text. drawTime stores the Calendar and rotates the hands. draw formats that
 * stored time, so drawTime must run first.
 */
package de.cydevex.watchfaces.todd_hannemann;

import android.content.Context;
import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.OclockApplication;
import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.Util;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;
import de.cydevex.watchfaces.WatchLayer;

import java.util.Calendar;

public class Minimal implements WatchControl, WatchLayer {

  private Calendar time;
  private SpriteLayer hourHand;
  private SpriteLayer minuteHand;
  private BitmapFont font;

  @Override
  public void configureFace(WatchFace face) {
    TextureAtlas atlas = new TextureAtlas("marcus_feldt/minimal/all.atlas");
    Sprite badge = atlas.createSprite("digital_badge");
    SpriteLayer layer = face.addLayer(badge);
    // Badge behind the digital text, which is centred at (120, 180).
    layer.setAnchorPosition(53f, 165f);

    font = new BitmapFont(Gdx.files.internal("marcus_feldt/minimal/Courier_New_Bold-24.fnt"), atlas.findRegion("digits-apm"), false);
    // The colour is converted from ARGB to ABGR before it is applied to the font.
    font.setColor(Util.argbToAbgr(0xFF000000));
    face.addLayer(this);

    Sprite hand = atlas.createSprite("hour_hand");
    // Both hands share the anchor (120, 120), so they turn about the same point.
    hourHand = face.addLayer(hand, 5, 75);
    hourHand.setAnchorPosition(120, 120);
    hand = atlas.createSprite("minute_hand");
    minuteHand = face.addLayer(hand, 5, 101);
    minuteHand.setAnchorPosition(120, 120);
  }

  @Override
  public void draw(SpriteBatch batch) {
    Context context = OclockApplication.getAppContext();
    boolean is24HourFormat = DateFormat.is24HourFormat(context);
    // In 12-hour mode, only hours 12 to 23 get a " pm" suffix and morning times get none; e.g.
    // 14:05 shows "02:05 pm" and 09:05 shows "09:05".
    CharSequence timeFormatted = DateFormat.format(is24HourFormat ? "kk:mm" : "hh:mm", time) + (is24HourFormat || 11 >= time.get(Calendar.HOUR_OF_DAY) ? "" : " pm");
    Util.drawCentered(batch, timeFormatted, font, 120, 180);
  }

  @Override
  public void drawTime(Calendar time) {
    this.time = time;

    // HOUR runs 0 to 11, so the hour hand repeats every twelve hours.
    int hours = time.get(Calendar.HOUR);
    int minutes = time.get(Calendar.MINUTE);
    int seconds = time.get(Calendar.SECOND);
    // 30 degrees per hour plus the minute fraction; e.g. 3:30 gives 3.5 * 30 = 105 degrees.
    hourHand.setRotation((hours + minutes / 60f) * 30f);
    // 6 degrees per minute plus the second fraction; e.g. 30 minutes 30 seconds gives 30.5 * 6 =
    // 183 degrees.
    minuteHand.setRotation((minutes + seconds / 60f) * 6f);
  }

  @Override
  public String getAuthor() {
    return "Marcus Feldt";
  }

  @Override
  public String getName() {
    return "Minimal";
  }
}
