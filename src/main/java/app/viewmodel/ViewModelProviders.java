/*
 * Static shortcut that asks a new ViewModelProvider on the owner for the given class, reusing the
 * ViewModel already stored for it or creating one.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class ViewModelProviders {
    public static <T extends ViewModel> T getViewModel(@NonNull ViewModelStoreOwner owner,
                                                       Class<T> clazz) {
        return new ViewModelProvider(owner).get(clazz);
    }
}
