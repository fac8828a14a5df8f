// Stand-in for a ShareSDK share platform (cn.sharesdk.framework.Platform). This machine has no
// share apps (QQ, WeChat), so share() takes the parameters and answers the listener with onError,
// as a phone without the app would.
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK, where share() hands the parameters to the platform's app, this stub never reads
 * them: with a listener set, each call reports onError under ACTION_SHARE, and with none it does
 * nothing.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException(name + " client is not installed: cannot share"));
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String titleUrl;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
