/*
 * Loads every string-array resource of the app through Robolectric and checks that each one has
 * exactly 20 entries and none that is blank. A failure message names the array, and for a blank
 * entry its index.
 */
package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Every label is read as getStringArray(R.array.X)[Constant.LANGUAGE_POSITION] with a position
 * 0-19, so a string-array short of 20 entries throws on the missing languages.
 */
@RunWith(RobolectricTestRunner.class)
public class ArraysTest {

    @Test
    public void everyStringArrayHasOneEntryPerLanguage() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Reflection over R.array's public fields covers every string-array, so a newly added
        // array is checked without changing the test.
        for (Field f : R.array.class.getFields()) {
            String[] entries = res.getStringArray(f.getInt(null));
            assertEquals("R.array." + f.getName(), 20, entries.length);
            for (int i = 0; i < entries.length; i++) {
                // Trimming first means an entry of only spaces also counts as empty.
                assertFalse("R.array." + f.getName() + "[" + i + "] is empty", entries[i].trim().isEmpty());
            }
        }
    }
}
