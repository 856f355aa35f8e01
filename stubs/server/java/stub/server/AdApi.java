package stub.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Adverts by type (1 home carousel, 2 category carousel, 3 today's life, 4 hot goods, 5 new goods,
 * 6 shop street, 7 find carousel, 9 splash) and the article list.
 */
public final class AdApi {

    public final List<JsonObject> ads;
    public final List<JsonObject> articles;

    private final ShopServer server;

    AdApi(ShopServer server) {
        this.server = server;
        JsonObject seed = ShopServer.seed("ads.json").getAsJsonObject();
        ads = Json.objects(seed.get("ads"));
        articles = Json.objects(seed.get("articles"));
        server.route("other/ad_list", call -> ofType(call.str("type")));
        server.route("other/ad_list_all", call -> all());
        server.route("article/list", call -> articles);
    }

    public List<JsonObject> ofType(String type) {
        return ads.stream().filter(a -> Json.str(a, "type").equals(type)).collect(Collectors.toList());
    }

    private Object all() {
        List<JsonObject> street = ofType("6");
        return Json.obj("ad_home", Json.array(ofType("1")), "today_life", Json.array(ofType("3")),
                "ad_hot_goods", Json.array(ofType("4")), "ad_new_goods", Json.array(ofType("5")),
                "ad_street", street.isEmpty() ? null : street.get(0),
                "street_list", Json.array(server.catalog.shops.values().stream()
                        .map(s -> Json.obj("id", Json.str(s, "seller_id"), "shop_name", Json.str(s, "shop_name"),
                                "shop_title", Json.str(s, "shop_title"), "tag_name", Json.str(s, "tag_name"),
                                "street_logo", Json.str(s, "street_logo"), "street_spjpg", Json.str(s, "street_logo")))
                        .collect(Collectors.toList())),
                "brand_list", Json.array(server.catalog.brands.values().stream()
                        .map(b -> Json.obj("brand_id", Json.str(b, "brand_id"), "brand_name", Json.str(b, "brand_name"),
                                "brand_logo", Json.str(b, "brand_logo")))
                        .collect(Collectors.toList())));
    }
}
