package com.talnodex.co;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens one screen from another.
 */
public final class Navigator {

    public static void startActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
