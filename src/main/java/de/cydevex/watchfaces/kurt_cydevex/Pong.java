/*
 * Draws a Pong-style clock. Four digit sprites show the hour and minute, and a ball crosses the
 * field while two rackets follow it. The ball's horizontal position is computed fresh from the
 * current second and millisecond. Its vertical position and the rackets are advanced by frame time
 * and kept as state between calls. configureFace must run first to create the sprites and seed
 * that state, and it requests continuous rendering so drawTime runs every frame. During second 0
 * of each minute, and from second 55 of minute 59, the horizontal path and the racket aim change
 * so the ball runs past a racket.
 */
package de.cydevex.watchfaces.kurt_cydevex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.cydevex.watchfaces.SpriteLayer;
import de.cydevex.watchfaces.WatchControl;
import de.cydevex.watchfaces.WatchFace;

import java.util.Calendar;

public class Pong implements WatchControl {

    // playfield
    private static final int PLAYFIELD_Y_MIN = 64;
    private static final int PLAYFIELD_Y_MAX = 240;

    // textures
    private SpriteLayer ball;
    private SpriteLayer hourTens;
    private SpriteLayer hourOnes;
    private SpriteLayer minuteTens;
    private SpriteLayer minuteOnes;
    private SpriteLayer leftRacket;
    private SpriteLayer rightRacket;

    // state
    private float speedY;
    /**
     * Vertical ball position; only this and speedY carry the ball's motion between frames, while
     * the horizontal position is recomputed from the clock each call.
     */
    private float ballY;
    /**
     * Racket y positions, eased toward a target by at most MAX_RACKET_VELOCITY pixels per second.
     */
    private float leftRacketY;
    private float rightRacketY;

    // ball
    private static final int BALL_SIZE = 8;

    // rackets
    private static final int RACKET_WIDTH = 8;
    private static final int RACKET_HEIGHT = 48;
    private static final int LEFT_RACKET_X = 10;
    private static final int RIGHT_RACKET_X = 222;

    // screen is 240 x 240
    // racket x: 10 = gap
    //           8 = racket width
    //           (240-8*3-10*2) = 196 = PF_WIDTH
    // racket y: 48 = racket height
    //           64-240+1 = playfield

    private static final int MAX_RACKET_VELOCITY = 200; // pixel per second

    @Override
    public void configureFace(WatchFace watchFace) {
        TextureAtlas textureAtlas = new TextureAtlas("alex_sample/pong/all.atlas");
        watchFace.addLayer(textureAtlas.createSprite("playfield"));
        // Each digit sprite is created with the value 11, but drawTime only ever selects indexes 0
        // to 9.
        hourTens = watchFace.addSprite(textureAtlas.findRegion("digits"), 11);
        hourTens.setAnchorPosition(30, 50);
        hourOnes = watchFace.addSprite(textureAtlas.findRegion("digits"), 11);
        hourOnes.setAnchorPosition(70, 50);
        minuteTens = watchFace.addSprite(textureAtlas.findRegion("digits"), 11);
        minuteTens.setAnchorPosition(138, 50);
        minuteOnes = watchFace.addSprite(textureAtlas.findRegion("digits"), 11);
        minuteOnes.setAnchorPosition(178, 50);
        ball = watchFace.addLayer(textureAtlas.createSprite("ball"));
        leftRacket = watchFace.addLayer(textureAtlas.createSprite("racket"));
        rightRacket = watchFace.addLayer(textureAtlas.createSprite("racket"));

        // Both rackets start at 120, and the ball starts on the lower playfield bound moving
        // toward PLAYFIELD_Y_MAX at 40 px/s.
        leftRacketY = 120;
        rightRacketY = 120;
        ballY = PLAYFIELD_Y_MIN;
        speedY = 40;

        // The ball and racket motion is integrated per frame from the Gdx delta time, so drawTime
        // has to be called every frame for the motion to stay smooth.
        watchFace.setNeedContinuousRendering(true);
    }


