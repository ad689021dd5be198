/*
 * Provides a static default configure method for Module that ignores all its arguments and does
 * nothing.
 */
package com.google.android.libraries.stitch.binder;

import android.content.Context;

public abstract class Module$$CC {
    public static void configure$$dflt$$(Module module, Context context, Class bindKey, Object extra, Binder binder) {
    }
}
