/*
 * Presses the test_2 screen's buttons in turn and checks what each leaves behind: a stored value
 * read back as "zhe", "0" once it is removed, and a printed time difference ending in 年前.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.velriria.mobileschool.R;

@RunWith(RobolectricTestRunner.class)
public class Test2Test {

    @Test
    public void buttonsSaveReadRemoveAndPrintATimeDifference() {
        test_2 screen = Robolectric.buildActivity(test_2.class).setup().get();
        // The save click comes first. The read after it toasts "zhe", and after the remove click
        // the same read toasts "0".
        screen.findViewById(R.id.mess_btn).performClick();
        screen.findViewById(R.anim.slide_out_to_bottom).performClick();
        assertEquals("zhe", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.anim.slide_out_to_top).performClick();
        screen.findViewById(R.anim.slide_out_to_bottom).performClick();
        assertEquals("0", ShadowToast.getTextOfLatestToast());

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer only around the click and restored in finally, so a
        // failing click cannot leave the console captured.
        System.setOut(new PrintStream(printed, true));
        try {
            screen.findViewById(R.anim.slide_in_from_top).performClick();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString(), printed.toString().trim().endsWith("年前"));
    }
}
