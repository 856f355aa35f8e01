package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The catalogue: categories, brands, shops, attributes and goods, searched, filtered, sorted and paged. */
public final class CatalogApi {

    static final String IMAGES = "http://www.shop.example/images/";
    /** The price ranges the goods list offers; 0 as the end means no upper bound. */
    static final int[][] PRICE_RANGES = {{0, 0}, {0, 199}, {200, 999}, {1000, 1999}, {2000, 0}};

    public final List<JsonObject> categories;
    public final Map<String, JsonObject> brands = new LinkedHashMap<>();
    public final Map<String, JsonObject> shops = new LinkedHashMap<>();
    public final Map<String, JsonObject> attributes = new LinkedHashMap<>();
    public final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** The goods on group sale, by id. */
    public final List<String> groupGoods = new ArrayList<>();

    private final ShopServer server;

    CatalogApi(ShopServer server) {
        this.server = server;
        JsonObject seed = ShopServer.seed("catalog.json").getAsJsonObject();
        categories = Json.objects(seed.get("categories"));
        Json.objects(seed.get("brands")).forEach(b -> brands.put(Json.str(b, "brand_id"), b));
        Json.objects(seed.get("shops")).forEach(s -> shops.put(Json.str(s, "seller_id"), s));
        Json.objects(seed.get("attributes")).forEach(a -> attributes.put(Json.str(a, "goods_attr_id"), a));
        Json.objects(seed.get("goods")).forEach(g -> goods.put(Json.str(g, "goods_id"), g));
        seed.getAsJsonArray("group_goods").forEach(id -> groupGoods.add(id.getAsString()));
        server.route("category", call -> categories);
        server.route("goods/goods_list", this::goodsList);
        server.route("goods/goods_info", this::goodsInfo);
        server.route("goods/goods_web_info", this::goodsWebInfo);
        server.route("shop/info", this::shopInfo);
        server.route("cart/exchangeList", this::exchangeList);
        server.route("other/shop_position", call -> shops.values().stream().map(s -> Json.obj("seller_id", Json.str(s, "seller_id"), "shop_title", Json.str(s, "shop_title"),
                        "notice", Json.str(s, "notice"), "map_api_x", Json.str(s, "map_api_x"), "map_api_y", Json.str(s, "map_api_y")))
                .collect(Collectors.toList()));
        server.route("group_goods/list", call -> call.page(groupGoods.stream().map(this::goods)
                .map(g -> Json.obj("goods_img", thumb(g), "url", "/goods/goods_web_info&goods_id=" + Json.str(g, "goods_id")))
                .collect(Collectors.toList())));
    }

    /** A goods by id; error when there is none. */
    public JsonObject goods(String id) {
        JsonObject g = goods.get(id);
        if (g == null) {
            throw new ShopServer.ApiError(404, "商品不存在");
        }
        return g;
    }

    public static double price(JsonObject goods) {
        return Double.parseDouble(Json.str(goods, "shop_price"));
    }

    /** The picture of a goods. */
    public static String thumb(JsonObject goods) {
        return IMAGES + "goods/" + Json.str(goods, "goods_id") + ".png";
    }

    /** A goods as lists show it, with the user's favourite record ("0": none). */
    public JsonObject view(JsonObject g, JsonObject user) {
        return Json.obj("goods_id", Json.str(g, "goods_id"), "goods_name", Json.str(g, "goods_name"),
                "goods_brief", Json.str(g, "goods_brief"), "goods_thumb", thumb(g),
                "shop_price", Json.str(g, "shop_price"), "price_str", "￥" + Json.str(g, "shop_price"),
                "seller_id", Json.str(g, "seller_id"), "goods_collected", server.collects.goodsRecId(user, Json.str(g, "goods_id")));
    }

    private boolean inCategory(JsonObject g, String categoryId) {
        String cat = Json.str(g, "cat_id");
        return cat.equals(categoryId) || categories.stream().anyMatch(c -> Json.str(c, "id").equals(categoryId)
                && Json.objects(c.get("children")).stream().anyMatch(child -> Json.str(child, "id").equals(cat)));
    }

