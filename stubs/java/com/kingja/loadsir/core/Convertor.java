// Stand-in for the LoadSir library (com.kingja.loadsir); no registry serves it.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/** Picks the page to show for a value given to LoadService.showWithConvertor (SuccessCallback: the content). */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
