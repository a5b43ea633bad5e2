// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.core;

import android.app.Application;

public final class SmartShow {

    private SmartShow() {
    }

    /**
     * Accepted; the dialogs take their Activity when shown.
     */
    public static void init(Application application) {
    }
}
