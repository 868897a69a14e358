/*
 * A NavHostFragment with nothing added; @Keep stops shrinking from removing or renaming it.
 */
package com.dalterex.base.ui;

import androidx.annotation.Keep;
import androidx.navigation.fragment.NavHostFragment;

@Keep
public final class CancelAdaptNavHostFragment extends NavHostFragment {

}
