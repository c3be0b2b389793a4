/*
 * Renders a block-stacking clock with one column of blocks per time digit, a battery row, a date
 * line and a temperature label. configureFace builds every sprite layer once and registers this
 * object as a text layer. drawTime then sets how many blocks each column shows, moves one falling
 * block per column and recolours the battery row. The falling blocks depend on the millisecond
 * field, so the face renders continuously. draw uses the Calendar stored by drawTime, so drawTime
 * must run before it.
 */
package de.cydevex.watchfaces.steven_luijt;

import android.text.format.DateFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

public class Tetris implements WatchControl, WatchLayer {
  /**
   * Highest y a falling block may have and still be shown; setDropPosition hides a drop whose
   * computed y is below this.
   */
  private static final int UPPER_POSITION = 37;
  private static final int LOWER_POSITION = 218;
  /**
   * Equals LOWER_POSITION minus UPPER_POSITION (218 - 37), so a drop covers that whole span in one
   * second.
   */
  private static final int PIXELS_PER_SECOND = 181;
  private static final int COLOR_RED = 0xFFF84848;
  private static final int COLOR_ORANGE = 0xFFFEC760;
  private static final int COLOR_GREEN = 0xFF8AFF61;
  private static final int COLOR_BLUE = 0xFF4A77FA;
  private SpriteLayer[] batteryBlocks;
  private SpriteLayer[] hourTens;
  private SpriteLayer[] hourOnes;
  private SpriteLayer[] minuteTens;
  private SpriteLayer[] minuteOnes;
  private SpriteLayer[] secondTens;
  private SpriteLayer[] secondOnes;
  private SpriteLayer hourTensDrop;
  private SpriteLayer hourOnesDrop;
  private SpriteLayer minuteTensDrop;
  private SpriteLayer minuteOnesDrop;
  private SpriteLayer secondTensDrop;
  private SpriteLayer secondOnesDrop;
  private BitmapFont dateFont;
  private BitmapFont temperatureFont;
  private Calendar time;

  @Override
  public void configureFace(WatchFace face) {
    TextureAtlas atlas = new TextureAtlas("ruben_voskamp/tetris/all.atlas");
    dateFont = new BitmapFont(Gdx.files.internal("ruben_voskamp/tetris/Roboto-Regular-15.fnt"), atlas.findRegion("font"), false);
    temperatureFont = new BitmapFont(Gdx.files.internal("ruben_voskamp/tetris/Roboto-Regular-21.fnt"), atlas.findRegion("font"), false);
    face.addLayer(this);
    // Five battery blocks side by side, 15 pixels apart, starting at (144, 88).
    batteryBlocks = createBlocks(face, atlas, 5, 144, 88, 15, 0);
    // Each digit column starts at y 203 and steps 15 pixels up per block, so block i sits at 203 -
    // 15 * i; columns are 15 pixels apart from x 37 to x 112.
    hourTens = createBlocks(face, atlas, 2, 37, 203, 0, -15);
    Util.setColor(hourTens, COLOR_BLUE);
    hourTensDrop = face.addLayer(atlas.createSprite("block"));
    hourTensDrop.setColor(COLOR_BLUE);
    hourOnes = createBlocks(face, atlas, 10, 52, 203, 0, -15);
    Util.setColor(hourOnes, COLOR_BLUE);
    hourOnesDrop = face.addLayer(atlas.createSprite("block"));
    hourOnesDrop.setColor(COLOR_BLUE);
    minuteTens = createBlocks(face, atlas, 5, 67, 203, 0, -15);
    Util.setColor(minuteTens, COLOR_RED);
    minuteTensDrop = face.addLayer(atlas.createSprite("block"));
    minuteTensDrop.setColor(COLOR_RED);
    minuteOnes = createBlocks(face, atlas, 10, 82, 203, 0, -15);
    Util.setColor(minuteOnes, COLOR_RED);
    minuteOnesDrop = face.addLayer(atlas.createSprite("block"));
    minuteOnesDrop.setColor(COLOR_RED);
    secondTens = createBlocks(face, atlas, 5, 97, 203, 0, -15);
    Util.setColor(secondTens, COLOR_GREEN);
    secondTensDrop = face.addLayer(atlas.createSprite("block"));
    secondTensDrop.setColor(COLOR_GREEN);
    secondOnes = createBlocks(face, atlas, 10, 112, 203, 0, -15);
    Util.setColor(secondOnes, COLOR_GREEN);
    secondOnesDrop = face.addLayer(atlas.createSprite("block"));
    secondOnesDrop.setColor(COLOR_GREEN);
    // This layer is added after every block and drop.
    face.addLayer(atlas.createSprite("face")).setAnchorPosition(12, 20);

    // Needed because drop positions change with the millisecond field, not only on whole seconds.
    face.setNeedContinuousRendering(true);
  }

