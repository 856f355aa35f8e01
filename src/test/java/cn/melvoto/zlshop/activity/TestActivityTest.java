/*
 * Captures System.out while TestActivity starts and its requests settle, then checks that it
 * printed one "new data is " line per goods the stub catalogue marks with is_new equal to 1.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvoto.zlshop.ShopTestCase;

public class TestActivityTest extends ShopTestCase {

    @Test
    public void listsTheNewGoods() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.setupActivity(TestActivity.class);
            settle();
        } finally {
            // Restoring the original stream in finally keeps a failure here from leaving later
            // tests printing into the buffer.
            System.setOut(out);
        }
        long newGoods = server.catalog.goods.values().stream()
                .filter(g -> g.get("is_new").getAsInt() == 1).count();
        // With limit -1, split keeps trailing empty pieces, so n occurrences always give n+1
        // pieces. For example, two prints give three parts, and subtracting one gives 2.
        assertEquals(newGoods, printed.toString().split("new data is ", -1).length - 1);
    }
}
