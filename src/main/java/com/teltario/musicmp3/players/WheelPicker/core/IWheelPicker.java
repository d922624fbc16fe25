/*
 * Declares the configuration calls a wheel picker view accepts: its string items, text size and
 * colors, visible item count, item spacing, optional decor, selected index, cache clearing and a
 * change listener.
 */
package com.teltario.musicmp3.players.WheelPicker.core;

import java.util.List;

public interface IWheelPicker {

    void setData(List<String> data);

    void setTextSize(int textSize);

    void setTextColor(int textColor);

    void setCurrentTextColor(int textColor);

    void setItemCount(int itemCount);

    void setWheelDecor(boolean wheelDecorVisible, AbstractWheelDecor wheelDecor);

    void setItemIndex(int position);

    void setItemSpace(int itemSpace);

    void clearCache();

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener);
}
