// Stand-in for the LoadSir library (com.kingja.loadsir); no registry serves it.
// Holds the status pages (Callbacks) the app registers once, and puts a target (an Activity's
// content or a View) under LoadSir's control: register(...) wraps the target in a FrameLayout
// where the pages are shown over it, and returns the LoadService that switches them.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultLoadSir = new LoadSir(new ArrayList<Callback>());

    private final List<Callback> callbacks;

    private LoadSir(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    /** The LoadSir the last Builder.commit() made (one with no pages before that). */
    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * target: an Activity (after setContentView) or a View that has a parent. The target starts
     * out shown; showWithConvertor(value) then shows the page convertor picks for value.
     */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        View content;
        if (target instanceof Activity) {
            content = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir target must be an Activity or a View: " + target);
        }
        if (content == null || !(content.getParent() instanceof ViewGroup)) {
            throw new IllegalArgumentException("LoadSir target has no content or no parent to wrap it in");
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout layout = new FrameLayout(content.getContext());
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(layout, index, params);
        return new LoadService<>(layout, content, callbacks, onReloadListener, convertor);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** Makes these pages the default LoadSir's. */
        public void commit() {
            defaultLoadSir = new LoadSir(new ArrayList<>(callbacks));
        }
    }
}
