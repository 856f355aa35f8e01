/*
 * Hosts the shop's main screen: a left sliding menu plus five modules picked from a bottom menu,
 * each shown in its own LinearLayout container, with exactly one container visible at a time.
 * onCreate builds the layout, then finds the views and creates the fragments, then registers them.
 * BottomMenuManager calls bottomMenuChildClicked when a menu item is tapped, and LeftFragment
 * calls selectItem, which opens another activity or pushes a fragment onto the home module. The
 * back key goes first to an order search page on top, then pops the fragment back stack, and
 * finally asks whether to quit. Results from child activities forward account edits to the my page
 * or clear the logged-in user.
 */
package cn.melvoto.zlshop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreFrament;
import cn.melvoto.zlshop.fragment.find.FindFragment;
import cn.melvoto.zlshop.fragment.left.LeftFragment;
import cn.melvoto.zlshop.fragment.main.CollectFragment;
import cn.melvoto.zlshop.fragment.main.IntegralCityFragment;
import cn.melvoto.zlshop.fragment.main.MainFragment;
import cn.melvoto.zlshop.fragment.main.NearShopFragment;
import cn.melvoto.zlshop.fragment.main.OrderSearchFragment;
import cn.melvoto.zlshop.fragment.main.ShopCenterFragment;
import cn.melvoto.zlshop.fragment.my.MyFragment;
import cn.melvoto.zlshop.fragment.shop.CartFragment;
import cn.melvoto.zlshop.model.bottommenu.BottomMenuModel;
import cn.melvoto.zlshop.observer.bottommenu.IBottomMenuClickObserver;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.view.bottommenu.BottomMenuManager;
import cn.melvoto.zlshop.view.bottommenu.BottomMenuView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the observer for both the bottom menu and the side menu list, so both menus drive module
 * switching through this one activity.
 */
public class MainActivity extends SlidingFragmentActivity implements IBottomMenuClickObserver, LeftFragment.SLMenuListOnItemClickListener {

    // 首页按钮容器
    private LinearLayout mLinMain = null;

    // 分类按钮容器
    private LinearLayout mLinCategory = null;

    // 发现按钮容器
    public LinearLayout mLinFind = null;

    // 我的按钮容器
    private LinearLayout mLinMy = null;

    // 购物车按钮容器
    private LinearLayout mLinShop = null;

    // 底部菜单
    public BottomMenuView menuView = null;

    // 底部菜单数据集合
    public List<BottomMenuModel> mBottomMenuModels = new ArrayList<BottomMenuModel>();

    // 底部菜单管理器
    public BottomMenuManager mBottomMenuManager = null;

    // 首页Fragment
    private MainFragment mMainFragment = null;

    // 分类Fragment
    private CategoreFrament mCategoreFrament = null;

    // 发现Fragment
    private FindFragment mFindFragment = null;

    // 购物车Fragment
    private CartFragment mShopFragment = null;

    // 我的Fragment
    private MyFragment mMyFragment = null;

    /**
     * Kept after setLayout creates it, so onActivityResult can clear the user shown in the side
     * menu after logout.
     */
    private LeftFragment leftFragment = null;

    // 模块Fragment管理器
    public FragmentManegerUtil mFragmentManegerUtil = null;

    /**
     * Taken from the base class in setLayout; selectItem uses it to close the menu before handling
     * a choice.
     */
    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // The order matters: initView can only find views once setLayout has set the content view,
        // and initData needs those views and fragments.
        setLayout();

        initView();

