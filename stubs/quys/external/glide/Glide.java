/*
 * Stand-in for the image loader the SDK ships repackaged as quys.external.glide (no served jar):
 * with(context).load(url).into(imageView) fetches the image off the main thread, decodes it and
 * sets it on the view on the main thread. No cache, no transformations.
 */
package quys.external.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        if (url == null || url.isEmpty() || view == null) {
            return;
        }
        final String source = url;
        EXECUTOR.execute(() -> {
            try (InputStream in = new URL(source).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    MAIN.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // 图片加载失败时保持原图
            }
        });
    }
}
