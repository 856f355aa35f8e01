/*
 * Side menu panel that shows the signed-in user's avatar, nickname and balance, and forwards taps
 * on its entries to the host activity as numeric positions. onAttach binds the activity as the
 * SLMenuListOnItemClickListener. When LoginUtil reports a login, onStart builds a SessionBean from
 * the stored sid and uid and calls postUserData. It also loads the avatar file named after the
 * uid. postUserData posts the session on a TerminableThreadPool worker and parses the reply on the
 * UI thread. On success it stores the User, saves it through BaseApplication and fills the labels
 * via setUserData. The user field decides whether an avatar tap means position 6 or 0.
 */
package cn.melvoto.zlshop.fragment.left;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.BaseApplication;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.SessionBean;
import cn.melvoto.zlshop.bean.User;
import cn.melvoto.zlshop.bean.request.UserInfoRequest;
import cn.melvoto.zlshop.bean.result.UserInfoResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LoginUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.circle.CircularImage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 菜单列表
 *
 */
public class LeftFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "LeftFragment";

    private CircularImage ivLeftHeadImg;//头像

    private TextView tvUserName;//用户昵称

    private TextView tvUserNum;//用户余额

    private ImageView  ivLeftCollect;//商品收藏

    private ImageView ivLeftPoint;//积分详情

    private ImageView ivLeftShopCenter;//商家中心

    private ImageView ivLeftTransfer;//钻石互转

    private ImageView ivLeftNearBy;//我的附近

    /**
     * Non-null only after a successful info reply or a setUser call; cleared when the server
     * reports error code 100.
     */
    private User user;

    /**
     * Written on the worker thread and read in the UI runnable; reset to null when the post
     * throws, so an earlier reply is not parsed again.
     */
    private String myUserDataResult = null;
    private TerminableThreadPool mTerminableThreadPool = null;

    @Override
    public void onAttach(Activity activity) {
        // The cast fails when the host activity does not implement the callback interface; that
        // failure is rethrown as ClassCastException, so the fragment cannot attach without a
        // callback.
        try {
            mCallback = (SLMenuListOnItemClickListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnResolveTelsCompletedListener");
        }
        super.onAttach(activity);
    }
    private SLMenuListOnItemClickListener mCallback;

    /**
     * Positions sent: 0 avatar without a user, 1 collect, 2 points, 3 shop centre, 4 transfer, 5
     * nearby, 6 avatar with a loaded user.
     */
    public interface SLMenuListOnItemClickListener {
        public void selectItem(int pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_left, null);

        ivLeftHeadImg=(CircularImage)view.findViewById(R.id.ivLeftHeadImg);
        ivLeftHeadImg.setOnClickListener(this);

        tvUserName=(TextView)view.findViewById(R.id.tvUserName);
        tvUserNum=(TextView)view.findViewById(R.id.tvUserNum);


        ivLeftCollect=(ImageView)view.findViewById(R.id.ivLeftCollect);
        ivLeftCollect.setOnClickListener(this);

        ivLeftPoint=(ImageView)view.findViewById(R.id.ivLeftPoint);
        ivLeftPoint.setOnClickListener(this);

        ivLeftShopCenter=(ImageView)view.findViewById(R.id.ivLeftShopCenter);
        ivLeftShopCenter.setOnClickListener(this);

        ivLeftTransfer=(ImageView)view.findViewById(R.id.ivLeftTransfer);
        ivLeftTransfer.setOnClickListener(this);

        ivLeftNearBy=(ImageView)view.findViewById(R.id.ivLeftNearBy);
        ivLeftNearBy.setOnClickListener(this);

        return view;

    }

    @Override
    public void onStart() {

        /**
         * 如果登录了  获取用户信息
         */
        Log.d(TAG,"onStartonStartonStartonStartonStartonStart");
        // The info request runs only when logged in; sid and uid default to empty strings if they
        // are missing from the "sp_user" preferences.
        if(LoginUtil.isLogin(getActivity())){
            SessionBean sb = new SessionBean();

            Session s = new Session();
            s.setSid(SharedPreferenceManager.read(getActivity(),"sp_user","pref_key_sid",""));
            s.setUid(SharedPreferenceManager.read(getActivity(),"sp_user","pref_key_uid",""));
            sb.setSession(s);

            postUserData(sb);
        }

        /**
         * read the headimg
         */
        String uid = SharedPreferenceManager.read(getActivity(),"sp_user","pref_key_uid","head");

        Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/zhiliao" + "/"+uid+".jpg");
        // decodeFile returns null for a missing or undecodable file, which falls back to the
        // bundled default avatar.
        if(bmp!=null){
            ivLeftHeadImg.setImageBitmap(bmp);
        }else {
            ivLeftHeadImg.setImageResource(R.drawable.icon_left_headimg);
        }

        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivLeftHeadImg://头像
                // user is filled only when postUserData's reply arrives, so an avatar tap before
                // then sends position 0 even for a logged-in account.
                if(user!=null) {
                    if (mCallback != null) {
                        mCallback.selectItem(6);
                    }
                }else {
                    if (mCallback != null) {
                        mCallback.selectItem(0);
                    }
                }
                break;
            case R.id.ivLeftCollect:
                if (mCallback != null) {
                    mCallback.selectItem(1);
                }
                break;
            case R.id.ivLeftPoint:
                if (mCallback != null) {
                    mCallback.selectItem(2);
                }
                break;
            case R.id.ivLeftShopCenter:
                if (mCallback != null) {
                    mCallback.selectItem(3);
                }
                break;
            case R.id.ivLeftTransfer:
                if (mCallback != null) {
                    mCallback.selectItem(4);
                }
                break;
            case R.id.ivLeftNearBy:
                if (mCallback != null) {
                    mCallback.selectItem(5);
                }
                break;
        }
    }

    public void postUserData(final SessionBean sessionBean){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    UserInfoRequest request = new UserInfoRequest();
                    Gson gson=new Gson();
                    // The whole SessionBean, with its nested session holding sid and uid, is
                    // serialized as the request JSON.
                    String js=gson.toJson(sessionBean);
                    request.setJson(js);

                    myUserDataResult=new PostUtils().sendPost("https://shop.example/app/?url=/user/info", request);
                }catch (Exception e){
                    myUserDataResult = null;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if(!TextUtils.isEmpty(myUserDataResult)){
                            Gson gson=new Gson();
                            Type listType = new TypeToken<UserInfoResult>(){}.getType();
                            UserInfoResult userResult = null;
                            try {
                                // Malformed JSON leaves userResult null, which the next check
                                // reports as a failed network request.
                                userResult = gson.fromJson(myUserDataResult, listType);
                            } catch (JsonSyntaxException e) {
                            }
                            // A reply without a status object is treated the same as unreadable
                            // JSON.
                            if (userResult == null || userResult.getStatus() == null) {
                                Toast.makeText(getActivity().getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            } else if(userResult.getStatus().isAvailable()){
                                user=userResult.getData();
                                // The user is persisted before the labels are updated, so stored
                                // data and screen stay in step after each successful reply.
                                BaseApplication.savaUserPre(getActivity(),user);
                                setUserData(user);
                                Log.d(TAG, "cmd:" + userResult.getData().toString());
                            }else{//错误
                                Toast.makeText(getActivity().getApplicationContext(), userResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                                // Code 100 marks an expired session: user is cleared so the avatar
                                // tap falls back to position 0, while the labels keep their
                                // previous text.
                                if(userResult.getStatus().getError_code()==100){//100为过期
                                    user=null;
                                    Toast.makeText(getActivity().getApplicationContext(), "账号过期请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            }


                        }
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();

    }

    public void setUserData(User user){
        // A null user shows an empty name and a balance of "0".
        if(user!=null){
            tvUserName.setText(user.getNick_name());
            tvUserNum.setText(user.getUser_money());
        }else{
            tvUserName.setText("");
            tvUserNum.setText("0");
        }
    }
    /**
     * Sets the field only; the labels change only when setUserData is called.
     */
    public void setUser(User user){
        this.user=user;
    }
}
