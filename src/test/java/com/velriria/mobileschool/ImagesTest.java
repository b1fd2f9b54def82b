/*
 * Checks pictures loaded through ImageLoaderManager by sampling the top-left pixel and comparing
 * its colour with a tolerance. A student's detail screen must end up showing the server's picture,
 * and a missing picture must keep the placeholder both while loading and after the load fails.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velriria.mobileschool.activity.XingjixueshengDetailActivity;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest extends ServerTest {

    /** Whether the view shows a picture of about this colour (the loader keeps 4 bits a channel). */
    private static boolean shows(ImageView view, int rgb) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        int pixel = ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
        // Each channel may differ by up to 0x11; with 4 bits a channel, 0xF5 can come back as
        // 0xFF, which is a difference of 10.
        return Math.abs(Color.red(pixel) - Color.red(rgb)) < 0x12 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 0x12
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 0x12;
    }

    @Test
    public void detailScreenShowsTheServersPicture() throws Exception {
        XingjixueshengDetailActivity detail = start(XingjixueshengDetailActivity.class, "1");
        ImageView img = detail.findViewById(R.id.xingjixuesheng_detail_img);
        waitFor(() -> shows(img, 0xF5A623)); // stubs/server/img/student.png
    }

    @Test
    public void placeholderWhileLoadingAndOnFailure() throws Exception {
        ImageView img = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderManager.getImgMager(R.drawable.moren).loadImg(img, API.imgUrl() + "missing.png");
        Drawable loading = img.getDrawable();
        assertTrue(shows(img, 0xB0BEC5)); // moren.png while loading
        // On failure the placeholder is set again as a new drawable, so waiting for a different
        // object marks the end of loading, and the colour check then shows it is the placeholder
        // once more.
        waitFor(() -> img.getDrawable() != loading);
        assertTrue(shows(img, 0xB0BEC5)); // and once the server has no such picture
    }
}
