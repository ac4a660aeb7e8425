/*
 * Implements the shared user service for other modules and is registered with ARouter under a
 * route path, so callers reach it through the router. Login checks are handed to LoginUtils and
 * each result or error is passed on unchanged to the caller's callback. The user-center screen
 * comes from a factory method, and the phone number is read from app config.
 */
package com.elledor.webtv.module_user.serviceimp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elledor.webtv.basiclib.base.BaseFragment;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.config.AppConfigUtil;
import com.elledor.webtv.commonlib.utils.inter.HomeActivityInterface;
import com.elledor.webtv.module_user.home.UserCenterFragment;
import com.elledor.webtv.module_user.util.LoginUtils;

@Route(path = "/user/userInfo")
public class UserServiceImpl implements UserService {
    private Context mContext;

    /**
     * 检测是否已经登录
     */
    @Override
    public void checkUserLogin(final LoginCallBack callback) {
        // Adapts LoginUtils' callback type to the UserService one; nothing is filtered or changed
        // on the way.
        LoginUtils.checkLogin(new LoginUtils.LoginCallBack() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResult(boolean isLogin) {
                callback.onResult(isLogin);
            }
        });
    }

    /**
     * 获取用户中心fragment
     *
     */
    @Override
    public BaseFragment getUserCenterFragment(HomeActivityInterface homeActivityInterface) {
        return UserCenterFragment.newInstance(homeActivityInterface);
    }

    @Override
    public String getUserPhone() {
        // Reads the config entry "userName" and casts it to String; any other stored type throws
        // ClassCastException.
        return (String) AppConfigUtil.getInstance().getConfig("userName");
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
