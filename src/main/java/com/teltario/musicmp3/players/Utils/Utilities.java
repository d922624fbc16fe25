package com.teltario.musicmp3.players.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.io.InputStream;

/**
 * Static helpers for time text, seek-bar maths, album art and connectivity.
 */
public class Utilities {

    // Media store folder of album covers; the album id is appended.
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on. For example 20000 gives "0:20" and
     * 3723000 gives "1:02:03".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;

        String timer = "";
        if (hours > 0) {
            timer = hours + ":" + (minutes < 10 ? "0" + minutes : "" + minutes);
        } else {
            timer = "" + minutes;
        }
        return timer + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Share of total played, 0 to 100. A total of 0 or less gives 0.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        long percentage = currentDuration * 100 / totalDuration;
        if (percentage < 0) {
            return 0;
        }
        return (int) Math.min(percentage, 100);
    }

    /**
     * Seek-bar progress (0 to 100) back to a position in milliseconds of totalDuration.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * The album's cover from the media store, or null when it has none.
     */
    public static Bitmap getAlbumart(Context context, long albumId) {
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The round placeholder the screens show for a song without art, the one at
     * Constant.randomNumberAlbumArt, as a bitmap.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, Constant.roundImages[Constant.randomNumberAlbumArt]);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Vector and shape drawables are drawn into a bitmap of their own size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 512;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 512;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the laid-out view into a new bitmap, over white where the view is transparent (the
     * bitmap is shared as JPEG).
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean canAccessInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
