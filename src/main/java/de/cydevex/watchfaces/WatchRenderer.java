/*
 * Draws a watch face into a 240×240 world with libGDX, shows it letterboxed on the phone screen
 * and, when the watch extension asks for it, mirrors it to a smartwatch. In create, the
 * WatchControl builds the face through an anonymous WatchFace callback that fills the layer list,
 * the hot zones and the optional switcher sprites. Each render asks the control to draw the
 * current time, advances the tweens, and draws the switcher, the layers and the black bars.
 * WallpaperMover lets tweens drive the switcher scroll and the horizontal slide used by fadeIn and
 * fadeOut; each tween turns continuous rendering on while it runs and restores the face's own
 * setting when it completes.
 */
package de.cydevex.watchfaces;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.NumberUtils;

import de.cydevex.watchfaces.sony.WatchfacesControlExtension;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class WatchRenderer implements ApplicationListener {
    private final WatchControl watchControl;

    /**
     * Filled only through the face's addHotZone and cleared at each create; callers read it
     * through getHotZones to hit-test touches that unproject has mapped into world space.
     */
    private final List<HotZone> hotZones = new ArrayList<>();

    /**
     * Drawn in insertion order every frame, both on screen and into the watch framebuffer, so
     * later layers paint over earlier ones.
     */
    private final List<WatchLayer> layers = new ArrayList<>();

    private TextureAtlas atlas;
    private OrthographicCamera camera;
    /**
     * Chosen by the face during configureFace and reapplied as the rendering mode whenever a tween
     * completes.
     */
    private boolean needContinuousRendering;
    /**
     * Letterbox offsets of the centered square viewport, written by updateViewport and reused by
     * unproject; the fade shift is not included.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Stays null until addSwitcher is called, which lets switchSprite do nothing for faces without
     * a switcher.
     */
    private Sprite[] switcherSprites = null;
    /**
     * The upper sprite is the one visible at rest; the lower sprite is non-null only while a
     * switch animation runs, and that also blocks a new switch.
     */
    private Sprite upperSwitcherSprite;
    private Sprite lowerSwitcherSprite;
    private int currentSwitcherIndex = 0;
    /**
     * Vertical scroll of the switcher in world units: 0 at rest, tweened between 0 and 240.
     */
    private int switcherY = 0;
    /**
     * Two opaque black squares placed just outside the 240 square on the screen's long axis, drawn
     * last so nothing spills into the letterbox area.
     */
    private Sprite[] blackbar = new Sprite[2];
    /**
     * Horizontal viewport shift in screen pixels during a fade; isFading treats any nonzero value
     * as fading.
     */
    private int displacement = 0;
    private TweenManager tweenManager;

    private final SpriteBatch batch;

    /**
     * Ordinals serve as the tween type ids passed to Tween.to and decoded again in WallpaperMover.
     */
    private enum TweenType {SWITCHER, WATCHFACE}

    public interface FadeListener {
        void fadeDone();
    }

    public WatchRenderer(WatchControl watchControl, SpriteBatch batch) {
        this.watchControl = watchControl;
        this.batch = batch;
    }

    /**
     * Exposes exactly one tweenable value, switcherY or displacement, chosen by the TweenType
     * ordinal.
     */
    public class WallpaperMover implements TweenAccessor<WatchRenderer> {

        @Override
        public int getValues(WatchRenderer watchRenderer, int whichAccessor, float[] returnValues) {
            switch (TweenType.values()[whichAccessor]) {
                case SWITCHER:
                    returnValues[0] = switcherY;
                    break;
                case WATCHFACE:
                    returnValues[0] = displacement;
                    break;
            }
            return 1;
        }

        @Override
        public void setValues(WatchRenderer watchRenderer, int whichAccessor, float[] newValues) {
            switch (TweenType.values()[whichAccessor]) {
                case SWITCHER:
                    // The cast truncates each tween step, so 239.7 becomes 239; the COMPLETE
                    // callbacks set the exact rest values where needed.
                    switcherY = (int) newValues[0];
                    break;
                case WATCHFACE:
                    displacement = (int) newValues[0];
                    break;
            }
        }
    }

    @Override
    public void create() {
        atlas = new TextureAtlas("system/all.atlas");
        blackbar[0] = atlas.createSprite("white");
        blackbar[1] = atlas.createSprite("white");
        for (Sprite bar : blackbar) {
            bar.setSize(240, 240);
            bar.setPackedColor(NumberUtils.intToFloatColor(0xff000000));
        }
        // Portrait puts the bars above and below the square, landscape puts them left and right.
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            blackbar[0].translate(0, 240);
            blackbar[1].translate(0, -240);
        } else {
            blackbar[0].translate(240, 0);
            blackbar[1].translate(-240, 0);
        }
        // Reset before configureFace so a face that never calls setNeedContinuousRendering renders
        // only on request.
        needContinuousRendering = false;
        hotZones.clear();
        watchControl.configureFace(new WatchFace() {
            @Override
            public SpriteLayer addLayer(Sprite sprite) {
                return addLayer(sprite, 0, 0);
            }

            @Override
            public SpriteLayer addLayer(Sprite sprite, float x, float y) {
                // y is measured down from the sprite's top and converted to libGDX's bottom-left
                // origin. The anchor (x, y) lands at world (0, Util.getHeight()) and becomes the
                // pivot; for a sprite of height 100 with x=10, y=20, translatedY is 80, the origin
                // is (10,80) and the position is (-10, H-80).
                float translatedY = sprite.getHeight() - y;
                sprite.setOrigin(x, translatedY);
                sprite.setPosition(-x, Util.getHeight() - translatedY);
                SpriteLayer spriteLayer = new SpriteLayer(new Sprite[]{sprite});
                layers.add(spriteLayer);
                return spriteLayer;
            }

            @Override
            public void addSwitcher(Sprite... spritesToSwitch) {
                if (switcherSprites != null) {
                    // A second call throws, so the first switcher set is kept.
                    throw new IllegalArgumentException("only one switcher allowed");
                }
                switcherSprites = spritesToSwitch;
                // The first sprite shows initially, matching currentSwitcherIndex 0.
                upperSwitcherSprite = switcherSprites[0];
            }

            @Override
            public void addHotZone(HotZone hotZone) {
                hotZones.add(hotZone);
            }

            @Override
            public int getCurrentSwitcher() {
                return currentSwitcherIndex;
            }

            @Override
            public SpriteLayer addLayer(TextureAtlas atlas, String spriteName, int indexCount) {
                // Loads the indexed regions spriteName 0 to indexCount-1, each with its top-left
                // corner at the top-left of the world and that corner as the pivot.
                Sprite[] sprites = new Sprite[indexCount];
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i] = atlas.createSprite(spriteName, i);
                    sprites[i].setOrigin(0f, sprites[i].getHeight());
                    sprites[i].setPosition(0f, Util.getHeight() - sprites[i].getHeight());
                }
                final SpriteLayer spriteLayer = new SpriteLayer(sprites);
                layers.add(spriteLayer);
                return spriteLayer;
            }

            @Override
            public SpriteLayer addSprite(TextureRegion region, final int slices) {
                int height = region.getRegionHeight();
                // Integer division splits the region into equal slices and drops leftover pixels:
                // a width of 100 with 3 slices gives 33 each. Zero slices throws
                // ArithmeticException.
                int width = region.getRegionWidth() / slices;
                Sprite[] sprites = new Sprite[slices];
                for (int i = 0; i < slices; i++) {
                    sprites[i] = new Sprite(region, width * i, 0, width, height);
                    sprites[i].setOrigin(0f, sprites[i].getHeight());
                    // Unlike the atlas variant, the bottom edge is placed at Util.getHeight().
                    sprites[i].setPosition(0f, Util.getHeight());
                }
                final SpriteLayer spriteLayer = new SpriteLayer(sprites);
                layers.add(spriteLayer);
                return spriteLayer;
            }

            @Override
            public void addLayer(WatchLayer watchLayer) {
                layers.add(watchLayer);
            }

            @Override
            public void setNeedContinuousRendering(boolean continuousRendering) {
                needContinuousRendering = continuousRendering;
            }
        });
        camera = new OrthographicCamera();
        // A y-up camera covering 240×240 world units; its combined matrix is given to the batch
        // here.
        camera.setToOrtho(false, 240, 240);
        batch.setProjectionMatrix(camera.combined);
        camera.update();
        // Registration lets Tween.to(this, ...) read and write the fields through WallpaperMover.
        Tween.registerAccessor(WatchRenderer.class, new WallpaperMover());
        tweenManager = new TweenManager();

        Gdx.graphics.setContinuousRendering(needContinuousRendering);
        // Requests the first frame even when continuous rendering is off.
        Gdx.graphics.requestRendering();
    }

    /**
     * Up: the next sprite becomes lower and switcherY goes from 0 to 240, so the old sprite leaves
     * through the top while the new one rises into place. Down: the old sprite becomes lower, the
     * new one becomes upper, and switcherY goes from 240 to 0, so the new sprite descends from
     * above.
     */
    public void switchSprite(boolean isUp) {
        if (null != switcherSprites && null == lowerSwitcherSprite) {
            int end;
            if (isUp) {
                // Wraps forward: with 3 sprites, index 2 becomes 0.
                currentSwitcherIndex = (currentSwitcherIndex + 1) % switcherSprites.length;
                lowerSwitcherSprite = switcherSprites[currentSwitcherIndex];
                end = 240;
            } else {
                currentSwitcherIndex -= 1;
                // Java's % can return negatives, so the wrap is done by hand: index 0 becomes -1,
                // then 2 with 3 sprites.
                if (currentSwitcherIndex < 0) {
                    currentSwitcherIndex += switcherSprites.length;
                }
                end = 0;
                lowerSwitcherSprite = upperSwitcherSprite;
                upperSwitcherSprite = switcherSprites[currentSwitcherIndex];
                // The upper sprite starts one full height above its rest position.
                switcherY = 240;
            }
            Tween.to(this, TweenType.SWITCHER.ordinal(), 1f).target(end).ease(TweenEquations.easeInOutExpo)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> baseTween) {
                            if (TweenCallback.BEGIN == type) {
                                Gdx.graphics.setContinuousRendering(true);
                                Gdx.graphics.requestRendering();
                            }
                            if (TweenCallback.COMPLETE == type) {
                                Gdx.graphics.setContinuousRendering(needContinuousRendering);
                                // Returns to the rest state; clearing the lower sprite allows the
                                // next switch.
                                switcherY = 0;
                                upperSwitcherSprite = switcherSprites[currentSwitcherIndex];
                                lowerSwitcherSprite = null;
                            }
                        }
                    }).setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE).start(tweenManager);
        }
    }

    @Override
    public void resize(int width, int height) {
        updateViewport(0, width, height);
    }

    /**
     * Fits the largest centered square: for 320×480, side is 320, diff is 80 and offsetY is 80.
     * shiftX moves only the GL viewport.
     */
    public void updateViewport(int shiftX, int screenWidth, int screenHeight) {
        int side = Math.min(screenWidth, screenHeight);
        int diff = Math.abs(screenWidth - screenHeight) / 2;
        if (screenWidth < screenHeight) {
            offsetX = 0;
            offsetY = diff;
        } else {
            offsetX = diff;
            offsetY = 0;
        }
        Gdx.gl.glViewport(offsetX + shiftX, offsetY, side, side);
    }

    @Override
    public void render() {
        // Reapplied every frame because displacement changes during fades and copyToSmartwatch
        // changes the viewport.
        updateViewport(displacement, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();

        // Runs before drawing so the control can update its layers to the current time.
        watchControl.drawTime(new GregorianCalendar());
        // Tweens advance before drawing, so this frame already uses the new switcherY and
        // displacement.
        tweenManager.update(Gdx.graphics.getDeltaTime());
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        if (null != upperSwitcherSprite) {
            // At switcherY 0 the upper sprite fills the top 240 units and the lower sprite sits
            // one height below.
            batch.draw(upperSwitcherSprite, 0f, Util.getHeight() - 240 + switcherY);
        }
        if (null != lowerSwitcherSprite) {
            batch.draw(lowerSwitcherSprite, 0f, Util.getHeight() - 480 + switcherY);
        }
        for (WatchLayer layer : layers) {
            layer.draw(batch);
        }
        for (Sprite bar : blackbar) {
            bar.draw(batch);
        }
        batch.end();

        copyToSmartwatch();
    }

    /**
     * Renders only the layers, without the switcher or the bars, into an offscreen 240×240 buffer.
     * It reads the pixels back, scales them to 128×128 and flips them vertically, because GL
     * returns the bottom row first, before handing the bitmap to the extension.
     */
    private void copyToSmartwatch() {
        if (WatchfacesControlExtension.watchNeedsUpdate()) {
            FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, 240, 240, false);
            buffer.begin();
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            for (WatchLayer layer : layers) {
                layer.draw(batch);
            }
            batch.end();
            Pixmap pixmap = new Pixmap(240, 240, Pixmap.Format.RGBA8888);
            final ByteBuffer pixels = pixmap.getPixels();
            // Reads while the framebuffer is bound, so it captures the offscreen image and not the
            // screen.
            Gdx.gl.glReadPixels(0, 0, 240, 240, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
            Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            // Android's ARGB_8888 stores its bytes in RGBA order, so the GL bytes copy over
            // unchanged.
            bitmap.copyPixelsFromBuffer(pixels);
            pixmap.dispose();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
            Matrix flip = new Matrix();
            flip.preScale(1.0f, -1.0f);
            Bitmap scaledFlipped = Bitmap.createBitmap(scaledBitmap, 0, 0, 128, 128, flip, false);
            WatchfacesControlExtension.showBitmapOnWatch(scaledFlipped);
            buffer.end();
            buffer.dispose();
            // Restores the letterboxed, shifted viewport for later drawing.
            updateViewport(displacement, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        atlas.dispose();
    }

    /**
     * Slides the face off screen by 110% of the screen width, to the left when isRight is true: a
     * width of 480 gives a target of -528. displacement stays at the target afterward, so isFading
     * remains true until fadeIn.
     */
    public void fadeOut(boolean isRight, final FadeListener listener) {
        int x = (int) (Gdx.graphics.getWidth() * 1.1f);
        displacement = 0;
        Tween.to(this, TweenType.WATCHFACE.ordinal(), 0.5f).target(isRight ? -x : x).ease(TweenEquations.easeInExpo)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> baseTween) {
                        if (TweenCallback.BEGIN == type) {
                            Gdx.graphics.setContinuousRendering(true);
                            Gdx.graphics.requestRendering();
                        }
                        if (TweenCallback.COMPLETE == type) {
                            Gdx.graphics.setContinuousRendering(needContinuousRendering);
                            listener.fadeDone();
                        }
                    }
                }).setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE).start(tweenManager);
    }

    /**
     * Starts on the opposite side from the fadeOut direction and eases back to 0.
     */
    public void fadeIn(boolean isRight) {
        int x = (int) (Gdx.graphics.getWidth() * 1.1f);
        displacement = isRight ? x : -x;
        Tween.to(this, TweenType.WATCHFACE.ordinal(), 0.5f).target(0).ease(TweenEquations.easeOutExpo)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> baseTween) {
                        if (TweenCallback.BEGIN == type) {
                            Gdx.graphics.setContinuousRendering(true);
                            Gdx.graphics.requestRendering();
                        }
                        if (TweenCallback.COMPLETE == type) {
                            Gdx.graphics.setContinuousRendering(needContinuousRendering);
                        }
                    }
                })
                .setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE).start(tweenManager);
    }

    /**
     * Between the call to fadeOut and its first tween update, this still returns false, because
     * fadeOut starts from 0.
     */
    public boolean isFading() {
        return displacement != 0;
    }

    public List<HotZone> getHotZones() {
        return hotZones;
    }

    /**
     * Removes the letterbox offset, then stretches the square's span over the full screen, because
     * camera.unproject assumes the whole screen. For 320×480 with offsetY 80, y is scaled by
     * 480/320 = 1.5.
     */
    public void unproject(Vector3 touchPoint) {
        touchPoint.x -= offsetX;
        touchPoint.y -= offsetY;
        touchPoint.x *= Gdx.graphics.getWidth() / (Gdx.graphics.getWidth() - offsetX * 2f);
        touchPoint.y *= Gdx.graphics.getHeight() / (Gdx.graphics.getHeight() - offsetY * 2f);
        camera.unproject(touchPoint);
    }
}
