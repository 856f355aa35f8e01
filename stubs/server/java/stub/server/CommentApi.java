package stub.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Goods comments (seed comments.json), newest first, and the captcha of the comment form.
 * The app GETs the captcha image (url=captcha) and posts the comment in another request that carries
 * no cookie and no session, so the server cannot tie the two by client: it keeps the code of the last
 * image it served, and a post with enabled_captcha "1" must carry that code. Each code is checked once
 * (right or wrong it is spent), so the form has to load a new image, as it does after every post.
 */
public final class CommentApi {

    /** Comments: goods_id, author, content. */
    public final List<JsonObject> comments;
    /** The code of the last captcha image served, null when it is spent. */
    public String captcha;

    private final ShopServer server;
    private final Random random = new Random();

    CommentApi(ShopServer server) {
        this.server = server;
        comments = Json.objects(ShopServer.seed("comments.json"));
        server.route("comments/list", call -> call.page(ofGoods(call.str("goods_id"))));
        server.route("comments/post", this::post);
        server.route("captcha", call -> captchaImage());
    }

    public List<JsonObject> ofGoods(String goodsId) {
        return comments.stream().filter(c -> Json.str(c, "goods_id").equals(goodsId)).collect(Collectors.toList());
    }

    private Object post(ShopServer.Call call) {
        JsonObject goods = server.catalog.goods(call.str("goods_id"));
        String expected = captcha;
        captcha = null;
        if (call.str("enabled_captcha").equals("1") && (expected == null || !expected.equals(call.str("captcha")))) {
            throw new ShopServer.ApiError(41, "验证码错误");
        }
        if (call.str("content").trim().isEmpty()) {
            throw new ShopServer.ApiError(42, "评论内容不能为空");
        }
        String email = call.str("email");
        JsonObject user = server.users.users.values().stream().filter(u -> !email.isEmpty() && Json.str(u, "email").equals(email))
                .findFirst().orElse(null);
        String author = user != null ? Json.str(user, "nick_name") : email.isEmpty() ? "匿名用户" : email;
        comments.add(0, Json.obj("goods_id", Json.str(goods, "goods_id"), "author", author, "content", call.str("content")));
        return null;
    }

    /** Draws a new four-digit code as seven-segment digits into a PNG. */
    private ShopServer.Raw captchaImage() {
        captcha = String.format("%04d", random.nextInt(10000));
        // segments a..g of each digit, as bits 0..6
        int[] digits = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rects = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(80, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 34);
        g.setColor(Color.BLUE);
        for (int i = 0; i < 4; i++) {
            int bits = digits[captcha.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    g.fillRect(6 + i * 18 + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ShopServer.Raw("image/png", out.toByteArray());
    }
}
