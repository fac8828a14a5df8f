// Stand-in for the LoadSir library (com.kingja.loadsir); no registry serves it.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One status page (loading, empty, error ...) that a LoadService can show over its target.
 * Subclasses name the page's layout; LoadSir.Builder.addCallback registers one instance per
 * class, and the page is built from it once per LoadService.
 */
public abstract class Callback {

    /** Told when the user taps a status page that onReloadEvent did not handle. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The page's layout resource id. */
    protected abstract int onCreateView();

    /** Called once, after the page's view has been inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** A tap on the page: return true when handled here, false to pass it to the OnReloadListener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Inflates the page into parent (not attached) and wires its taps; used by LoadService. */
    public View buildView(final Context context, ViewGroup parent, final OnReloadListener onReloadListener) {
        final View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        onViewCreate(context, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(context, view) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        return view;
    }
}
