/*
 * Exercises three helpers from the tools package under Robolectric: Times' current-time formats
 * and relative "ago" labels, TextChange colouring part of a TextView, and Toasts ignoring a null
 * context.
 */
package com.syvelio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private static final long MINUTE = 60 * 1000L;

    private static String ago(long millis) {
        // Formats a moment that lies millis before now, in the pattern getTimeDiff parses, so each
        // label is worked out against a real timestamp; a negative millis gives a moment in the
        // future.
        return Times.getTimeDiff(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void timesGivesNowAndRelativeLabels() {
        assertTrue(Times.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), Times.getCurrentTime("yyyy"));
        // 730 days gives 2年前, while 90 days stays in months as 3个月前, so 90 days does not count as
        // a year.
        assertEquals("2年前", ago(2 * 365 * 24 * 60 * MINUTE));
        assertEquals("3个月前", ago(90 * 24 * 60 * MINUTE));
        assertEquals("3天前", ago(3 * 24 * 60 * MINUTE));
        assertEquals("5小时前", ago(5 * 60 * MINUTE));
        assertEquals("10分钟前", ago(10 * MINUTE));
        // Anything under a minute reads 刚刚, and so does an hour in the future, so a negative
        // difference never produces a negative label.
        assertEquals("刚刚", ago(30 * 1000L));
        assertEquals("刚刚", ago(-60 * MINUTE));
        // A string not in yyyy-MM-dd HH:mm:ss form gives an empty label rather than an exception.
        assertEquals("", Times.getTimeDiff("2015/4/13"));
    }

    @Test
    public void colourChangesOnlyTheGivenRange() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("家校互动");
        // The range 0..2 excludes its end, so it covers the first two characters.
        TextChange.Color(view, Color.RED, 0, 2);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(2, text.getSpanEnd(spans[0]));
    }

    @Test
    public void toastsNeedAContext() {
        Toasts.show(null, "无");
        // With a null context nothing is shown, so the latest toast text stays null.
        assertNull(ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        Toasts.show(app, "有");
        assertEquals("有", ShadowToast.getTextOfLatestToast());
    }
}
