package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Each user's cart: lines of a goods with its chosen specification values and a quantity. */
public final class CartApi {

    /** Cart lines: rec_id, user_id, goods_id, spec (value ids), goods_number. */
    public final List<JsonObject> lines = new ArrayList<>();

    private final ShopServer server;
    private int lastRecId = 0;

    CartApi(ShopServer server) {
        this.server = server;
        server.route("cart/create", this::create);
        server.route("cart/list", call -> list(call.user()));
        server.route("cart/update", this::update);
        server.route("cart/delete", this::delete);
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public List<JsonObject> of(JsonObject user) {
        return lines.stream().filter(l -> Json.str(l, "user_id").equals(Json.str(user, "id"))).collect(Collectors.toList());
    }

    /** The chosen specification values of a line's goods. */
    List<JsonObject> specValues(JsonObject line) {
        List<String> ids = Arrays.asList(Json.str(line, "spec").split(","));
        List<JsonObject> values = new ArrayList<>();
        for (JsonObject group : Json.objects(server.catalog.goods(Json.str(line, "goods_id")).get("specification"))) {
            for (JsonObject value : Json.objects(group.get("value"))) {
                if (ids.contains(Json.str(value, "id"))) {
                    values.add(Json.obj("name", Json.str(group, "name"), "label", Json.str(value, "label"),
                            "format_price", Json.str(value, "format_price")));
                }
            }
        }
        return values;
    }

    /** The unit price of a line: the goods' price plus its chosen specification values' prices. */
    public double unitPrice(JsonObject line) {
        double price = CatalogApi.price(server.catalog.goods(Json.str(line, "goods_id")));
        for (JsonObject value : specValues(line)) {
            price += Double.parseDouble(Json.str(value, "format_price"));
        }
        return price;
    }

    /** The chosen specification as text, e.g. "颜色:黑色 版本:128G". */
    public String attrText(JsonObject line) {
        return specValues(line).stream().map(v -> Json.str(v, "name") + ":" + Json.str(v, "label"))
                .collect(Collectors.joining(" "));
    }

    public JsonObject line(JsonObject user, String recId) {
        return of(user).stream().filter(l -> Json.str(l, "rec_id").equals(recId)).findFirst()
                .orElseThrow(() -> new ShopServer.ApiError(31, "购物车中没有该商品"));
    }

    private Object create(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonObject goods = server.catalog.goods(call.str("goods_id"));
        int number = ShopServer.number(call.str("number"), 0);
        if (number < 1) {
            throw new ShopServer.ApiError(32, "购买数量不正确");
        }
        String spec = Arrays.stream(call.str("spec").split(",")).filter(s -> !s.isEmpty()).sorted()
                .collect(Collectors.joining(","));
        JsonObject same = of(user).stream().filter(l -> Json.str(l, "goods_id").equals(Json.str(goods, "goods_id"))
                && Json.str(l, "spec").equals(spec)).findFirst().orElse(null);
        if (same != null) {
            same.addProperty("goods_number", same.get("goods_number").getAsInt() + number);
        } else {
            lines.add(Json.obj("rec_id", String.valueOf(++lastRecId), "user_id", Json.str(user, "id"),
                    "goods_id", Json.str(goods, "goods_id"), "spec", spec, "goods_number", number));
        }
        return null;
    }

    /** A line as the cart shows it. */
    public JsonObject view(JsonObject line) {
        JsonObject goods = server.catalog.goods(Json.str(line, "goods_id"));
        return Json.obj("rec_id", Json.str(line, "rec_id"), "goods_id", Json.str(goods, "goods_id"),
                "seller_id", Json.str(goods, "seller_id"), "goods_name", Json.str(goods, "goods_name"), "goods_attr", attrText(line),
                "goods_number", Json.str(line, "goods_number"), "goods_price", money(unitPrice(line)),
                "subtotal", money(unitPrice(line) * line.get("goods_number").getAsInt()),
                "img", Json.obj("thumb", CatalogApi.thumb(goods), "url", CatalogApi.thumb(goods)));
    }

    private double amount(List<JsonObject> list) {
        return list.stream().mapToDouble(l -> unitPrice(l) * l.get("goods_number").getAsInt()).sum();
    }

    private int count(List<JsonObject> list) {
        return list.stream().mapToInt(l -> l.get("goods_number").getAsInt()).sum();
    }

    private Object list(JsonObject user) {
        List<JsonObject> mine = of(user);
        JsonArray goodsList = Json.array(mine.stream().map(this::view).collect(Collectors.toList()));
        return Json.obj("goods_list", goodsList, "total", Json.obj("goods_price", money(amount(mine)),
                "goods_amount", money(amount(mine)), "real_goods_count", count(mine)));
    }

    private Object update(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonObject line = line(user, call.str("rec_id"));
        int number = ShopServer.number(call.str("new_number"), 0);
        if (number < 1) {
            throw new ShopServer.ApiError(32, "购买数量不正确");
        }
        line.addProperty("goods_number", number);
        List<JsonObject> mine = of(user);
        return Json.obj("goods_price", money(unitPrice(line) * number), "goods_amount", money(amount(mine)),
                "goods_count", count(mine));
    }

    private Object delete(ShopServer.Call call) {
        JsonObject user = call.user();
        lines.remove(line(user, call.str("rec_id")));
        return null;
    }
}
