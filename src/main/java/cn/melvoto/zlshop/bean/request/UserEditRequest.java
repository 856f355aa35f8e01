package cn.melvoto.zlshop.bean.request;

import java.io.Serializable;

/**
 * 修改用户资料请求: 由 ManagerActivity 填好后以 CHANGE_MESSAGE 传回 MyFragment, 再提交到 /user/other/edit_profile
 */
public class UserEditRequest implements Serializable {
}
