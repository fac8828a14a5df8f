// Stand-in for the RxActivityResult library (cn.nekocode.rxactivityresult); no registry serves it.
package cn.nekocode.rxactivityresult;

import android.app.Activity;
import android.content.Intent;

/** What a started activity gave back: the request code it was started with, its result code and data. */
public class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** true when the activity finished with RESULT_OK. */
    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }

    public Intent getData() {
        return data;
    }
}
