/*
 * Something drawable that paints itself into a given SpriteBatch.
 */
package de.cydevex.watchfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface WatchLayer {

    void draw(SpriteBatch batch);
}
