/*
 * Package-private contract letting a wheel picker have its orientation set.
 */
package com.teltario.musicmp3.players.WheelPicker.view;

interface IWheelCrossPicker {
    void setOrientation(int orientation);
}
