/*
 * Declares one setter for choosing a view's digit type.
 */
package com.teltario.musicmp3.players.WheelPicker;

public interface IDigital {
    void setDigitType(int digitType);
}
