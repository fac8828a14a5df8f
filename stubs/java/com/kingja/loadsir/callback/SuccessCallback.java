// Stand-in for the LoadSir library (com.kingja.loadsir); no registry serves it.
package com.kingja.loadsir.callback;

/** Stands for the target's own content: showing it hides every status page. */
public final class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
