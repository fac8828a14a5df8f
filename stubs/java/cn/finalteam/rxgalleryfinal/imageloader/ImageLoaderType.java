// Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal); no registry serves it.
package cn.finalteam.rxgalleryfinal.imageloader;

/** The image loader the gallery would draw its thumbnails with. */
public enum ImageLoaderType {
    GLIDE
}