    private static boolean set(String value) {
        return !value.isEmpty() && !value.equals("0");
    }

    private Object goodsList(ShopServer.Call call) {
        JsonObject filter = call.json().has("filter") ? call.json().getAsJsonObject("filter") : new JsonObject();
        String keywords = Json.str(filter, "keywords").toLowerCase();
        String category = Json.str(filter, "category_id");
        String seller = Json.str(filter, "seller_id");
        Predicate<JsonObject> base = g -> (keywords.isEmpty()
                || (Json.str(g, "goods_name") + Json.str(g, "goods_brief")).toLowerCase().contains(keywords))
                && (category.isEmpty() || inCategory(g, category))
                && (seller.isEmpty() || Json.str(g, "seller_id").equals(seller))
                && (!Json.str(filter, "is_new").equals("1") || Json.str(g, "is_new").equals("1"))
                && (!Json.str(filter, "is_hot").equals("1") || Json.str(g, "is_hot").equals("1"));
        List<JsonObject> found = goods.values().stream().filter(base).collect(Collectors.toList());

        String brand = Json.str(filter, "brand_id");
        JsonObject range = filter.has("price_range") ? filter.getAsJsonObject("price_range") : new JsonObject();
        int min = ShopServer.number(Json.str(range, "price_min"), 0);
        int max = ShopServer.number(Json.str(range, "price_max"), 0);
        List<String> attrs = Arrays.stream(Json.str(filter, "attr").split("\\.")).filter(CatalogApi::set)
                .collect(Collectors.toList());
        List<JsonObject> chosen = found.stream()
                .filter(g -> !set(brand) || Json.str(g, "brand_id").equals(brand))
                .filter(g -> price(g) >= min && (max == 0 || price(g) <= max))
                .filter(g -> !Json.str(filter, "outstock").equals("1") || g.get("goods_number").getAsInt() > 0)
                .filter(g -> attrs.stream().allMatch(a -> g.getAsJsonArray("attr").contains(new JsonPrimitive(a))))
                .collect(Collectors.toList());
        String sortBy = Json.str(filter, "sort_by");
        if (Arrays.asList("sales_count", "comments_number", "shop_price").contains(sortBy)) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> Double.parseDouble(Json.str(g, sortBy)));
            chosen.sort(Json.str(filter, "order").equals("asc") ? order : order.reversed());
        }

        JsonObject user = call.userOrNull();
        ShopServer.Paged page = call.page(chosen.stream().map(g -> view(g, user)).collect(Collectors.toList()));
        JsonObject data = Json.obj("goods_list", page.data, "filter_brands", brandFilter(found, brand),
                "filter_price", priceFilter(min, max), "filter_ext", attrFilter(found, attrs));
        return new ShopServer.Paged(data, page.paginated);
    }

    private JsonArray brandFilter(List<JsonObject> found, String chosen) {
        List<JsonObject> list = new ArrayList<>();
        list.add(Json.obj("brand_id", "0", "brand_name", "全部", "selected", set(chosen) ? 0 : 1));
        found.stream().map(g -> Json.str(g, "brand_id")).distinct().sorted().forEach(id -> list.add(Json.obj(
                "brand_id", id, "brand_name", Json.str(brands.get(id), "brand_name"), "selected", id.equals(chosen) ? 1 : 0)));
        return Json.array(list);
    }

    private static JsonArray priceFilter(int min, int max) {
        List<JsonObject> list = new ArrayList<>();
        for (int[] r : PRICE_RANGES) {
            String name = r[0] == 0 && r[1] == 0 ? "全部" : r[1] == 0 ? r[0] + "元以上" : r[0] + "-" + r[1] + "元";
            list.add(Json.obj("price_range", name, "start", String.valueOf(r[0]), "end", String.valueOf(r[1]),
                    "selected", r[0] == min && r[1] == max ? 1 : 0));
        }
        return Json.array(list);
    }

    private JsonArray attrFilter(List<JsonObject> found, List<String> chosen) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject a : attributes.values()) {
            String id = Json.str(a, "goods_attr_id");
            if (found.stream().anyMatch(g -> g.getAsJsonArray("attr").contains(new JsonPrimitive(id)))) {
                groups.computeIfAbsent(Json.str(a, "attr_name"), k -> new ArrayList<>())
                        .add(Json.obj("attr_value", Json.str(a, "attr_value"), "goods_attr_id", id, "selected", chosen.contains(id) ? 1 : 0));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        groups.forEach((name, values) -> {
            boolean any = values.stream().noneMatch(v -> v.get("selected").getAsInt() == 1);
            values.add(0, Json.obj("attr_value", "全部", "goods_attr_id", "0", "selected", any ? 1 : 0));
            list.add(Json.obj("filter_attr_name", name, "attr_list", Json.array(values)));
        });
        return Json.array(list);
    }

    private Object goodsInfo(ShopServer.Call call) {
        JsonObject g = goods(call.str("goods_id"));
        String id = Json.str(g, "goods_id");
        JsonObject shop = shops.get(Json.str(g, "seller_id"));
        JsonObject img = Json.obj("thumb", thumb(g), "url", thumb(g), "small", thumb(g));
        List<JsonObject> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String url = IMAGES + "goods/" + id + "_" + i + ".png";
            pictures.add(Json.obj("thumb", url, "url", url, "small", url));
        }
        String category = Json.str(g, "cat_id");
        List<JsonObject> related = goods.values().stream()
                .filter(o -> categories.stream().anyMatch(c -> inCategory(o, Json.str(c, "id")) && inCategory(g, Json.str(c, "id"))))
                .map(o -> Json.str(o, "brand_id")).distinct()
                .map(b -> Json.obj("brand_id", b, "brand_name", Json.str(brands.get(b), "brand_name")))
                .collect(Collectors.toList());
        JsonObject user = call.userOrNull();
        return Json.obj("id", id, "goods_name", Json.str(g, "goods_name"),
                "goods_brand", Json.str(brands.get(Json.str(g, "brand_id")), "brand_name"),
                "goods_desc", Json.str(g, "goods_brief"), "shop_price", Json.str(g, "shop_price"),
                "sale_count", Json.str(g, "sales_count"), "cat_id", category,
                "shop_info", Json.obj("seller_id", Json.str(shop, "seller_id"), "shop_name", Json.str(shop, "shop_name"),
                        "shop_address", Json.str(shop, "shop_address")),
                "img", img, "pictures", Json.array(pictures), "relation_brand", Json.array(related),
                "specification", g.get("specification"),
                "collected", ShopServer.number(server.collects.goodsRecId(user, id), 0));
    }

    private Object goodsWebInfo(ShopServer.Call call) {
        JsonObject g = goods(call.form.getOrDefault("goods_id", ""));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + Json.str(g, "goods_name") + "</title></head><body>"
                + Json.str(g, "goods_desc") + "</body></html>";
        return new ShopServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The points mall: goods that points buy, with their points and the user's favourite record. */
    private Object exchangeList(ShopServer.Call call) {
        JsonObject user = call.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (ShopServer.number(Json.str(g, "goods_point"), 0) > 0) {
                JsonObject view = view(g, user);
                view.addProperty("goods_thumb", thumb(g).substring("http://www.shop.example/".length()));
                view.addProperty("goods_point", Json.str(g, "goods_point"));
                list.add(view);
            }
        }
        return call.page(list);
    }

    /** A shop's page (ShopInfoActivity, /shop/info with a seller_id): its goods and its advert. */
    public Object shopInfo(ShopServer.Call call) {
        JsonObject shop = shops.get(call.str("seller_id"));
        if (shop == null) {
            throw new ShopServer.ApiError(404, "店铺不存在");
        }
        String seller = Json.str(shop, "seller_id");
        JsonObject user = call.userOrNull();
        return Json.obj("goodList", Json.array(goods.values().stream().filter(g -> Json.str(g, "seller_id").equals(seller))
                        .map(g -> view(g, user)).collect(Collectors.toList())),
                "shopAdvert", Json.obj("ad_id", seller, "ad_name", Json.str(shop, "shop_title"),
                        "ad_img", IMAGES + "shop/" + seller + "_ad.png", "ad_link", ""));
    }
}
