/*
 * Hit-tests touches against a fixed libGDX Rectangle and leaves touched to subclasses;
 * Rectangle.contains counts the edges as inside.
 */
package de.cydevex.watchfaces;

import com.badlogic.gdx.math.Rectangle;

public abstract class RectangleHotZone implements HotZone {

    private final Rectangle rectangle;

    public RectangleHotZone(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    @Override
    public boolean contains(float x, float y) {
        return rectangle.contains(x, y);
    }
}
