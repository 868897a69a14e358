package app.loading2;

import app.loading2.callback.Callback;

/**
 * Stand-in for LoadSir's Convertor (com.kingja.loadsir, not served by a registry): maps a
 * result to the status page that shows it.
 */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
