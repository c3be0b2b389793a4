/*
 * Lets a face mark touchable areas: contains hit-tests a point, touched runs the area's action.
 */
package de.cydevex.watchfaces;

/**
 * An area of the face that does something when touched. Coordinates are face coordinates, y
 * measured down from the top edge.
 */
public interface HotZone {

    boolean contains(float x, float y);

    void touched();
}
