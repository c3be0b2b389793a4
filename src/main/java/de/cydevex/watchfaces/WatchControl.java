/*
 * Is implemented by each face: drawTime relies on the layers that configureFace stored, so it must
 * follow it. getAuthor and getName give the face's credits.
 */
package de.cydevex.watchfaces;

import java.util.Calendar;

/**
 * One watch face: it builds its layers once and updates them with the time of every frame.
 */
public interface WatchControl {

    void configureFace(WatchFace watchFace);

    void drawTime(Calendar time);

    String getAuthor();

    String getName();
}
