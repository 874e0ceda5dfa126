// Stand-in for the ad service's loader, which is not rebuilt here: it loads no ad and leaves the
// ad area empty.
package com.talnodex.co;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
