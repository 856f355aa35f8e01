/*
 * Keeps users, session ids, SMS codes and password mails in memory, seeded from users.json, and
 * registers the signin, signup, code, mail, info and profile routes on the server. A phone code is
 * only stored in smsCodes and a password mail only appended to mails; nothing is sent. Signup
 * needs a stored code for the phone and removes it once used.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Users, passwords, sessions, SMS codes and password mails. */
public final class UserApi {

    /** Users by id, each with its password. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** uid of each session id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The last code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Password mails sent: name and email. */
    public final List<JsonObject> mails = new ArrayList<>();

    private final Random random = new Random();
    private final ShopServer server;

    UserApi(ShopServer server) {
        this.server = server;
        for (JsonObject user : Json.objects(ShopServer.seed("users.json"))) {
            users.put(Json.str(user, "id"), user);
        }
        server.route("user/signin", this::signin);
        server.route("user/signup", this::signup);
        server.route("user/other/send_msg_code", this::sendMsgCode);
        server.route("user/other/send_pwd_email", this::sendPwdEmail);
        server.route("user/info", this::info);
        server.route("user/other/edit_profile", this::editProfile);
    }

    public JsonObject byName(String name) {
        return users.values().stream().filter(u -> Json.str(u, "name").equals(name)).findFirst().orElse(null);
    }

    JsonObject bySession(String sid, String uid) {
        return uid.equals(sessions.get(sid)) ? users.get(uid) : null;
    }

    /** What the app is shown of a user: everything but the password. */
    public JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        return view;
    }

    private JsonObject session(JsonObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, Json.str(user, "id"));
        return Json.obj("session", Json.obj("sid", sid, "uid", Json.str(user, "id")), "user", view(user));
    }

    private Object signin(ShopServer.Call call) {
        JsonObject user = byName(call.form.getOrDefault("name", ""));
        if (user == null || !Json.str(user, "password").equals(call.form.get("password"))) {
            throw new ShopServer.ApiError(6, "用户名或密码错误");
        }
        return session(user);
    }

    private Object signup(ShopServer.Call call) {
        String name = call.str("name");
        String phone = call.str("mobile_phone");
        if (name.isEmpty() || call.str("password").isEmpty()) {
            throw new ShopServer.ApiError(101, "请填写用户名和密码");
        }
        if (byName(name) != null) {
            throw new ShopServer.ApiError(11, "用户名已存在");
        }
        if (!smsCodes.containsKey(phone) || !smsCodes.get(phone).equals(call.str("code"))) {
            throw new ShopServer.ApiError(12, "验证码错误");
        }
        smsCodes.remove(phone);
        String id = String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
        JsonObject user = Json.obj("id", id, "name", name, "password", call.str("password"),
                "email", call.str("email"), "mobile_phone", phone, "nick_name", name, "sex", "0",
                "birthday", "", "rank_name", "注册用户", "rank_level", "0", "collection_num", "0",
                "user_money", "0.00", "pay_points", "0");
        users.put(id, user);
        return session(user);
    }

    private Object sendMsgCode(ShopServer.Call call) {
        String phone = call.str("phone");
        if (!phone.matches("\\d{11}")) {
            throw new ShopServer.ApiError(13, "手机号码格式不正确");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private Object sendPwdEmail(ShopServer.Call call) {
        JsonObject user = byName(call.str("name"));
        if (user == null || !Json.str(user, "email").equalsIgnoreCase(call.str("email"))) {
            throw new ShopServer.ApiError(14, "用户名与邮箱不匹配");
        }
        mails.add(Json.obj("name", call.str("name"), "email", call.str("email")));
        return null;
    }

    /** The user with the counts the account screens show: favourites, red packets, orders by state. */
    private Object info(ShopServer.Call call) {
        JsonObject user = call.user();
        JsonObject view = view(user);
        String goods = String.valueOf(server.collects.of(server.collects.goods, user).size());
        view.addProperty("collection_num", goods);
        view.addProperty("collection_goods_num", goods);
        view.addProperty("collection_shop_num", String.valueOf(server.collects.of(server.collects.shops, user).size()));
        view.addProperty("bonus_num", String.valueOf(server.bonuses.of(user).stream()
                .filter(b -> BonusApi.state(b).equals(BonusApi.USABLE)).count()));
        JsonObject orders = new JsonObject();
        String[][] types = {{"await_pay", "await_pay"}, {"await_ship", "await_ship"}, {"shipped", "shipped"}, {"finished", "await_comment"}};
        for (String[] type : types) {
            orders.addProperty(type[0], String.valueOf(server.orders.orders.stream()
                    .filter(o -> Json.str(o, "user_id").equals(Json.str(user, "id"))).filter(OrderApi.ofType(type[1])).count()));
        }
        view.add("order_num", orders);
        return view;
    }

    /** Changes the profile fields the call carries. */
    private Object editProfile(ShopServer.Call call) {
        JsonObject user = call.user();
        for (String key : new String[] {"nick_name", "sex", "birthday"}) {
            if (call.json().has(key)) {
                user.addProperty(key, call.str(key));
            }
        }
        return view(user);
    }
}
