/*
 * Checks ImageLoaderManager.loadRounded and RoundedCornerTransformation under native graphics, so
 * the bitmaps hold real pixels. ContentServer is started once for the class, and the load test
 * relies on it to answer the BANNER URL. Loading is asynchronous: the placeholder is set first,
 * then awaitBitmap pumps the main looper until the drawable changes, and single pixels show the
 * cut corners and the served colors.
 */
package com.privevia.assemble.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.privevia.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderManagerTest {

    private static final String BANNER = "http://oss.example/shell/banner.png";

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    private static ImageView imageView(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        ImageView view = new ImageView(activity);
        // Gives the view a fixed 64x40 size; the loaded bitmap is expected to be 64 wide.
        root.addView(view, new FrameLayout.LayoutParams(64, 40));
        activity.setContentView(root);
        // Idling lets the layout pass run, so the view already has its size when a load asks for
        // it.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static Bitmap awaitBitmap(ImageView view, Drawable placeholder) throws InterruptedException {
        // Up to 500 tries of 10 ms each, about 5 seconds, stopping as soon as the drawable is no
        // longer the same placeholder instance; the assertion then fails if whatever replaced it
        // is not a bitmap.
        for (int i = 0; i < 500 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadRoundedShowsThePlaceholderThenTheServedImageWithCutCorners() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView view = imageView(activity);

        ImageLoaderManager.getInstance().loadRounded(activity, BANNER, view, R.drawable.bm_point_normal, 5);
        Drawable placeholder = view.getDrawable();
        assertNotNull(placeholder);

        Bitmap bitmap = awaitBitmap(view, placeholder);
        assertEquals(64, bitmap.getWidth());
        // An alpha of 0 at the corner shows that the 5-pixel radius cut it away; the two
        // centre-column pixels must keep the served image's opaque colors.
        assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
        assertEquals(0xFF3F51B5, bitmap.getPixel(32, 5));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(32, 20));
    }

    @Test
    public void eachRoundedImageKeepsItsOwnRadius() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RoundedCornerTransformation rounded = new RoundedCornerTransformation(activity, 5);
        RoundedCornerTransformation square = new RoundedCornerTransformation(activity, 0);
        // One opaque source bitmap is shared by both transforms, and each result is read only at
        // (0,0).
        Bitmap source = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3F51B5);

        // Radius 5 clears the corner pixel's alpha while radius 0 leaves the source color there,
        // which shows each instance applies its own radius.
        assertEquals(0, rounded.transform(new BitmapPoolAdapter(), source, 64, 40).getPixel(0, 0) >>> 24);
        assertEquals(0xFF3F51B5, square.transform(new BitmapPoolAdapter(), source, 64, 40).getPixel(0, 0));
    }
}
