/*
 * Closes the playback notification through the service reference held by Equalizer, and does
 * nothing when that reference is null.
 */
package com.teltario.musicmp3.players.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltario.musicmp3.players.Equalizer;

public class NotificationCloseListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Equalizer.musicSrv != null){Equalizer.musicSrv.closeNotification();}
    }
}
