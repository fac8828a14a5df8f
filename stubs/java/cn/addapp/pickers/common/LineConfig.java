// Stand-in for the addapp AndroidPicker library (cn.addapp.pickers); no registry serves it.
package cn.addapp.pickers.common;

/** Colour and opacity (0 clear .. 255 solid) of the lines between a picker's items. */
public class LineConfig {
    private int color = 0xFFDDDDDD;
    private int alpha = 255;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** The colour with its opacity replaced by the alpha set here. */
    public int getColorWithAlpha() {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
