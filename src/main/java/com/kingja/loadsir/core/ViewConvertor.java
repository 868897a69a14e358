/*
 * Single hook for adapting a view, given a Context.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface ViewConvertor {
    void convert(Context context, View view);
}
