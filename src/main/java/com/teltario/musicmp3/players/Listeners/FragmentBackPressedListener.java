/*
 * Callback contract that lets a fragment handle back presses.
 */
package com.teltario.musicmp3.players.Listeners;

public interface FragmentBackPressedListener {
    void onFragmentBackPressed();
}
