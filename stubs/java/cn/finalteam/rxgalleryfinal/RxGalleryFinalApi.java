// Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal); no registry serves it.
package cn.finalteam.rxgalleryfinal;

import java.io.File;

public class RxGalleryFinalApi {
    /** The file the gallery's own camera shot is saved to; the stand-in offers no camera, so it stays null. */
    public static File fileImagePath;
}
