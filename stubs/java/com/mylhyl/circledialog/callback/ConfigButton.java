// Stand-in for the CircleDialog library (com.mylhyl.circledialog); no registry serves it.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

/** Sets a button's looks; called when the dialog is built. */
public interface ConfigButton {
    void onConfig(ButtonParams params);
}
