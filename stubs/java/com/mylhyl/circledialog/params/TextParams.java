// Stand-in for the CircleDialog library (com.mylhyl.circledialog); no registry serves it.
package com.mylhyl.circledialog.params;

/** How a CircleDialog's text looks; set through ConfigText. Sizes in px. */
public class TextParams {
    /** Least height of the text area (0: as high as the text). */
    public int height;
    /** left, top, right, bottom. */
    public int[] padding;
    public int textColor = 0xFF333333;
}
