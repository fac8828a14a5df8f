// Stand-in for a Huawei HMS pending result (com.huawei.hms.support.api.client.PendingResult): the
// stand-in's results are ready when made, so setResultCallback hands the result over at once.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
