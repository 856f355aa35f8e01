package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ShareSDK social sharing service (a vendor library no registry serves; the
 * service and the social apps are not rebuilt): a platform's share() is recorded here, in order,
 * and nothing leaves the device. getShared() hands the record back.
 */
public class ShareSDK {

    /** One share handed to the service. */
    public static class Shared {
        public final String platform;
        public final String title;
        public final String text;
        public final String url;
        public final String imageUrl;

        Shared(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.title = params.title;
            this.text = params.text;
            this.url = params.url;
            this.imageUrl = params.imageUrl;
        }
    }

    private static final List<Shared> sShared = new ArrayList<Shared>();

    /**
     * Empty here, unlike ShareSDK, where it sets up the SDK before any sharing.
     */
    public static void initSDK(Context context) {
        // 替代品无需连接服务
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static void record(Shared shared) {
        sShared.add(shared);
    }

    /** Stand-in: everything shared so far, oldest first. */
    public static List<Shared> getShared() {
        return Collections.unmodifiableList(sShared);
    }
}
