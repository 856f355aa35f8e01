/*
 * User profile as received from the server. It holds identity, nickname, sex, birthday, rank,
 * collection counts, points, balance and bonus count as strings, plus a nested OrderNum with
 * per-state order counts. All fields are read-only. Counts and money arrive as strings and need
 * parsing before any arithmetic.
 */
package cn.melvoto.zlshop.bean;

/**
 * 用户信息 (登录返回的 data.user, 用户资料 /user/info 的 data)
 */
public class User {
    private String id;
    private String name;
    private String nick_name;
    private String sex;
    private String birthday;
    private String rank_name;
    private String rank_level;
    private String collection_num;
    private String email;
    private String collection_goods_num;
    private String collection_shop_num;
    private String pay_points;
    private String user_money;
    private String bonus_num;
    /**
     * A nested object rather than a string, so it is read through its own getters after
     * getOrder_num.
     */
    private OrderNum order_num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRank_name() {
        return rank_name;
    }

    public String getRank_level() {
        return rank_level;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public String getEmail() {
        return email;
    }

    public String getCollection_goods_num() {
        return collection_goods_num;
    }

    public String getCollection_shop_num() {
        return collection_shop_num;
    }

    public String getPay_points() {
        return pay_points;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getBonus_num() {
        return bonus_num;
    }

    public OrderNum getOrder_num() {
        return order_num;
    }

    /**
     * 各状态的订单数
     */
    public static class OrderNum {
        /**
         * Each count is a string as sent, so it can be shown directly but must be parsed before
         * comparing or adding.
         */
        private String await_pay;
        private String await_ship;
        private String shipped;
        private String finished;

        public String getAwait_pay() {
            return await_pay;
        }

        public String getAwait_ship() {
            return await_ship;
        }

        public String getShipped() {
            return shipped;
        }

        public String getFinished() {
            return finished;
        }
    }
}
