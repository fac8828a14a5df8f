// Stand-in for the CircleDialog library (com.mylhyl.circledialog); no registry serves it.
package com.mylhyl.circledialog.params;

/** How a CircleDialog button looks; set through ConfigButton. */
public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
