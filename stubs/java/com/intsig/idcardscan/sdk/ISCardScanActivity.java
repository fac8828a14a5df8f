// Stand-in for the Intsig ID-card scanner activity (com.intsig.idcardscan.sdk.ISCardScanActivity). This
// machine has no scanner SDK, so it scans nothing: it finishes at once with RESULT_CANCELED and no data,
// as when the user closes the scanner. Needs a manifest entry (not exported).
package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
