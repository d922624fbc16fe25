// Stand-in for the jp.wasabeef:blurry library (no registry serves it). Only the chain the app
// calls: Blurry.with(context).radius(r).sampling(s).async().capture(view).into(imageView).
// Own small code: the view is drawn into a bitmap scaled down by sampling, box-blurred by radius
// and set as the ImageView's image.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /**
     * Collects radius, sampling and async before the view is captured.
     */
    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private boolean async;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        /**
         * Blurs and sets the image in a runnable posted to the main thread instead of at once.
         */
        public Composer async() {
            this.async = true;
            return this;
        }

        public ImageComposer capture(View from) {
            return new ImageComposer(context, from, radius, sampling, async);
        }
    }

    /**
     * Holds the captured view until into(ImageView) names the target.
     */
    public static class ImageComposer {
        private final Context context;
        private final View from;
        private final int radius;
        private final int sampling;
        private final boolean async;

        ImageComposer(Context context, View from, int radius, int sampling, boolean async) {
            this.context = context;
            this.from = from;
            this.radius = radius;
            this.sampling = sampling;
            this.async = async;
        }

        /**
         * Draws the view now; a view with no size yet gives nothing and the target is left as is.
         */
        public void into(final ImageView target) {
            final Bitmap bitmap = draw(from, sampling);
            if (bitmap == null || target == null) {
                return;
            }
            Runnable blurAndSet = new Runnable() {
                @Override
                public void run() {
                    boxBlur(bitmap, radius);
                    target.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
            };
            if (async) {
                new Handler(Looper.getMainLooper()).post(blurAndSet);
            } else {
                blurAndSet.run();
            }
        }
    }

    /**
     * The view drawn into a bitmap 1/sampling of its size, or null when the view has no size.
     */
    static Bitmap draw(View view, int sampling) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int factor = Math.max(1, sampling);
        int width = Math.max(1, view.getWidth() / factor);
        int height = Math.max(1, view.getHeight() / factor);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / factor, 1f / factor);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A box blur in place: each channel of each pixel becomes the mean of the (2 * radius + 1)
     * pixels around it, first along rows and then along columns, edges repeated.
     */
    static void boxBlur(Bitmap bitmap, int radius) {
        if (radius <= 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, transposed, width, height, radius);
        blurRows(transposed, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // Blurs each row of in (width x height) and writes the result transposed into out
    // (height x width), so a second call blurs the columns and restores the layout.
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                sumA += c >>> 24;
                sumR += (c >> 16) & 0xff;
                sumG += (c >> 8) & 0xff;
                sumB += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((sumA / div) << 24) | ((sumR / div) << 16)
                        | ((sumG / div) << 8) | (sumB / div);
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                sumA += (add >>> 24) - (remove >>> 24);
                sumR += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sumG += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sumB += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
