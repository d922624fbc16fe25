package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;

import com.teltario.musicmp3.players.Utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The time text the lists, the player and Settings show, and the player's seek-bar maths (the
 * bar runs 0-100), at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void timeTextAtItsEdges() {
        assertEquals("0:00", Utilities.milliSecondsToTimer(0));
        assertEquals("0:59", Utilities.milliSecondsToTimer(59999));
        assertEquals("1:00", Utilities.milliSecondsToTimer(60000));
        // Settings splits the saved filter time (default "20000") into minutes and seconds
        assertEquals("0:20", Utilities.milliSecondsToTimer(20000));
        assertEquals("59:59", Utilities.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", Utilities.milliSecondsToTimer(3600000));
        assertEquals("1:02:03", Utilities.milliSecondsToTimer(3723000));
    }

    @Test
    public void seekBarMathsAtItsEdges() {
        assertEquals(0, Utilities.getProgressPercentage(0, 200000));
        assertEquals(50, Utilities.getProgressPercentage(100000, 200000));
        assertEquals(100, Utilities.getProgressPercentage(200000, 200000));
        // Before the player knows the duration
        assertEquals(0, Utilities.getProgressPercentage(5000, 0));

        assertEquals(0, Utilities.progressToTimer(0, 200000));
        assertEquals(100000, Utilities.progressToTimer(50, 200000));
        assertEquals(200000, Utilities.progressToTimer(100, 200000));
        // A seven-hour recording: progress * total passes Integer.MAX_VALUE
        assertEquals(25200000, Utilities.progressToTimer(100, 25200000));
    }
}
