package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Checkout: the chosen cart lines with the user's default address, the shipping and payment ways and
 * the totals (flow/checkOrder); the order made from those lines, which leave the cart (flow/done);
 * the payment request of an unpaid order for WeChat or Alipay (order/pay).
 */
public final class FlowApi {

    /** The shop's WeChat Pay merchant. */
    static final String WX_APP_ID = "wx_shop_example", WX_PARTNER_ID = "1900000109";

    public final List<JsonObject> shipping = Arrays.asList(
            Json.obj("shipping_id", "1", "shipping_name", "快递", "shipping_fee", "10.00"),
            Json.obj("shipping_id", "2", "shipping_name", "上门自提", "shipping_fee", "0.00"));
    public final List<JsonObject> payment = Arrays.asList(
            Json.obj("pay_id", "1", "pay_code", "weixin", "pay_name", "微信支付"),
            Json.obj("pay_id", "2", "pay_code", "alipay", "pay_name", "支付宝"));

    /** The cart lines (rec_ids) each user (id) chose at their last flow/checkOrder. */
    public final Map<String, List<String>> chosen = new HashMap<>();

    private final ShopServer server;

    FlowApi(ShopServer server) {
        this.server = server;
        server.route("flow/checkOrder", this::checkOrder);
        server.route("flow/done", this::done);
        server.route("order/pay", this::pay);
    }

    /** The user's default address; error 10001 without one. */
    private JsonObject address(JsonObject user) {
        return server.addresses.of(user).stream().filter(a -> a.get("default_address").getAsInt() == 1).findFirst()
                .orElseThrow(() -> new ShopServer.ApiError(10001, "请先添加收货地址"));
    }

    private static JsonObject way(List<JsonObject> ways, String key, String id, String desc) {
        return ways.stream().filter(w -> Json.str(w, key).equals(id)).findFirst()
                .orElseThrow(() -> new ShopServer.ApiError(10003, desc));
    }

    private Object checkOrder(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonElement ids = call.json().get("goods_ids");
        List<JsonObject> lines = server.carts.of(user).stream().filter(l -> ids == null || !ids.isJsonArray()
                || ids.getAsJsonArray().contains(new JsonPrimitive(Json.str(l, "goods_id")))).collect(Collectors.toList());
        if (lines.isEmpty()) {
            throw new ShopServer.ApiError(10002, "购物车中无商品");
        }
        JsonObject address = address(user);
        chosen.put(Json.str(user, "id"), lines.stream().map(l -> Json.str(l, "rec_id")).collect(Collectors.toList()));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject view = server.carts.view(line);
            JsonObject g = server.catalog.goods(Json.str(line, "goods_id"));
            view.addProperty("goods_thumb", CatalogApi.thumb(g));
            view.addProperty("shop_name", Json.str(server.catalog.shops.get(Json.str(g, "seller_id")), "shop_name"));
            goods.add(view);
        }
        return Json.obj("goods_list", Json.array(goods), "consignee", address,
                "shipping_list", Json.array(shipping), "payment_list", Json.array(payment));
    }

    private Object done(ShopServer.Call call) {
        JsonObject user = call.user();
        List<String> recIds = chosen.getOrDefault(Json.str(user, "id"), Collections.emptyList());
        List<JsonObject> lines = server.carts.of(user).stream().filter(l -> recIds.contains(Json.str(l, "rec_id")))
                .collect(Collectors.toList());
        if (lines.isEmpty()) {
            throw new ShopServer.ApiError(10002, "购物车中无商品");
        }
        JsonObject address = address(user);
        JsonObject ship = way(shipping, "shipping_id", call.str("shipping_id"), "请选择配送方式");
        JsonObject pay = way(payment, "pay_id", call.str("pay_id"), "请选择支付方式");
        double amount = Double.parseDouble(Json.str(ship, "shipping_fee"));
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines) {
            double price = server.carts.unitPrice(line);
            amount += price * line.get("goods_number").getAsInt();
            goods.add(Json.obj("goods_id", Json.str(line, "goods_id"), "goods_number", line.get("goods_number"),
                    "goods_price", CartApi.money(price), "goods_attr", server.carts.attrText(line)));
        }
        JsonObject order = server.orders.create(user, goods, CartApi.money(amount), Json.str(pay, "pay_code"),
                Json.obj("consignee", address, "shipping_id", Json.str(ship, "shipping_id"),
                        "pay_id", Json.str(pay, "pay_id"), "postscript", call.str("postscript")));
        server.carts.lines.removeAll(lines);
        chosen.remove(Json.str(user, "id"));
        return Json.obj("order_id", order.get("order_id"), "order_sn", Json.str(order, "order_sn"),
                "order_amount", Json.str(order, "order_amount"), "pay_code", Json.str(order, "pay_code"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app hands to the payment SDK of the order's pay_code; the order stays unpaid. */
    private Object pay(ShopServer.Call call) {
        JsonObject order = server.orders.order(call.user(), call.str("order_id"));
        if (Json.str(order, "order_status").equals("2")) {
            throw new ShopServer.ApiError(43, "订单已取消");
        }
        if (!Json.str(order, "pay_status").equals("0")) {
            throw new ShopServer.ApiError(44, "该订单已支付");
        }
        String sn = Json.str(order, "order_sn"), amount = Json.str(order, "order_amount");
        JsonObject data = Json.obj("order_id", order.get("order_id"), "order_sn", sn, "order_amount", amount,
                "pay_code", Json.str(order, "pay_code"));
        if (Json.str(order, "pay_code").equals("weixin")) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Here the prepayid is made up from the current time and the order number. In WeChat
            // Pay it is issued by the unified-order call. The sign below is the MD5 of these
            // parameters alone, while WeChat Pay appends the merchant's API key as "&key=..."
            // before hashing.
            JsonObject req = Json.obj("appid", WX_APP_ID, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "package", "Sign=WXPay", "partnerid", WX_PARTNER_ID, "prepayid", "wx" + timestamp + sn,
                    "timestamp", timestamp);
            String text = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().getAsString())
                    .collect(Collectors.joining("&"));
            req.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            data.addProperty("sign", md5(text));
        } else {
            String text = "out_trade_no=\"" + sn + "\"&subject=\"订单" + sn + "\"&total_fee=\"" + amount + "\"";
            data.addProperty("order_string", text + "&sign=\"" + md5(text) + "\"");
        }
        return data;
    }
}
