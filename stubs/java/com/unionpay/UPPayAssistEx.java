// Stand-in for the UnionPay SDK's payment assistant (com.unionpay.UPPayAssistEx). This machine has no
// phone payment (SE pay) service: the query answers later, on the main thread, through the callback's
// onError with errorCode "01" and a description saying no phone payment is available.
package com.unionpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UPPayAssistEx {

    /** Returns 0: the query was accepted; its answer comes through the callback. */
    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, null, "01", "本机没有可用的手机支付");
            }
        });
        return 0;
    }
}
