/*
 * Bound by the system for the widget's remote list, it returns a new ListProvider built with the
 * application context and the request intent, which carries the widget id set in
 * ProviderClass.onUpdate.
 */
package com.teltario.musicmp3.players.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {



    @Override
    public RemoteViewsFactory
    onGetViewFactory(Intent intent) {
        int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        return new ListProvider(this.getApplicationContext(), intent);
    }



}
