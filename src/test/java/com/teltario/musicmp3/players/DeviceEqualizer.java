/*
 * A Robolectric shadow of Equalizer that answers parameter queries the way a device equalizer
 * would. getDefaultParameter fills a native-order buffer for the level range, preset count, preset
 * names, current preset and band level, and passes every other parameter to ShadowEqualizer.
 * native_setParameter refuses a current-preset value of PRESETS.length or more and hands
 * everything else to the parent.
 */
package com.teltario.musicmp3.players;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * A device's equalizer (Robolectric's has no presets): bands of -15..15 dB, ten named presets,
 * Custom (-1) and level 0 until set, and a preset number outside its presets refused, as the
 * platform does.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * The array index is the preset number, and the array length is the count reported, so both
     * change together.
     */
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // duplicate() lets the buffer be read in native order with absolute gets, leaving the
        // caller's buffer position and byte order untouched.
        ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer v = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
        switch (p.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                // Levels are in millibels: -1500 to 1500 is -15 to 15 dB.
                v.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                v.putShort((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                // The second int of the parameter is the preset number. The name ends in a NUL and
                // is at most 12 bytes, well inside the 32 allocated.
                v.put((PRESETS[p.getInt(4)] + "\0").getBytes(StandardCharsets.ISO_8859_1));
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                // -1 is the platform's value for no preset, shown as Custom.
                v.putShort((short) -1);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                v.putShort((short) 0);
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        // flip() sets the limit to the bytes written, so only the answer is returned, not the rest
        // of the 32 bytes.
        v.flip();
        return Optional.of(v);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // Only preset numbers of PRESETS.length or more are refused, e.g. 10 gets ERROR_BAD_VALUE,
        // while 9 reaches the parent.
        if (AudioEffect.byteArrayToInt(param) == Equalizer.PARAM_CURRENT_PRESET
                && AudioEffect.byteArrayToShort(value) >= PRESETS.length) {
            return AudioEffect.ERROR_BAD_VALUE;
        }
        return super.native_setParameter(psize, param, vsize, value);
    }
}
