// Stand-in for the LoadSir library (com.kingja.loadsir); no registry serves it.
// Switches one registered target between its own content and the status pages (see LoadSir).
package com.kingja.loadsir.core;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike LoadSir's LoadService, which also offers showCallback and showSuccess, this stub switches
 * pages only through showWithConvertor. Each page is inflated the first time it is shown and then
 * kept for its class.
 */
public class LoadService<T> {
    private final FrameLayout layout;
    private final View content;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Convertor<T> convertor;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(FrameLayout layout, View content, List<Callback> callbacks, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        this.layout = layout;
        this.content = content;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        this.convertor = convertor;
    }

    /** Shows the page the Convertor given to register picks for value; may be called from any thread. */
    public void showWithConvertor(T value) {
        if (convertor == null) {
            throw new IllegalStateException("LoadService was registered without a Convertor");
        }
        final Class<? extends Callback> type = convertor.map(value);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(type);
        } else {
            layout.post(new Runnable() {
                @Override
                public void run() {
                    show(type);
                }
            });
        }
    }

    private void show(Class<? extends Callback> type) {
        View page = null;
        if (type != null && type != SuccessCallback.class) {
            page = pages.get(type);
            if (page == null) {
                page = build(type);
                pages.put(type, page);
            }
        }
        content.setVisibility(page == null ? View.VISIBLE : View.INVISIBLE);
        for (View other : pages.values()) {
            other.setVisibility(other == page ? View.VISIBLE : View.GONE);
        }
    }

    private View build(Class<? extends Callback> type) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == type) {
                View page = callback.buildView(layout.getContext(), layout, onReloadListener);
                layout.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return page;
            }
        }
        throw new IllegalArgumentException("No Callback of " + type.getName() + " was added to LoadSir");
    }
}
