/*
 * Carries the home-page result: a list of ADImageModel stored as player, a list of PromoteGoods
 * and a Status. The fields start null, and the getters hand back the stored ArrayList, not a copy.
 */
package cn.melvoto.zlshop.model.main.data;

import java.util.ArrayList;

public class HomeDataResult {
    private ArrayList<ADImageModel> player;
    private ArrayList<PromoteGoods> promote_goods;
    private Status status;

    public ArrayList<ADImageModel> getPlayer() {
        return player;
    }

    public void setPlayer(ArrayList<ADImageModel> play) {
        this.player = play;
    }

    public ArrayList<PromoteGoods> getPromote_goods() {
        return promote_goods;
    }

    public void setPromote_goods(ArrayList<PromoteGoods> promote_goods) {
        this.promote_goods = promote_goods;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
