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

/**
 * Loads bitmaps from resources, assets and files, and releases the ones shown by a view tree.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** Decodes a drawable resource; null when it is not a bitmap. */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** Decodes a file of the assets folder; null when there is no such file. */
    public static Bitmap loadFromAssets(Context context, String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes a file by its path; null when it can't be read. */
    public static Bitmap loadFromFile(Context context, String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Detaches and recycles the bitmaps that the image views and backgrounds under root show. */
    public static void recycleViews(View root) {
        if (root == null) {
            return;
        }
        if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(null);
            recycle(drawable);
        }
        Drawable background = root.getBackground();
        if (background instanceof BitmapDrawable) {
            root.setBackground(null);
            recycle(background);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }
        }
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
