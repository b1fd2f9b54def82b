/*
 * Colors characters start through end - 1 by replacing the TextView's text with a copy that
 * carries one foreground color span.
 */
package com.syvelio.tools;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextChange {
    public static void Color(TextView v,int color,int start,int end){
        // Converting to a String drops any spans already on the text, so earlier colorings are
        // lost.
        SpannableStringBuilder style=new SpannableStringBuilder(v.getText().toString());
        style.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(style);
    }
}
