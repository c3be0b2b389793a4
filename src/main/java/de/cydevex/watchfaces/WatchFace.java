/*
 * Is handed to WatchControl.configureFace to build a face. The addLayer and addSprite variants
 * turn sprites, named atlas sprites or regions cut into slices into layers, and most return a
 * SpriteLayer handle that drawTime later adjusts. Switchers, hot zones and continuous rendering
 * set how the face responds.
 */
package de.cydevex.watchfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * What a WatchControl builds its face with; the layers are drawn in the order they are added.
 */
public interface WatchFace {

    SpriteLayer addLayer(Sprite sprite);

    SpriteLayer addLayer(Sprite sprite, float x, float y);

    void addSwitcher(Sprite... spritesToSwitch);

    void addHotZone(HotZone hotZone);

    int getCurrentSwitcher();

    SpriteLayer addLayer(TextureAtlas atlas, String spriteName, int indexCount);

    SpriteLayer addSprite(TextureRegion region, int slices);

    void addLayer(WatchLayer watchLayer);

    void setNeedContinuousRendering(boolean continuousRendering);
}
