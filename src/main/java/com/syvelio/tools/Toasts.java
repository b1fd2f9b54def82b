/*
 * Shows a short toast with the given text, and does nothing when the context is null.
 */
package com.syvelio.tools;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
    public static void show(Context c,String str){
        if(c!=null){
            Toast.makeText(c, str, Toast.LENGTH_SHORT).show();
        }
    }
}
