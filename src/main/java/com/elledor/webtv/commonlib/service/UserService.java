/*
 * ARouter provider that CommonUtils looks up by this interface to check login without depending on
 * the user module directly.
 */
package com.elledor.webtv.commonlib.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elledor.webtv.basiclib.base.BaseFragment;
import com.elledor.webtv.commonlib.utils.inter.HomeActivityInterface;

/**
 * 用户模块对外的服务（ARouter），由用户模块实现。
 */
public interface UserService extends IProvider {
    void checkUserLogin(LoginCallBack callBack);

    BaseFragment getUserCenterFragment(HomeActivityInterface homeActivityInterface);

    String getUserPhone();

    /**
     * onError reports a failed check, and onResult gives the login state once the check has
     * succeeded.
     */
    interface LoginCallBack {
        void onError(String msg);

        void onResult(boolean isLogin);
    }
}
