/*
 * A JUnit entry point that runs the app's launch under Robolectric and prints each screen as an
 * indented tree of visible TextViews. It sets up FlashActivity, moves its guide ViewPager to the
 * third page and clicks each page that has a click listener. It then builds MainActivity from the
 * intent FlashActivity started, settling background requests after each screen, with the server
 * coming from the ShopTestCase setup.
 */
package cn.melvoto.zlshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvoto.zlshop.activity.FlashActivity;
import cn.melvoto.zlshop.activity.MainActivity;

/** The README's start command: the stub server, then FlashActivity under Robolectric: on this
 * first run its guide pages, whose last page opens MainActivity; each screen printed. */
public class AppHost extends ShopTestCase {

    @Test
    public void start() {
        // 首次启动: 引导页, 点第三页进入主界面
        Activity flash = Robolectric.setupActivity(FlashActivity.class);
        settle();
        show(flash);
        ViewPager guide = (ViewPager) flash.findViewById(R.id.guidePages);
        guide.setCurrentItem(2);
        // Clicks every child that has a listener, whichever it is, so the test does not depend on
        // the order of the pager's children.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                guide.getChildAt(i).performClick();
            }
        }
        // The shadow only records the intent FlashActivity started, so MainActivity is built and
        // set up by hand from it.
        Intent next = shadowOf(flash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditTexts are TextViews too, so a hint, when set, is printed beside the text.
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
