/*
 * Hosts a layout whose visibility can be set in a call chain.
 */
package app.ui.gesture;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface LayoutHost {
  LayoutHost setVisible(boolean visible);

  @NonNull
  ViewGroup getLayout();
}
