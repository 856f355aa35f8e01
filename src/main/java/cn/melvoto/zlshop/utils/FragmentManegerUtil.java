/*
 * Singleton that maps each MudelEnum tab to its container view in MainActivity and runs
 * support-library fragment transactions there: replace, add with a back-stack entry, pop, and
 * show-one-while-hiding-the-rest. initActivity must be called before the module-based methods,
 * because they read the stored activity. showOneFragment reads the manager's list of added
 * fragments through reflection to decide what to hide and whether to add.
 */
package cn.melvoto.zlshop.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.enums.MudelEnum;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment容器管理类
 */
public final class FragmentManegerUtil {

    /**
     * Created lazily and shared app-wide, together with the activity stored in it.
     */
    private static FragmentManegerUtil sInstance = null;

    /**
     * Starts null. Only addModuleFragment checks it. replace, pop, popBackStackAll and
     * showOneFragment(fragment, mudelEnum) need initActivity to have run first.
     */
    private MainActivity mFragmentActivity = null;

    private FragmentManegerUtil() {
    }

    public static FragmentManegerUtil getInstance() {
        if (sInstance == null) {
            synchronized (FragmentManegerUtil.class) {
                if (sInstance == null) {
                    sInstance = new FragmentManegerUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Overwrites any earlier activity; the most recent call wins.
     */
    public void initActivity(MainActivity activity) {
        mFragmentActivity = activity;
    }

    /**
     * 替换Fragment
     */
    public void replaceFragment(Fragment fragment,MudelEnum mudelEnum,String tag) {

        // Each of the five modules has its own container id. Any other value does nothing.
        switch (mudelEnum) {
            case MAIN:
                replaceModuleFragment(fragment, R.id.frl_main, tag);
                break;
            case CATEGORY:
                replaceModuleFragment(fragment, R.id.frl_category, tag);
                break;
            case FIND:
                replaceModuleFragment(fragment, R.id.frl_find, tag);
                break;
            case SHOP:
                replaceModuleFragment(fragment, R.id.frl_shop, tag);
                break;
            case MY:
                replaceModuleFragment(fragment, R.id.frl_my, tag);
                break;

            default:
                break;
        }
    }

    private void replaceModuleFragment(Fragment fragment, int resource, String tag) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is stored under tag and no back-stack entry is added, so Back will not
        // bring back the fragment it replaced.
        ft.replace(resource, fragment, tag);
        ft.commit();
    }

    /**
     * 添加Fragemnt
     */
    public void addFragment(Fragment fragment,MudelEnum mudelEnum,String tag) {

        switch (mudelEnum) {
            case MAIN:
                addModuleFragment(fragment, R.id.frl_main, tag);
                break;
            case CATEGORY:
                addModuleFragment(fragment, R.id.frl_category, tag);
                break;
            case FIND:
                addModuleFragment(fragment, R.id.frl_find, tag);
                break;
            case SHOP:
                addModuleFragment(fragment, R.id.frl_shop, tag);
                break;
            case MY:
                addModuleFragment(fragment, R.id.frl_my, tag);
                break;
            default:
                break;
        }
    }

    private void addModuleFragment(Fragment fragment, int resource, String tag) {
        if(mFragmentActivity!=null) {
            FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The back-stack entry is named by tag, but the fragment is added without a tag, so it
            // cannot be found by that tag.
            ft.addToBackStack(tag);
            ft.add(resource, fragment);
            ft.commit();
        }
    }

    /**
     * 返回: 在MainActivity中弹出该页, 在单独的Activity中关闭那个Activity
     */
    public void back(Fragment fragment, MudelEnum mudelEnum) {
        // The fragment must be attached. Inside MainActivity only the top back-stack entry is
        // popped; any other activity is finished.
        if (fragment.getActivity() instanceof MainActivity) {
            popBackStack(mudelEnum);
        } else {
            fragment.getActivity().finish();
        }
    }

    /**
     * 弹出最后一个（最近）的Fragment
     */
    public void popBackStack(MudelEnum mudelEnum) {

        // The module only picks a case. popBackStackFragment ignores the container id it receives.
        switch (mudelEnum) {
            case MAIN:
                popBackStackFragment(R.id.frl_main);
                break;
            case CATEGORY:
                popBackStackFragment(R.id.frl_category);
                break;
            case FIND:
                popBackStackFragment(R.id.frl_find);
                break;
            case SHOP:
                popBackStackFragment(R.id.frl_shop);
                break;
            case MY:
                popBackStackFragment(R.id.frl_my);
                break;

            default:
                break;
        }
    }

    private void popBackStackFragment(int resource) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        // Pops the newest entry of the whole manager, whichever container it belongs to. The pop
        // is queued, not run right away.
        fm.popBackStack();
    }

    /**
     * 移除Activity的所有Fragment
     * 移除后不在返回原先的任何Fragment
     */
    public void popBackStackAll() {
        FragmentManager manager = mFragmentActivity.getSupportFragmentManager();
        // The count is read once and one pop is queued per entry. For example, 3 entries means 3
        // pops, which empty the stack.
        int count = manager.getBackStackEntryCount();

        for (int i = 0; i < count; i++) {
            manager.popBackStack();
        }
    }

    public void showOneFragment(Fragment fragment, MudelEnum mudelEnum){

        switch (mudelEnum) {
            case MAIN:
                showOneFragment(fragment,mFragmentActivity,R.id.frl_main);
                break;
            case CATEGORY:
                showOneFragment(fragment,mFragmentActivity,R.id.frl_category);
                break;
            case FIND:
                showOneFragment(fragment,mFragmentActivity,R.id.frl_find);
                break;
            case SHOP:
                showOneFragment(fragment,mFragmentActivity,R.id.frl_shop);
                break;
            case MY:
                showOneFragment(fragment,mFragmentActivity,R.id.frl_my);
                break;

            default:
                break;
        }
    }



    /**
     * Shows the fragment inside container id. It hides every added fragment, adds the fragment if
     * it is missing, then shows it. Each step commits its own transaction.
     */
    public void showOneFragment(Fragment fragment, FragmentActivity activity,int id) {
        //显示只有一个Fragment子项的代码是：先将所有Fragment隐藏，再显示要显示的Fragment项。如果当前要显示的Fragment还未添加，则先添加然后再显示。
        for(int i = 0;i<getFragments(activity).size();i++){
            hideFragment(getFragments(activity).get(i),activity);
        }
        if (!getFragments(activity).contains(fragment)) {
            addFragment(fragment, activity,id);
        }
        showFragment(fragment, activity);
    }

    // support-v4 r7 的 FragmentManager 不公开 getFragments()：读它已添加的 Fragment 列表
    @SuppressWarnings("unchecked")
    private static List<Fragment> getFragments(FragmentActivity activity) {
        try {
            // getDeclaredField searches only the manager's concrete class, not its superclasses.
            // Any failure lands in the catch.
            Field added = activity.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
            added.setAccessible(true);
            List<Fragment> fragments = (List<Fragment>) added.get(activity.getSupportFragmentManager());
            // Returns the manager's own list object. A null field or any reflection error gives an
            // empty list, so nothing is hidden and the fragment is always added.
            return fragments != null ? fragments : new ArrayList<Fragment>();
        } catch (Exception e) {
            return new ArrayList<Fragment>();
        }
    }

    public void addFragment(Fragment fragment, FragmentActivity activity,int id){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added without a tag and without a back-stack entry.
        fragmentTransaction.add(id,fragment);
        fragmentTransaction.commit();
    }

    public void showFragment(Fragment fragment, FragmentActivity activity){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public void hideFragment(Fragment fragment, FragmentActivity activity){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }
}
