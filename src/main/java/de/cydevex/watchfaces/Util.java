/*
 * Collects helpers shared by the faces. The fixed face height is used to flip y from the faces'
 * downward axis to libGDX's upward one. There is also the ARGB to libGDX colour conversion and
 * bulk visibility and colour setters for layer arrays. Text is drawn aligned on x by a share of
 * its measured width. All text methods measure through one static GlyphLayout, so they must not
 * run on two threads at once.
 */
package de.cydevex.watchfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Helpers for the faces. Text positions are face coordinates, y measured down from the top edge,
 * and the text is centred vertically on y.
 */
public final class Util {

    private static final GlyphLayout LAYOUT = new GlyphLayout();

    private Util() {
    }

    /**
     * @return the height of the face in world units
     */
    public static int getHeight() {
        // SpriteLayer and draw subtract face y from this, e.g. y 100 becomes 140.
        return 240;
    }

    /**
     * @param argb a colour written as 0xAARRGGBB
     * @return the same colour as libGDX takes it
     */
    public static Color argbToAbgr(int argb) {
        Color color = new Color();
        // argb8888ToColor reads alpha from the top byte and red, green and blue from the lower
        // three into libGDX's 0 to 1 float channels.
        Color.argb8888ToColor(color, argb);
        return color;
    }

    /**
     * Shows the first count layers and hides the rest.
     */
    public static void setVisibility(SpriteLayer[] layers, int count) {
        for (int i = 0; i < layers.length; i++) {
            // A count of 0 hides every layer; a count at or above the length shows them all.
            layers[i].setVisible(i < count);
        }
    }

    public static void setColor(SpriteLayer[] layers, int argb) {
        for (SpriteLayer layer : layers) {
            layer.setColor(argb);
        }
    }

    public static void drawCentered(SpriteBatch batch, CharSequence text, BitmapFont font, float x, float y) {
        draw(batch, text, font, x, y, 0.5f);
    }

    public static void drawLeftAligned(SpriteBatch batch, CharSequence text, BitmapFont font, float x, float y) {
        draw(batch, text, font, x, y, 0f);
    }

    public static void drawRightAligned(SpriteBatch batch, CharSequence text, BitmapFont font, float x, float y) {
        draw(batch, text, font, x, y, 1f);
    }

    /**
     * @param shareLeftOfX the part of the text's width that lies left of x
     */
    private static void draw(SpriteBatch batch, CharSequence text, BitmapFont font, float x, float y, float shareLeftOfX) {
        LAYOUT.setText(font, text);
        // The text is measured first so its width and height are known. x moves left by that share
        // of the width, e.g. a 100-wide text centred at 120 starts at 70. y flips to the upward
        // axis, and half the height is added because BitmapFont takes y as the top of the text,
        // which centres the text vertically on y.
        font.draw(batch, LAYOUT, x - LAYOUT.width * shareLeftOfX, getHeight() - y + LAYOUT.height / 2);
    }
}
