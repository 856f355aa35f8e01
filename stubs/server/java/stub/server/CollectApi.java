package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Each user's goods favourites and shop favourites, as records with their own rec_id. */
public final class CollectApi {

    /** Goods favourites: rec_id, user_id, goods_id. */
    public final List<JsonObject> goods = new ArrayList<>();
    /** Shop favourites: rec_id, user_id, seller_id. */
    public final List<JsonObject> shops = new ArrayList<>();

    private final ShopServer server;
    private int lastRecId = 0;

    CollectApi(ShopServer server) {
        this.server = server;
        server.route("user/collect_goods/create", this::createGoods);
        server.route("user/collect_goods/list", this::listGoods);
        server.route("user/collect_goods/delete", call -> delete(goods, call));
        server.route("user/collect_shop/create", this::createShop);
        server.route("user/collect_shop/list", this::listShops);
        server.route("user/collect_shop/delete", call -> delete(shops, call));
    }

    private static String uid(JsonObject user) {
        return Json.str(user, "id");
    }

    /** The user's favourite record of a goods, "0" when there is none (or no user). */
    public String goodsRecId(JsonObject user, String goodsId) {
        return user == null ? "0" : goods.stream()
                .filter(r -> Json.str(r, "user_id").equals(uid(user)) && Json.str(r, "goods_id").equals(goodsId))
                .map(r -> Json.str(r, "rec_id")).findFirst().orElse("0");
    }

    public List<JsonObject> of(List<JsonObject> records, JsonObject user) {
        return records.stream().filter(r -> Json.str(r, "user_id").equals(uid(user))).collect(Collectors.toList());
    }

    private JsonObject add(List<JsonObject> records, JsonObject record) {
        record.addProperty("rec_id", String.valueOf(++lastRecId));
        records.add(record);
        return Json.obj("rec_id", Json.str(record, "rec_id"));
    }

    private Object createGoods(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonObject g = server.catalog.goods(call.str("goods_id"));
        if (!goodsRecId(user, call.str("goods_id")).equals("0")) {
            throw new ShopServer.ApiError(21, "该商品已在收藏夹中");
        }
        return add(goods, Json.obj("user_id", uid(user), "goods_id", Json.str(g, "goods_id")));
    }

    private Object listGoods(ShopServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : of(goods, call.user())) {
            JsonObject g = server.catalog.goods(Json.str(r, "goods_id"));
            String thumb = CatalogApi.thumb(g);
            list.add(0, Json.obj("rec_id", Json.str(r, "rec_id"), "goods_id", Json.str(g, "goods_id"),
                    "name", Json.str(g, "goods_name"), "goods_brief", Json.str(g, "goods_brief"),
                    "shop_price", Json.str(g, "shop_price"), "vip_prices", Json.str(g, "shop_price"),
                    "seller_id", Json.str(g, "seller_id"), "img", Json.obj("thumb", thumb, "url", thumb)));
        }
        return call.page(list);
    }

    private Object createShop(ShopServer.Call call) {
        JsonObject user = call.user();
        String seller = call.str("seller_id");
        if (!server.catalog.shops.containsKey(seller) || seller.equals("0")) {
            throw new ShopServer.ApiError(22, "店铺不存在");
        }
        if (of(shops, user).stream().anyMatch(r -> Json.str(r, "seller_id").equals(seller))) {
            throw new ShopServer.ApiError(23, "您已收藏过该店铺");
        }
        return add(shops, Json.obj("user_id", uid(user), "seller_id", seller));
    }

    private Object listShops(ShopServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : of(shops, call.user())) {
            JsonObject shop = server.catalog.shops.get(Json.str(r, "seller_id"));
            list.add(0, Json.obj("rec_id", Json.str(r, "rec_id"), "seller_id", Json.str(shop, "seller_id"),
                    "shop_title", Json.str(shop, "shop_title"), "shop_address", Json.str(shop, "shop_address"),
                    "shop_logo", Json.str(shop, "shop_logo")));
        }
        return call.page(list);
    }

    private Object delete(List<JsonObject> records, ShopServer.Call call) {
        JsonObject user = call.user();
        if (!records.removeIf(r -> Json.str(r, "user_id").equals(uid(user)) && Json.str(r, "rec_id").equals(call.str("rec_id")))) {
            throw new ShopServer.ApiError(24, "收藏记录不存在");
        }
        return null;
    }
}
