/*
 * Runs the faces on a Robolectric phone through the Phone helper and checks what they show. Every
 * face must load and draw without error-level logs, the three newer faces must show the time they
 * are given, and several faces' texts, colours and alarm hands must follow the time, battery and
 * alarm. Faces are chosen by index with Phone.saveFaceIndex or stepped through with horizontal
 * flings. Each step is followed by a fade's worth of frames.
 */
package de.cydevex.watchfaces;

import static de.cydevex.watchfaces.Phone.face;
import static de.cydevex.watchfaces.Phone.fling;
import static de.cydevex.watchfaces.Phone.frames;
import static de.cydevex.watchfaces.Phone.renderAt;
import static de.cydevex.watchfaces.Phone.textsOf;
import static de.cydevex.watchfaces.Phone.time;
import static de.cydevex.watchfaces.Phone.toast;
import static de.cydevex.watchfaces.Phone.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import de.cydevex.watchfaces.kwan_lee.ChronographFace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacesTest {

    private static final int CHRONOGRAPH_FACE = 4;
    private static final int MANDALA = 12;
    private static final int NOW = 15;
    private static final int SMART_CHRONOGRAPH = 19;
    private static final int TEXT_CLOCK = 22;

    @Before
    public void setUp() {
        Phone.reset();
    }

    /**
     * The index is saved first so the started activity opens on that face.
     */
    private static Main showFace(int index) {
        Phone.saveFaceIndex(index);
        return Phone.start();
    }

    @Test
    public void everyFaceIsCreatedAndDrawsTheTime() throws Exception {
        // Battery and alarm are set so faces that show them have values to draw.
        Phone.battery(10, 100);
        Phone.alarmAt(time(20, 6, 30, 0));
        Phone.start();
        for (int i = 0; i < Phone.faceCount(); i++) {
            // The toast for face i must show once that face comes up.
            assertEquals(toastOf(i), toast());
            // A single-digit day and time and the last second of a 31st reach both ends of the
            // digit ranges.
            renderAt(time(1, 9, 5, 7));
            renderAt(time(31, 23, 59, 59));
            frames(2);
            // A leftward fling moves to the next face; FADE_FRAMES frames let the fade finish
            // before the next fling.
            fling(-200, 0);
            frames(Phone.FADE_FRAMES);
        }
        // The fling from the last face wraps back to face 0.
        assertEquals(toastOf(0), toast());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any log at ERROR or above fails the test with its tag and message.
            assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
        }
    }

    @Test
    public void newFacesShowTheTimeTheyAreGiven() {
        // One fling from the face before Now reaches Now, and two more reach Pac and then
        // Retrosmart, so the three must stay consecutive in that order.
        showFace(NOW - 1);
        fling(-200, 0);
        frames(Phone.FADE_FRAMES);
        // The list is taken before renderAt and checked after it, so it collects the texts that
        // the face draws with that font field.
        List<String> nowTexts = textsOf(face(), "font");
        renderAt(time(5, 10, 42, 0));
        assertEquals(Arrays.asList("10:42"), nowTexts);

        fling(-200, 0);
        frames(Phone.FADE_FRAMES);
        renderAt(time(5, 10, 42, 0));
        int[] digits = new int[4];
        String[] layers = {"hourTens", "hourOnes", "minuteTens", "minuteOnes"};
        for (int i = 0; i < digits.length; i++) {
            digits[i] = ReflectionHelpers.getField(ReflectionHelpers.getField(face(), layers[i]), "spriteIndex");
        }
        assertEquals("Pac", face().getName());
        // 10:42 gives frames 1, 0, 4 and 2 for the four digit layers.
        assertEquals("[1, 0, 4, 2]", Arrays.toString(digits));

        fling(-200, 0);
        frames(Phone.FADE_FRAMES);
        List<String> retroTexts = textsOf(face(), "font");
        renderAt(time(5, 22, 7, 0));
        assertEquals(Arrays.asList("22:07"), retroTexts);
    }

    @Test
    public void mandalaGivesTheDayItsSuffix() {
        showFace(MANDALA);
        List<String> texts = textsOf(face(), "robotoBoldItalic18");
        // The days straddle the exceptions: 11 to 13 take th although they end in 1 to 3, while
        // 22, 23 and 31 take nd, rd and st.
        for (int day : new int[]{1, 2, 3, 11, 12, 13, 22, 23, 31}) {
            renderAt(time(day, 12, 0, 0));
        }
        assertEquals(Arrays.asList("1st", "2nd", "3rd", "11th", "12th", "13th", "22nd", "23rd", "31st"), texts);
    }

    @Test
    public void textClockSpellsTheTime() {
        showFace(TEXT_CLOCK);
        List<String> texts = textsOf(face(), "font");
        // The hour is read on a 12-hour clock, so 0 and 12 both give TWELVE, 15 gives THREE and 23
        // ELEVEN; minute 0 gives O' CLOCK, and FIFTEEN is split over two texts.
        renderAt(time(1, 0, 0, 0));
        renderAt(time(1, 15, 7, 0));
        renderAt(time(1, 9, 15, 0));
        renderAt(time(1, 12, 30, 0));
        renderAt(time(1, 23, 42, 0));
        assertEquals(Arrays.asList("TWELVE", "O'", "CLOCK", "THREE", "-", "SEVEN", "NINE", "FIF-", "TEEN",
                "TWELVE", "THIRTY", "-", "ELEVEN", "FORTY", "TWO"), texts);
    }

    @Test
    public void chronographFaceColoursFollowTheBattery() {
        showFace(CHRONOGRAPH_FACE);
        // Each colour boundary is tested from both sides: 20 and 21, then 79 and 80.
        int[][] percentAndColour = {{20, 0xFFF72124}, {21, 0xFFEE7A24}, {79, 0xFFEE7A24}, {80, 0xFF69BA44}};
        for (int[] pair : percentAndColour) {
            // With a scale of 100 the level is the percent itself.
            Phone.battery(pair[0], 100);
            renderAt(time(1, 9, 5, 7));
            ChronographFace face = face();
            assertEquals("battery " + pair[0], Util.argbToAbgr(pair[1]), Phone.sprite(face, "backdrop").getColor());
            assertEquals(Util.argbToAbgr(pair[1]), Phone.sprite(face, "secondHand").getColor());
        }
    }

    @Test
    public void smartChronographShowsAlarmHandsOnlyWithAnAlarm() {
        showFace(SMART_CHRONOGRAPH);
        renderAt(time(1, 9, 5, 7));
        assertFalse(alarmHandVisible("alarmHourHand"));
        assertFalse(alarmHandVisible("alarmMinuteHand"));

        // With an alarm at 18:45 both alarm hands must show.
        Phone.alarmAt(time(20, 18, 45, 0));
        renderAt(time(1, 9, 5, 7));
        assertTrue(alarmHandVisible("alarmHourHand"));
        assertTrue(alarmHandVisible("alarmMinuteHand"));
        // 18:45 on a 12-hour dial is 6.75 hours, times 30 degrees = 202.5 clockwise, which
        // SpriteLayer stores negated.
        assertEquals(-202.5f, Phone.sprite(face(), "alarmHourHand").getRotation(), 0.01f);
    }

    private static boolean alarmHandVisible(String layer) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(face(), layer), "visible");
    }
}
