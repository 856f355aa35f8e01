package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform (see ShareSDK): share() records the parameters under the
 * platform's name.
 */
public class Platform {

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final String mName;

    Platform(String name) {
        mName = name;
    }

    /**
     * Unlike ShareSDK, which sends the content to the platform, this only records the share.
     */
    public void share(ShareParams params) {
        ShareSDK.record(new ShareSDK.Shared(mName, params));
    }
}
