/*
 * Drives the about, contact and feedback screens through Robolectric and checks the Intents they
 * hand to the system. Each test builds a fresh screen, taps a view through the shared click helper
 * and reads the next started Intent from the activity's shadow.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

public class AboutContactFeedbackTest extends ShopTestCase {

    @Test
    public void aboutShowsTheVersionAndOpensTheMarket() {
        Activity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());

        click(about, R.id.relativeLayPointForme);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each read gets the
        // Intent the tap before it started.
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.melvoto.zlshop", market.getDataString());
    }

    @Test
    public void contactDialsTheServicePhone() {
        Activity contact = Robolectric.setupActivity(ContactActivity.class);
        click(contact, R.id.tvPhone);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void feedbackMailsWhatWasWritten() {
        Activity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        // An empty send must show the prompt toast and start no mail Intent; the null check only
        // holds because nothing was started earlier in this test.
        click(feedback, R.id.btnSend);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        type(feedback, R.id.etContent, "希望多上新品");
        type(feedback, R.id.etEmail, "me@mail.example");
        click(feedback, R.id.btnSend);
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:service@shop.example", mail.getDataString());
        // The mail body is the typed text, a blank line, then the contact label and the typed
        // address, so both fields reach EXTRA_TEXT.
        assertEquals("希望多上新品\n\n联系邮箱: me@mail.example", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }
}
