/*
 * Renders a FlowIndicator in Robolectric's native graphics mode and checks its measured size and
 * the colour drawn at the centre of each dot. The expected numbers describe the view's defaults
 * when built without attributes: 4 dots, 8 px across with 5 px gaps, red for the focused dot and
 * white for the rest.
 */
package com.prilador;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowIndicatorTest {
    /**
     * Built with null attributes, so every measurement below uses the view's defaults; JUnit
     * creates a new instance for each test, so the focus never carries over between tests.
     */
    private final FlowIndicator dots = new FlowIndicator(RuntimeEnvironment.getApplication(), null);

    private void measure(int widthMode, int width, int heightMode, int height) {
        dots.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Test
    public void sizeIsTheDotsCappedByTheParentUnlessExact() {
        measure(MeasureSpec.AT_MOST, 100, MeasureSpec.AT_MOST, 50);
        // 4 dots × 8 px plus 3 gaps × 5 px makes 47, which is under the 100 allowed, so the
        // natural width wins; the height is one dot, 8.
        assertEquals(4 * 8 + 3 * 5, dots.getMeasuredWidth());
        assertEquals(8, dots.getMeasuredHeight());
        measure(MeasureSpec.AT_MOST, 20, MeasureSpec.AT_MOST, 5);
        // When the parent allows less (20 × 5), the size is capped to that; under EXACTLY, the
        // parent's size is taken even when it is larger than the dots need.
        assertEquals(20, dots.getMeasuredWidth());
        assertEquals(5, dots.getMeasuredHeight());
        measure(MeasureSpec.EXACTLY, 100, MeasureSpec.EXACTLY, 30);
        assertEquals(100, dots.getMeasuredWidth());
        assertEquals(30, dots.getMeasuredHeight());
    }

    private int[] drawDots() {
        measure(MeasureSpec.AT_MOST, 100, MeasureSpec.AT_MOST, 50);
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        Bitmap picture = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(picture));
        int[] centres = new int[dots.getCount()];
        for (int i = 0; i < centres.length; i++) {
            // Dot i starts at 13·i (an 8 px dot plus a 5 px gap), so its centre is near x = 4 +
            // 13·i, y = 4; dot 3's centre is at x = 43.
            centres[i] = picture.getPixel(4 + 13 * i, 4);
        }
        return centres;
    }

    @Test
    public void focusedDotTakesTheFocusColour() {
        dots.setFocus(2);
        int[] centres = drawDots();
        for (int i = 0; i < centres.length; i++) {
            assertEquals("dot " + i, i == 2 ? Color.RED : Color.WHITE, centres[i]);
        }
        // A focus past the last dot (index 7 of 4) leaves every dot white instead of failing.
        dots.setFocus(7);
        for (int centre : drawDots()) {
            assertEquals(Color.WHITE, centre);
        }
    }
}
