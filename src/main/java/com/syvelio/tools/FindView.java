/*
 * Generic lookups that find a view by id and cast it, unchecked, to whatever type the caller
 * assigns.
 */
package com.syvelio.tools;

import android.view.View;
import android.view.Window;

public class FindView {
    public static  <T extends View> T byId(View parent, int resid) {
        return (T)parent.findViewById(resid);
    }
    public static  <T extends View> T byId(Window parent, int resid) {
        return (T)parent.findViewById(resid);
    }
}