    @Override
    public void drawTime(Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);
        int millisecond = time.get(Calendar.MILLISECOND);
        hourTens.setSpriteIndex(hour / 10);
        hourOnes.setSpriteIndex(hour % 10);
        minuteTens.setSpriteIndex(minute / 10);
        minuteOnes.setSpriteIndex(minute % 10);

        // The ball reflects off the bounds instead of being clamped, so the overshoot is kept:
        // with ballY 238, speed 40 and a 0.1 s frame, 242 becomes 238 and the speed flips to -40.
        float deltaTime = Gdx.graphics.getDeltaTime();
        ballY += speedY * deltaTime;
        if (PLAYFIELD_Y_MAX < ballY) {
            ballY = PLAYFIELD_Y_MAX - (ballY - PLAYFIELD_Y_MAX);
            speedY = -speedY;
        } else if (ballY < PLAYFIELD_Y_MIN) {
            ballY = PLAYFIELD_Y_MIN - ballY + PLAYFIELD_Y_MIN;
            speedY = -speedY;
        }
        // 196 is the span between the rackets, and adding BALL_SIZE puts pos 0 at x 18, just right
        // of the left racket (10+8). Pos 1 lands at 214, one ball width left of the right racket
        // at 222.
        float centerX = 10 + 196 * getBallPosition(minute, second, millisecond);
        float ballX = centerX + BALL_SIZE;
        ball.setPosition(ballX, ballY);

        float targetRacketY;
        // Normally the target is 24 above ballY. In second 0, second 59, and seconds 55 to 58 of
        // minute 59 it is 12 below ballY instead, matching the paths where getBallPosition sends
        // the ball past a racket.
        if (second != 0 && second <= 58 && (59 != minute || 54 >= second)) {
            targetRacketY = ballY + RACKET_HEIGHT / 2;
        } else {
            targetRacketY = ballY - RACKET_HEIGHT / 4;
        }

        // Only the racket on the ball's half of the 240-pixel screen moves. Its step is capped at
        // 200 px/s times the frame time, so with a 0.05 s frame a 30 px gap closes by 10 px, and a
        // smaller gap is closed exactly without overshoot.
        if (ballX < 120) {
            float racketDiffY = targetRacketY - leftRacketY;
            leftRacketY += Math.min(Math.abs(racketDiffY), deltaTime * MAX_RACKET_VELOCITY) * Math.signum(racketDiffY);
        } else {
            float racketDiffY = targetRacketY - rightRacketY;
            rightRacketY += Math.min(Math.abs(racketDiffY), deltaTime * MAX_RACKET_VELOCITY) * Math.signum(racketDiffY);
        }

        leftRacket.setPosition(LEFT_RACKET_X, leftRacketY);
        rightRacket.setPosition(RIGHT_RACKET_X, rightRacketY);
    }

    /**
     * Calculate the position of the ball for a given time.
     * This makes the ball travel from left to right in 3 seconds and then travel back to left
     * in 3 seconds.
     *
     * @return the relative horizontal position of the ball
     */
    private float getBallPosition(int minute, int second, int millisecond) {
        float pos;
        if (minute == 0 && second < 1) {
            pos = PLAYFIELD_Y_MAX;
        } else {
            // During second 0 the ball keeps moving left from 0 to about -0.33, past the left
            // racket.
            if (second == 0) {
                pos = -(float) millisecond / 3000;
            } else {
                // Six-second cycle: the first 3 s rise from 0 to 1 and the next 3 s fall back. For
                // example, second 4 at 500 ms gives 4500, so pos is (6000-4500)/3000 = 0.5.
                int localMillis = (second * 1000 + millisecond) % 6000;
                if (59 != minute || 54 >= second) {
                    if (localMillis < 3000) {
                        pos = (float) localMillis / 3000;
                    } else {
                        pos = (float) (6000 - localMillis) / 3000;
                    }
                } else {
                    // From second 55 of minute 59 the ball does not turn around: second 58 gives
                    // 4000/3000, about 1.33, past the right racket.
                    pos = ((float) localMillis) / 3000;
                }
            }
        }
        return pos;
    }

    @Override
    public String getAuthor() {
        return "Alex Sample";
    }

    @Override
    public String getName() {
        return "Tennis";
    }
}
