// Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal); no registry serves it.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/** Receives what the gallery picked, in onEvent; an exception thrown there is logged. */
public abstract class RxBusResultDisposable<T> extends DisposableObserver<T> {

    protected abstract void onEvent(T t) throws Exception;

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.w("RxBusResultDisposable", "gallery result not handled", e);
    }

    @Override
    public void onComplete() {
    }
}
