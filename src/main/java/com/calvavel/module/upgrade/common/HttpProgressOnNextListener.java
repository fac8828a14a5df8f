package com.calvavel.module.upgrade.common;

/**
 * 下载回调，都在主线程调用
 */
public abstract class HttpProgressOnNextListener {

    /**
     * 下载好的文件
     */
    public abstract void onNext(Object object);

    public abstract void onStart();

    public abstract void onComplete();

    /**
     * @param readLength  已下载字节数
     * @param countLength 总字节数（大于 0）
     */
    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }
}
