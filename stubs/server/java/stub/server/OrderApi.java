package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each user's orders with their order, pay and shipping status codes ("0" unconfirmed, as checkout makes them,
 * "1" confirmed, "2" cancelled; pay "0" unpaid, "2" paid; shipping "0" not sent, "1" sent, "2" received), listed by type.
 */
public final class OrderApi {

    /** Orders: order_id, order_sn, user_id, status codes, pay_code, goods [{goods_id, goods_number, goods_price, goods_attr}]. */
    public final List<JsonObject> orders;

    private final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
        orders = Json.objects(ShopServer.seed("orders.json"));
        server.route("order/list", this::list);
        server.route("order/cancel", this::cancel);
    }

    private static boolean is(JsonObject order, String key, String value) {
        return Json.str(order, key).equals(value);
    }

    /** Which orders a list type holds. */
    static Predicate<JsonObject> ofType(String type) {
        switch (type) {
            case "await_pay":
                return o -> !is(o, "order_status", "2") && is(o, "pay_status", "0");
            case "await_ship":
                return o -> !is(o, "order_status", "2") && is(o, "pay_status", "2") && is(o, "shipping_status", "0");
            case "shipped":
                return o -> is(o, "shipping_status", "1");
            case "await_comment":
                return o -> is(o, "shipping_status", "2");
            default:
                return o -> true;
        }
    }

    public JsonObject order(JsonObject user, String orderId) {
        return orders.stream().filter(o -> is(o, "user_id", Json.str(user, "id")) && is(o, "order_id", orderId))
                .findFirst().orElseThrow(() -> new ShopServer.ApiError(41, "订单不存在"));
    }

    /** Makes a new unpaid order of the user from goods lines. */
    public JsonObject create(JsonObject user, JsonArray goods, String amount, String payCode, JsonObject extra) {
        int id = orders.stream().mapToInt(o -> o.get("order_id").getAsInt()).max().orElse(0) + 1;
        JsonObject order = Json.obj("order_id", id, "order_sn", String.format("2026%06d", id), "user_id", Json.str(user, "id"),
                "order_status", "0", "pay_status", "0", "shipping_status", "0", "pay_code", payCode,
                "order_amount", amount, "goods", goods);
        extra.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
        orders.add(order);
        return order;
    }

    /** An order as the order lists show it. */
    public JsonObject view(JsonObject order) {
        List<JsonObject> goods = new ArrayList<>();
        int count = 0;
        for (JsonObject line : Json.objects(order.get("goods"))) {
            JsonObject g = server.catalog.goods(Json.str(line, "goods_id"));
            JsonObject shop = server.catalog.shops.get(Json.str(g, "seller_id"));
            count += line.get("goods_number").getAsInt();
            goods.add(Json.obj("goods_id", Json.str(g, "goods_id"), "name", Json.str(g, "goods_name"),
                    "goods_number", Json.str(line, "goods_number"), "formated_shop_price", Json.str(line, "goods_price"),
                    "goods_attr", Json.str(line, "goods_attr"), "shop_name", Json.str(shop, "shop_name"),
                    "img", Json.obj("thumb", CatalogApi.thumb(g), "url", CatalogApi.thumb(g))));
        }
        return Json.obj("goods_list", Json.array(goods), "order_info", Json.obj("order_id", order.get("order_id"),
                "order_sn", Json.str(order, "order_sn"), "pay_code", Json.str(order, "pay_code"),
                "order_amount", Json.str(order, "order_amount"), "goods_number", String.valueOf(count),
                "order_status", Json.str(order, "order_status"), "pay_status", Json.str(order, "pay_status"),
                "shipping_status", Json.str(order, "shipping_status")));
    }

    private Object list(ShopServer.Call call) {
        JsonObject user = call.user();
        return call.page(orders.stream().filter(o -> is(o, "user_id", Json.str(user, "id")))
                .filter(ofType(call.str("type")))
                .sorted(Comparator.comparingInt((JsonObject o) -> o.get("order_id").getAsInt()).reversed())
                .map(this::view).collect(Collectors.toList()));
    }

    private Object cancel(ShopServer.Call call) {
        JsonObject order = order(call.user(), call.str("order_id"));
        if (is(order, "order_status", "2") || !is(order, "pay_status", "0")) {
            throw new ShopServer.ApiError(42, "该订单不能取消");
        }
        order.addProperty("order_status", "2");
        return null;
    }
}
