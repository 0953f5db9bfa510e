package com.sd.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices at the bottom of the screen.
 */
public class NToast {

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
