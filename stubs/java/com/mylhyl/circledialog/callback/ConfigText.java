// Stand-in for the CircleDialog library (com.mylhyl.circledialog); no registry serves it.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

/** Sets the text's looks; called when the dialog is built. */
public interface ConfigText {
    void onConfig(TextParams params);
}
