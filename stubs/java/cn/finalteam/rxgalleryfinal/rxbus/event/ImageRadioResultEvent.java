// Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal); no registry serves it.
package cn.finalteam.rxgalleryfinal.rxbus.event;

/** The one image picked in single-choice ("radio") mode. */
public class ImageRadioResultEvent {
    private final Media result;

    public ImageRadioResultEvent(Media result) {
        this.result = result;
    }

    public Media getResult() {
        return result;
    }

    public static class Media {
        private final String originalPath;

        public Media(String originalPath) {
            this.originalPath = originalPath;
        }

        /** Path of a local file holding the picked image. */
        public String getOriginalPath() {
            return originalPath;
        }
    }
}
