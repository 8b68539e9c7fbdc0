/*
 * An empty LinearLayout subclass whose constructor passes a null context.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.widget.LinearLayout;

public class ZNJFAudio extends LinearLayout {

    protected ZNJFAudio() {
        super(null);
    }
}