  private SpriteLayer[] createBlocks(WatchFace face, TextureAtlas atlas, int count, int startX, int startY, int deltaX, int deltaY) {
    SpriteLayer[] result = new SpriteLayer[count];
    int x = startX;
    int y = startY;
    // x and y advance together after each block, so block i is placed at (startX + i * deltaX,
    // startY + i * deltaY).
    for (int i = 0; i < result.length; i++, x += deltaX, y += deltaY) {
      Sprite sprite = atlas.createSprite("block");
      // Puts the sprite origin at its top-left corner (libGDX y points up).
      sprite.setOrigin(0, sprite.getHeight());
      result[i] = face.addLayer(sprite);
      result[i].setAnchorPosition(x, y);
    }
    return result;
  }

  @Override
  public void drawTime(Calendar time) {
    // Kept so draw can format the date.
    this.time = time;
    int hour = time.get(Calendar.HOUR_OF_DAY);
    int minute = time.get(Calendar.MINUTE);
    int second = time.get(Calendar.SECOND);
    int millis = time.get(Calendar.MILLISECOND);

    Util.setVisibility(hourTens, hour / 10);
    Util.setVisibility(hourOnes, hour % 10);
    Util.setVisibility(minuteTens, minute / 10);
    Util.setVisibility(minuteOnes, minute % 10);
    Util.setVisibility(secondTens, second / 10);
    Util.setVisibility(secondOnes, second % 10);

    // A column's drop is shown only in the second before that digit rises, e.g. the minute-ones
    // drop only at second 59 and the hour-ones drop only at :59:59 outside hour 23.
    setDropPosition(hourTensDrop, millis, hour / 10, 37, 2, 9 == hour % 10 && 59 == minute && 59 == second);
    setDropPosition(hourOnesDrop, millis, hour % 10, 52, 9, 23 != hour && 59 == minute && 59 == second);
    setDropPosition(minuteTensDrop, millis, minute / 10, 67, 5, 9 == minute % 10 && 59 == second);
    setDropPosition(minuteOnesDrop, millis, minute % 10, 82, 9, 59 == second);
    setDropPosition(secondTensDrop, millis, second / 10, 97, 5, 9 == second % 10);
    // The seconds-ones digit changes every second, so its drop always falls.
    setDropPosition(secondOnesDrop, millis, second % 10, 112, 9, true);

    DeviceStatus deviceStatus = Main.getDeviceStatus();
    // One block per started 20 percent, capped at five: 0 to 19 gives 1 (red), 20 to 39 gives 2
    // (orange), 40 upward green, and 100 gives 6, clamped to 5.
    int batteryBlockCount = Math.min(5, deviceStatus.getBatteryPercent() / 20 + 1);
    int color;
    switch (batteryBlockCount) {
      case 1:
        color = COLOR_RED;
        break;
      case 2:
        color = COLOR_ORANGE;
        break;
      default:
        color = COLOR_GREEN;
    }
    Util.setColor(batteryBlocks, color);
    Util.setVisibility(batteryBlocks, batteryBlockCount);
  }

  private void setDropPosition(SpriteLayer drop, int millis, int value, int x, int bottom, boolean drift) {
    // Starts 181 pixels above LOWER_POSITION minus 15 per stacked block and falls to it as millis
    // reaches 1000; e.g. value 4 at millis 500 gives 218 - 60 - 90.5 = 67.5.
    float y = LOWER_POSITION - (value * 15) - PIXELS_PER_SECOND * (1 - millis / 1000.0f);
    // Hidden when the digit already sits at its column's last value (it rolls over instead of
    // rising), when the column is not about to change, or while y is still below UPPER_POSITION.
    if (bottom != value && drift && y >= UPPER_POSITION) {
      drop.setVisible(true);
      drop.setPosition(x, y);
    } else {
      drop.setVisible(false);
    }
  }

  @Override
  public String getAuthor() {
    return "Ruben Voskamp";
  }

  @Override
  public String getName() {
    return "Blocks";
  }

  @Override
  public void draw(SpriteBatch batch) {
    // Date centred at x 180 from the Calendar saved by drawTime.
    Util.drawCentered(batch, DateFormat.format("dd-MM-yyyy", time), dateFont, 180, 36);
    // Constant text, right-aligned so its right edge sits at x 225.
    Util.drawRightAligned(batch, "23\u00b0C", temperatureFont, 225, 66);
  }
}