        initData();
    }

    /**
     * The main content and the behind (menu) layout must both be set before the left menu fragment
     * is placed into R.id.left_menu.
     */
    private void setLayout() {
        //设置主内容
        setContentView(R.layout.activity_main);

        //设置侧滑菜单
        setBehindContentView(R.layout.frame_left_menu);

        mSlidingMenu = getSlidingMenu();
        //设置滑动模式为左滑
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        //设置SlidingMenu滑动时的阴影效果
        mSlidingMenu.setSecondaryShadowDrawable(R.drawable.drawer_shadow);
        // 设置主界面的阴影效果
        mSlidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
        // 设置SlidingMenu动画渐变的范围
        mSlidingMenu.setFadeDegree(0.35f);
        // 设置滑动界面的宽度
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidewidth);

        //绑定侧滑菜单fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fresh LeftFragment replaces whatever sits in the menu container on each onCreate.
        leftFragment = new LeftFragment();
        fragmentTransaction.replace(R.id.left_menu, leftFragment);
        fragmentTransaction.commit();
    }

    private void initView() {
        // All five containers must be found here, because hiddeAllFrl and swichMudel call
        // setVisibility on them unchecked.
        mLinMain = (LinearLayout) findViewById(R.id.lin_main);

        mLinCategory = (LinearLayout) findViewById(R.id.lin_category);

        mLinFind = (LinearLayout) findViewById(R.id.lin_find);

        mLinMy = (LinearLayout) findViewById(R.id.lin_my);

        mLinShop = (LinearLayout) findViewById(R.id.lin_shop);

        menuView = (BottomMenuView) findViewById(R.id.view_bottom_menu);

        // Only the home fragment is given this activity in its constructor.
        mMainFragment = new MainFragment(this);

        mCategoreFrament = new CategoreFrament();

        mFindFragment = new FindFragment();

        mShopFragment = new CartFragment();

        mMyFragment = new MyFragment();
    }

    /**
     * The bottom menu comes first, then the fragments are registered, then every container is
     * hidden and only home is shown, which matches the one menu model created as selected.
     */
    private void initData() {
        initBottomMenuData();

        initMudelFragment();

        // 先隐藏所有的fragment
        hiddeAllFrl();

        // 首页为初始显示的模块
        swichMudel(MudelEnum.MAIN);
    }

    /**
     * 初始化模块Fragment管理器
     */
    private void initMudelFragment() {
        // The util is a shared singleton and must be bound to this activity before any
        // replaceFragment call; swichMudel's SHOP case also relies on this field being set here.
        mFragmentManegerUtil = FragmentManegerUtil.getInstance();
        mFragmentManegerUtil.initActivity(this);

        // Each module fragment is registered under its module enum, with its class name as the
        // tag.
        mFragmentManegerUtil.replaceFragment(mMainFragment, MudelEnum.MAIN, mMainFragment.getClass().getName());

        mFragmentManegerUtil.replaceFragment(mCategoreFrament, MudelEnum.CATEGORY, mCategoreFrament.getClass().getName());

        mFragmentManegerUtil.replaceFragment(mFindFragment, MudelEnum.FIND, mFindFragment.getClass().getName());

        mFragmentManegerUtil.replaceFragment(mShopFragment, MudelEnum.SHOP, mShopFragment.getClass().getName());

        mFragmentManegerUtil.replaceFragment(mMyFragment, MudelEnum.MY, mMyFragment.getClass().getName());
    }

    /**
     * 初始化底部菜单数据
     */
    private void initBottomMenuData() {
        // Clearing first keeps a second call from doubling the five entries.
        mBottomMenuModels.clear();

        // The arguments are the selected icon, the normal icon, the module and whether it starts
        // selected; only home passes true.
        BottomMenuModel mainModel = new BottomMenuModel(R.drawable.bottom_menu_main_selected,
                R.drawable.bottom_menu_main, MudelEnum.MAIN, true);

        BottomMenuModel categoryModel = new BottomMenuModel(R.drawable.bottom_menu_category_selected,
                R.drawable.bottom_menu_category, MudelEnum.CATEGORY, false);

        BottomMenuModel findModel = new BottomMenuModel(R.drawable.bottom_menu_find_selected,
                R.drawable.bottom_menu_find, MudelEnum.FIND, false);

        BottomMenuModel myModel = new BottomMenuModel(R.drawable.bottom_menu_my_selected,
                R.drawable.bottom_menu_my, MudelEnum.MY, false);

        BottomMenuModel shopModel = new BottomMenuModel(R.drawable.bottom_menu_shop_selected,
                R.drawable.bottom_menu_shop, MudelEnum.SHOP, false);

        // The list is added as main, category, find, shop, my (shop before my, unlike the order
        // the models were built in), and this list is what setData receives.
        mBottomMenuModels.add(mainModel);
        mBottomMenuModels.add(categoryModel);
        mBottomMenuModels.add(findModel);
        mBottomMenuModels.add(shopModel);
        mBottomMenuModels.add(myModel);

        mBottomMenuManager = BottomMenuManager.getInstance();
        // Registering this activity is what routes bottom menu taps into bottomMenuChildClicked.
        mBottomMenuManager.registBottomMenuClickObserver(this);//这里注册观察者
        mBottomMenuManager.setOwnContext(this);
        // menuView comes from initView, so this step must run after it.
        mBottomMenuManager.setData(mBottomMenuModels, menuView);
        mBottomMenuManager.updateView();
    }

    /**
     * 底部按钮菜单集合子项目点击接口的实现
     */
    @Override
    public void bottomMenuChildClicked(MudelEnum mudelEnum) {

        // 先隐藏所有的fragment
        hiddeAllFrl();

        // 显示特定的模块
        swichMudel(mudelEnum);

    }


    /**
     * 切换到特定的模块
     *
     * @param mudelEnum 模块枚举类
     */
    public void swichMudel(MudelEnum mudelEnum) {
        // Every module first clears the whole back stack, so pages the side menu pushed onto home
        // are dropped when the user switches modules.
        switch (mudelEnum) {
            case MAIN:
                // 首页
                FragmentManegerUtil.getInstance().popBackStackAll();
                mLinMain.setVisibility(View.VISIBLE);
                break;
            case CATEGORY:
                // 分类
                FragmentManegerUtil.getInstance().popBackStackAll();
                mLinCategory.setVisibility(View.VISIBLE);
                break;
            case FIND:
                // 发现
                FragmentManegerUtil.getInstance().popBackStackAll();
                mLinFind.setVisibility(View.VISIBLE);
                break;
            case SHOP:
                // 购物车
                FragmentManegerUtil.getInstance().popBackStackAll();
                // For the cart only, the fragment is hidden and then shown again through the util
                // before its container becomes visible.
                mFragmentManegerUtil.hideFragment(mShopFragment, this);
                mFragmentManegerUtil.showFragment(mShopFragment, this);
                mLinShop.setVisibility(View.VISIBLE);
                break;
            case MY:
                // 我的
                FragmentManegerUtil.getInstance().popBackStackAll();
                mLinMy.setVisibility(View.VISIBLE);
                break;
            // An unlisted module shows nothing, and because callers hide all containers first, the
            // screen is left with none visible.
            default:
                break;
        }
    }

    /**
     * 隐藏所有的Fragment
     */
    public void hiddeAllFrl() {
        // GONE rather than INVISIBLE, so hidden containers take up no layout space.
        mLinMain.setVisibility(View.GONE);
        mLinCategory.setVisibility(View.GONE);
        mLinFind.setVisibility(View.GONE);
        mLinShop.setVisibility(View.GONE);
        mLinMy.setVisibility(View.GONE);
    }

    /**
     * 订单查询页在最上层时，返回键交给它（网页先后退）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looks up the fragment now shown in the frl_main container; only a back press with an
        // OrderSearchFragment there is intercepted.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.frl_main);
        if (keyCode == KeyEvent.KEYCODE_BACK && top instanceof OrderSearchFragment) {
            ((OrderSearchFragment) top).onKeyDown(keyCode, event);
            // Returning true consumes the press, so the activity's default back handling does not
            // also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按返回键返回上级Fragment，没有上级时询问是否退出
     */
    @Override
    public void onBackPressed() {

        FragmentManager manager = getSupportFragmentManager();

        // Zero entries means no pushed page is left above the current module.
        int count = manager.getBackStackEntryCount();


        // Pops one entry per press; the exit prompt appears only once the stack is empty.
        if (count > 0) {
            manager.popBackStack();
        } else {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage("是否确定退出程序?")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Killing the process after finishing ends the whole app, so state
                            // held in singletons such as FragmentManegerUtil and BottomMenuManager
                            // is also discarded.
                            MainActivity.this.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel does nothing else; the dialog simply closes and the app stays
                        // open.
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    })
                    .show();
        }
    }

    /**
     * 侧滑菜单子项目点击事件接口的实现
     *
     * @param position 当前项目序号
     */
    @Override
    public void selectItem(int position) {
        // The sliding menu is closed first for every position, including ones with no matching
        // case.
        mSlidingMenu.showContent();
        switch (position) {
            // Login opens as a plain activity, with no result expected back.
            case 0:
                //登录或注册
                Intent loginIn = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(loginIn);

                break;
            case 1:
                //我的收藏夹
                hiddeAllFrl();
                swichMudel(MudelEnum.MAIN);
                CollectFragment collectFragment = new CollectFragment();
                FragmentManegerUtil.getInstance().addFragment(collectFragment, MudelEnum.MAIN, "CollectFragment");
                break;
            case 2:
                //积分城
                hiddeAllFrl();
                swichMudel(MudelEnum.MAIN);
                IntegralCityFragment integralCityFragment = new IntegralCityFragment();
                FragmentManegerUtil.getInstance().addFragment(integralCityFragment, MudelEnum.MAIN, "IntegralCityFragment");
                break;
            case 3:
                //商家中心
                hiddeAllFrl();
                swichMudel(MudelEnum.MAIN);
                ShopCenterFragment shopCenterFragment = new ShopCenterFragment();
                FragmentManegerUtil.getInstance().addFragment(shopCenterFragment, MudelEnum.MAIN, "ShopCenterFragment");
                break;
            case 4:
                //订单查询
                hiddeAllFrl();
                swichMudel(MudelEnum.MAIN);
                // onKeyDown hands the back key to this fragment while it is the top fragment in
                // frl_main.
                OrderSearchFragment orderSearchFragment = new OrderSearchFragment();
                FragmentManegerUtil.getInstance().addFragment(orderSearchFragment, MudelEnum.MAIN, "OrderSearchFragment");
                break;
            case 5:
                //附近商家
                hiddeAllFrl();
                swichMudel(MudelEnum.MAIN);
                NearShopFragment nearShopFragment = new NearShopFragment();
                FragmentManegerUtil.getInstance().addFragment(nearShopFragment, MudelEnum.MAIN, "NearShopFragment");
                break;
            case 6:
                //管理员中心
                Intent managerIn = new Intent(MainActivity.this, ManagerActivity.class);
                // Request code 20 marks the manager activity; onActivityResult forwards a result
                // of 100 to the my page only for this code.
                startActivityForResult(managerIn, 20);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 101 from any activity started for a result clears the user in both the my page and the
        // side menu. The support library hands only the my page's own requests on to it.
        switch (resultCode) {
            // A 100 from any request other than 20 is ignored here.
            case 100:
                //侧滑菜单打开的账户管理: 修改的资料交给我的页面提交
                if (requestCode == 20) {
                    mMyFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 101:
                //退出成功
                mMyFragment.setUserData(null);
                mMyFragment.setUser(null);

                // Clearing the side menu as well keeps it from still showing the logged-out user.
                leftFragment.setUserData(null);
                leftFragment.setUser(null);
                break;
            default:
                break;
        }
    }

}
