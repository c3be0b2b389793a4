/*
 * Wraps an array of libGDX sprites, such as the frames cut from a digit strip, and draws the one
 * at the current index while visible. The setters translate the faces' terms into libGDX's: y
 * measured down becomes y up on the 240-unit face, clockwise degrees become counter-clockwise, and
 * 0xAARRGGBB becomes a libGDX Color. Every setter applies to all sprites, so a later change of
 * index keeps position, rotation, colour and scale.
 */
package de.cydevex.watchfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws one of its sprites, chosen by the sprite index. Positions are face coordinates, y measured
 * down from the top edge; every setter acts on all sprites.
 */
public class SpriteLayer implements WatchLayer {

    private final Sprite[] sprites;
    private int spriteIndex = 0;
    private boolean visible = true;

    public SpriteLayer(Sprite[] sprites) {
        this.sprites = sprites;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (visible) {
            // spriteIndex must lie within the array, e.g. 0 to 9 for a strip cut into ten slices.
            sprites[spriteIndex].draw(batch);
        }
    }

    /**
     * Moves the point that WatchRenderer placed at the face's top-left corner to (x, y).
     */
    public void setAnchorPosition(float x, float y) {
        for (Sprite sprite : sprites) {
            // translate is relative, so this adds to the current position and should be called
            // once. y is negated because the faces measure downward: an anchor at y 150 moves the
            // sprite 150 units down.
            sprite.translate(x, -y);
        }
    }

    /**
     * Puts the bottom-left corner at (x, y).
     */
    public void setPosition(float x, float y) {
        for (Sprite sprite : sprites) {
            // Flips y into libGDX's upward axis: y 200 on the 240-unit face becomes 40.
            sprite.setPosition(x, Util.getHeight() - y);
        }
    }

    /**
     * @param degrees clockwise, like a watch hand
     */
    public void setRotation(float degrees) {
        for (Sprite sprite : sprites) {
            // libGDX rotates counter-clockwise about the sprite's origin, hence the sign flip.
            sprite.setRotation(-degrees);
        }
    }

    /**
     * @param argb the colour as the faces write it, 0xAARRGGBB
     */
    public void setColor(int argb) {
        for (Sprite sprite : sprites) {
            sprite.setColor(Util.argbToAbgr(argb));
        }
    }

    public void setScale(float scale) {
        for (Sprite sprite : sprites) {
            sprite.setScale(scale);
        }
    }

    public void setSpriteIndex(int spriteIndex) {
        this.spriteIndex = spriteIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
