// Replacement for com.jenzz:materialpreference's CheckBoxPreference (not served by the registry):
// the framework check-box preference, inflated from the settings XML under the library's name.
package com.jenzz.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
