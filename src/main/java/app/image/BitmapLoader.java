/*
 * Every bitmap decoded by the three loaders passes through track, which records it in a weak set.
 * recycleViews walks a view tree depth-first, clears each ImageView drawable and each bitmap
 * background, and recycles a bitmap only when it can be removed from that set. So a bitmap decoded
 * elsewhere is detached but left alive, and a bitmap shown by two views is recycled once.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads bitmaps from resources, assets and files, and releases the ones it loaded that a view
 * tree shows (drawables of the resource cache are shared, so they are only detached).
 */
public final class BitmapLoader {

    /**
     * Weak keys let a bitmap that nothing else holds be collected without an explicit remove; the
     * synchronized wrapper serializes add and remove across threads.
     */
    private static final Set<Bitmap> loaded = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>()));

    private BitmapLoader() {
    }

    /** Decodes a drawable resource; null when it is not a bitmap. */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes a pixel and has no alpha channel, so a transparent resource
        // comes out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return track(BitmapFactory.decodeResource(context.getResources(), resId, options));
    }

    /** Decodes a file of the assets folder; null when there is no such file. */
    public static Bitmap loadFromAssets(Context context, String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // try-with-resources closes the asset stream whether decoding succeeds or not; a missing
        // file throws IOException, which becomes null, while a file that won't decode gives null
        // from decodeStream.
        try (InputStream in = context.getAssets().open(path)) {
            return track(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes a file by its path; null when it can't be read. */
    public static Bitmap loadFromFile(Context context, String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return track(BitmapFactory.decodeFile(path, options));
    }

    /** Detaches the images and bitmap backgrounds under root, recycling the bitmaps loaded here. */
    public static void recycleViews(View root) {
        if (root == null) {
            return;
        }
        if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            Drawable drawable = imageView.getDrawable();
            // The view lets go of the drawable before its bitmap is recycled, so it never draws a
            // recycled bitmap.
            imageView.setImageDrawable(null);
            recycle(drawable);
        }
        Drawable background = root.getBackground();
        // Only bitmap backgrounds are removed; colour or shape backgrounds stay on the view.
        if (background instanceof BitmapDrawable) {
            root.setBackground(null);
            recycle(background);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Recursion reaches every descendant, so one call on the root handles the whole
            // subtree.
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }
        }
    }

    private static Bitmap track(Bitmap bitmap) {
        if (bitmap != null) {
            loaded.add(bitmap);
        }
        return bitmap;
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // remove returns true only for a bitmap decoded here and not yet released, so other
            // bitmaps are left alone and a bitmap shown twice is recycled once.
            if (bitmap != null && loaded.remove(bitmap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
