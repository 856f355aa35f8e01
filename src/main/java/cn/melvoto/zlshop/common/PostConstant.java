/*
 * Builds every API endpoint once, when the class loads, by appending a route path to HOST. HOST
 * already ends in a url query parameter, so each route is sent as that parameter's value: HOST +
 * "/cart/list" gives a string ending in "?url=/cart/list". SHARE_URL is built on the plain site
 * root URL instead. All members are static final String constant expressions, so the compiler
 * inlines their values into calling classes, and changing HOST means recompiling those callers
 * too.
 */
package cn.melvoto.zlshop.common;

/**
 * Holds constants only. Strings that end in "=", such as SHARE_URL and GOODS_WEB_INFO, expect the
 * caller to append an id after them.
 */
public class PostConstant {

	/**
	 * 接口地址
	 */
	public static final String HOST = "https://www.shop.example/app/?url=";

	/**
	 * 站点根地址
	 */
	public static final String URL = "http://www.shop.example/";

	/**
	 * 购物车创建
	 */
	public static final String CART_CREATE = HOST + "/cart/create";
	
	/**
	 * 购物车列表
	 */
	public static final String CART_LIST = HOST + "/cart/list";
	
	/**
	 * 商品购买
	 */
	public static final String CART_EXCHANGELIST = HOST + "/cart/exchangeList";
	
	/**
	 * 购物车删除
	 */
	public static final String CART_DELETE = HOST + "/cart/delete";
	
	/**
	 * 购物车更新
	 */
	public static final String CART_UPDATE = HOST + "/cart/update";
	
	
	/**
	 * 分享url
	 */
	public static final String SHARE_URL = URL+"/mobile/"+"goods.php?id=";
	/**
	 * 首页刷新
	 */
	public static final String HOME_DATA = HOST + "/home/data";

	/**
	 * Shop info route, passed as the url parameter value like the others; the full string ends in
	 * "?url=/shop/info".
	 */
	public static final String SHOP_INFO = HOST + "/shop/info";
	/**
	 * 付款方式
	 */
	public static final String PREPAYID_DATA = HOST + "/order/pay";
	/**
	 * 首页广告轮播
	 */
	public static final String CATAGORE_CIRCLE_DATA = HOST + "/other/ad_list";

	/**
	 * Same string as CATAGORE_CIRCLE_DATA, so either constant reaches the same ad list route.
	 */
	public static final String OTHER_ADLIST = HOST + "/other/ad_list";
	/**
	 * Differs from OTHER_ADLIST only in its "_all" path suffix.
	 */
	public static final String OTHER_ADLIST_ALL = HOST + "/other/ad_list_all";

	/**
	 * Any further query parameters must be joined with "&", because HOST has already opened the
	 * query string with "?"; GOODS_WEB_INFO does this.
	 */
	public static final String OTHER_SHOP_POSITION = HOST + "/other/shop_position";
	/**
	 * 优惠券列表
	 */
	public static final String BONUS_LIST_DATA = HOST + "/user/bonus/list";
	/**
	 * 商品搜索
	 */
	public static final String SELECT_DATA = HOST + "/goods/goods_list";

	/**
	 * 热门搜索
	 */
	public static final String SEARCH = HOST + "/search";

	/**
	 * 支付结果
	 */
	public static final String DONE_DATA = HOST + "/flow/done";


	/**
	 * 加载验证码
	 */
	public static final String CAPTURE = HOST + "captcha";

	/**
	 * 编辑用户资料
	 */
	public static final String USER_EDIT = HOST + "/user/other/edit_profile";
    /**
     * 专区
     */
	public static final String STREET_SHOP_LIST = HOST + "/street_shop/list";
	/**
	 * 订单列表
	 */
	public static final String ORDER_LIST_DATA = HOST + "/order/list";
	/**
	 * 取消订单
	 */
	public static final String ORDER_CANCEL_DATA = HOST + "/order/cancel";
	/**
	 * 收藏商品
	 */
	public static final String USER_COLLECT_GOODS_CREATE = HOST + "/user/collect_goods/create";

	/**
	 * 收藏商品列表
	 */
	public static final String USER_COLLECT_GOODS_LIST = HOST + "/user/collect_goods/list";
	/**
	 * 商品详情
	 */
	public static final String GOODS = HOST + "/goods/goods_info";
	/**
	 * 商品详情
	 */
	public static final String GOODS_WEB_INFO = HOST + "/goods/goods_web_info&goods_id=";
	/**
	 * 配送方式
	 */
	public static final String POST_ACOUNT_DATA = HOST + "/flow/checkOrder";

	/**
	 * 地址列表
	 */
	public static final String ADDRESS_LIST_DATA = HOST + "/address/list";
	/**
	 * 增加地址
	 */
	public static final String ADDRESS_ADD_DATA = HOST + "/address/add";
	/**
	 * 编辑地址
	 */
	public static final String ADDRESS_UPDATE_DATA = HOST + "/address/update";
	/**
	 * 地址获取
	 */
	public static final String ADDRESS_GET_DATA = HOST + "/address/info";
	/**
	 * 设为默认地址
	 */
	public static final String ADDRESS_DEFAUL_DATA = HOST + "/address/setDefault";

    /**
     * 地址删除
     */
    public static final String ADDRESS_DELECT_DATA = HOST + "/address/delete";

    /**
	 * 登录
	 */
	public static final String LOGIN_DATA = HOST + "/user/signin";
	/**
	 * 用户基本资料获取
	 */
	public static final String USER_DATA = HOST + "/user/info";
	/**
	 * 获取验证码
	 */
	public static final String VALIDCODE_DATA = HOST + "/user/other/send_msg_code";

	/**
	 * 收藏店铺删除
	 */
	public static final String USER_COLLECT_SHOP_DELETE = HOST + "user/collect_shop/delete";

	/**
	 * 增加收藏店铺
	 */
	public static final String USER_COLLECT_SHOP_CREATE = HOST + "/user/collect_shop/create";

	/**
	 * 收藏店铺列表
	 */
	public static final String USER_COLLECT_SHOP_LIST = HOST + "/user/collect_shop/list";
	/**
	 * 分类接口
	 */
	public static final String CLASSIFY_DATA = HOST + "/category";
	/**
	 * 注册
	 */
	public static final String REGISTER_DATA = HOST + "/user/signup";
	/**
	 * 文章列表
	 */
	public static final String ARTICE_LIST = HOST + "/article/list";
	/**
	 * 找回密码
	 */
	public static final String FINDPASSWORD_DATA = HOST + "/user/other/send_pwd_email";
	/**
	 * 地区信息
	 */
	public static final String REGION_DATA = HOST + "/region";
	/**
	 * 店铺评论
	 */
	public static final String COMMENTS_LIST = HOST + "/comments/list";
	/**
	 * 店铺评论 提交
	 */
	public static final String COMMENTS_POST = HOST + "/comments/post";
	
	/**
	 * 团购商品列表
	 */
	public static final String GROUP_GOODS_LIST = HOST + "/group_goods/list";


}
