package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** Each user's red packets; the state a list shows follows from their use and end date. */
public final class BonusApi {

    static final String USABLE = "未使用";

    /** Red packets: user_id, bonus_sn, type_name, type_money, min_goods_amount, use_enddate, used ("1": spent). */
    public final List<JsonObject> bonuses;

    BonusApi(ShopServer server) {
        bonuses = Json.objects(ShopServer.seed("bonus.json"));
        server.route("user/bonus/list", call -> of(call.user()).stream().map(b -> Json.obj("bonus_sn", Json.str(b, "bonus_sn"),
                "type_name", Json.str(b, "type_name"), "type_money", Json.str(b, "type_money"),
                "min_goods_amount", Json.str(b, "min_goods_amount"), "use_enddate", Json.str(b, "use_enddate"),
                "status", state(b))).collect(Collectors.toList()));
    }

    static String state(JsonObject bonus) {
        return Json.str(bonus, "used").equals("1") ? "已使用"
                : Json.str(bonus, "use_enddate").compareTo(LocalDate.now().toString()) < 0 ? "已过期" : USABLE;
    }

    public List<JsonObject> of(JsonObject user) {
        return bonuses.stream().filter(b -> Json.str(b, "user_id").equals(Json.str(user, "id"))).collect(Collectors.toList());
    }
}
