package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/**
 * Stand-in for LoadSir's Convertor (com.kingja.loadsir, not served by a registry): maps a
 * result to the status page that shows it.
 */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
