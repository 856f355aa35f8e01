/*
 * Tests of the start screen. The first start shows a three-page guide whose last page opens the
 * main screen; later starts skip it. A later start shows the splash advert, and without a usable
 * advert a default picture; either way the main screen opens three seconds later. The
 * "pref_key_flash" preference in "sp_user" selects the later-start path, and the first test shows
 * the guide sets it itself.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import stub.server.Json;
import stub.server.ShopServer;

public class FlashActivityTest extends ShopTestCase {

    @Test
    public void firstStartShowsTheGuideOnceAndItsLastPageOpensTheMainScreen() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ViewPager pager = (ViewPager) flash.findViewById(R.id.guidePages);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // The last of the three guide pages is shown.
        pager.setCurrentItem(2);
        View last = null;
        // Pager children are not ordered by page, so the page with a click listener is searched
        // for rather than taken by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flash.isFinishing());

        // A second start in the same test sees the stored preference and shows the splash image
        // instead of the guide.
        FlashActivity again = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.guidePages).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivFlash).getVisibility());
    }

    @Test
    public void laterStartShowsTheSplashAdvertThenTheMainScreenAfterThreeSeconds() {
        // Setting the flag to false skips the guide.
        SharedPreferenceManager.write(RuntimeEnvironment.getApplication(), "sp_user", "pref_key_flash", false);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        settle();
        ImageView ivFlash = (ImageView) flash.findViewById(R.id.ivFlash);
        // Ads of type "9" are the splash adverts; the first one's image is expected.
        String adImg = Json.str(server.ads.ofType("9").get(0), "ad_img");
        // 加载期间显示白色（ColorDrawable），下载完成后为广告图片
        assertTrue(await(() -> ivFlash.getDrawable() instanceof BitmapDrawable));
        // The image loader must have cached the advert image, with a key that begins with its URL.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(adImg)));
        // While the advert is shown, nothing else has been started yet.
        assertEquals(null, shadowOf(flash).getNextStartedActivity());

        // Advancing the main looper three seconds fires the delayed switch to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsTheDefaultPictureWhenTheServerHasNoAdvert() {
        // Removing every type "9" ad leaves the server with no splash advert.
        server.ads.ads.removeIf(ad -> Json.str(ad, "type").equals("9"));
        SharedPreferenceManager.write(RuntimeEnvironment.getApplication(), "sp_user", "pref_key_flash", false);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        settle();
        assertEquals(R.drawable.default_flasj,
                shadowOf(flash.findViewById(R.id.ivFlash).getBackground()).getCreatedFromResId());
    }

    @Test
    public void splashShowsTheDefaultPictureForAnUnreadableAnswerThenTheMainScreen() {
        SharedPreferenceManager.write(RuntimeEnvironment.getApplication(), "sp_user", "pref_key_flash", false);
        // Both an HTML page and an empty JSON object count as unreadable answers.
        for (String body : new String[]{"<html>", "{}"}) {
            // The route is replaced on each pass so every new screen gets that body.
            server.route("other/ad_list", call -> new ShopServer.Raw("text/html", body.getBytes()));
            FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
            settle();
            assertEquals(R.drawable.default_flasj,
                    shadowOf(flash.findViewById(R.id.ivFlash).getBackground()).getCreatedFromResId());
            // The default picture does not stop the timed switch to the main screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
