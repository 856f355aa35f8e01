package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Each user's delivery addresses (a user's first one, or the first left after the default is deleted, is the
 * default), and the region tree they are picked from: country "1", its provinces, their cities, their districts.
 */
public final class AddressApi {

    /** Addresses: id, user_id, consignee, tel, country, province, city, district (region ids), address, default_address. */
    public final List<JsonObject> addresses = new ArrayList<>();

    /** Every region by id, with its children. */
    private final Map<String, JsonObject> regions = new HashMap<>();
    private int lastId = 0;

    AddressApi(ShopServer server) {
        JsonObject seed = ShopServer.seed("addresses.json").getAsJsonObject();
        index(Json.objects(seed.get("regions")));
        for (JsonObject address : Json.objects(seed.get("addresses"))) {
            addresses.add(address);
            lastId = Math.max(lastId, Integer.parseInt(Json.str(address, "id")));
        }
        server.route("region", call -> Json.obj("regions", Json.array(children(call.str("parent_id")).stream()
                .map(r -> Json.obj("id", Json.str(r, "id"), "name", Json.str(r, "name"))).collect(Collectors.toList())),
                "more", 0));
        server.route("address/list", call -> Json.array(of(call.user()).stream().map(this::view)
                .collect(Collectors.toList())));
        server.route("address/info", call -> view(address(call)));
        server.route("address/add", this::add);
        server.route("address/update", call -> {
            fill(address(call), call);
            return null;
        });
        server.route("address/delete", this::delete);
        server.route("address/setDefault", call -> {
            JsonObject address = address(call);
            of(call.user()).forEach(a -> a.addProperty("default_address", a == address ? 1 : 0));
            return null;
        });
    }

    private void index(List<JsonObject> list) {
        for (JsonObject region : list) {
            regions.put(Json.str(region, "id"), region);
            index(Json.objects(region.get("children")));
        }
    }

    private List<JsonObject> children(String parentId) {
        return Json.objects(regions.containsKey(parentId) ? regions.get(parentId).get("children") : null);
    }

    /** The child of a region with the given id, or null. */
    private JsonObject child(String parentId, String id) {
        return children(parentId).stream().filter(r -> Json.str(r, "id").equals(id)).findFirst().orElse(null);
    }

    public List<JsonObject> of(JsonObject user) {
        return addresses.stream().filter(a -> Json.str(a, "user_id").equals(Json.str(user, "id")))
                .collect(Collectors.toList());
    }

    /** The session user's address that the call names. */
    private JsonObject address(ShopServer.Call call) {
        return of(call.user()).stream().filter(a -> Json.str(a, "id").equals(call.str("address_id"))).findFirst()
                .orElseThrow(() -> new ShopServer.ApiError(8, "收货地址不存在"));
    }

    private String name(String regionId) {
        return Json.str(regions.get(regionId), "name");
    }

    /** An address as the app reads it (list and info). */
    private JsonObject view(JsonObject a) {
        String place = name(Json.str(a, "province")) + name(Json.str(a, "city")) + name(Json.str(a, "district"));
        return Json.obj("id", Json.str(a, "id"), "consignee", Json.str(a, "consignee"), "tel", Json.str(a, "tel"),
                "province", Json.str(a, "province"), "city", Json.str(a, "city"),
                "district", Json.str(a, "district"), "province_name", name(Json.str(a, "province")),
                "city_name", name(Json.str(a, "city")), "district_name", name(Json.str(a, "district")),
                "address", Json.str(a, "address"), "default_address", a.get("default_address").getAsInt(),
                "address_desc", Json.str(a, "consignee") + " " + Json.str(a, "tel") + " " + place + " "
                        + Json.str(a, "address"));
    }

    /** Copies the posted address into the stored one: every field given, the regions a path of the tree. */
    private void fill(JsonObject stored, ShopServer.Call call) {
        JsonObject posted = call.json().has("address") ? call.json().getAsJsonObject("address") : new JsonObject();
        for (String key : new String[] {"consignee", "tel", "address"}) {
            if (Json.str(posted, key).trim().isEmpty()) {
                throw new ShopServer.ApiError(101, "请填写完整的收货地址");
            }
        }
        String province = Json.str(posted, "province");
        String city = Json.str(posted, "city");
        String district = Json.str(posted, "district");
        if (child("1", province) == null || child(province, city) == null
                || (children(city).isEmpty() ? !district.isEmpty() : child(city, district) == null)) {
            throw new ShopServer.ApiError(102, "所在地区不正确");
        }
        for (String key : new String[] {"consignee", "tel", "province", "city", "district", "address"}) {
            stored.addProperty(key, Json.str(posted, key));
        }
    }

    private Object add(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonObject address = Json.obj("id", String.valueOf(lastId + 1), "user_id", Json.str(user, "id"),
                "country", "1", "default_address", of(user).isEmpty() ? 1 : 0);
        fill(address, call);
        lastId++;
        addresses.add(address);
        return null;
    }

    private Object delete(ShopServer.Call call) {
        JsonObject address = address(call);
        addresses.remove(address);
        List<JsonObject> left = of(call.user());
        if (address.get("default_address").getAsInt() == 1 && !left.isEmpty()) {
            left.get(0).addProperty("default_address", 1);
        }
        return null;
    }
}
