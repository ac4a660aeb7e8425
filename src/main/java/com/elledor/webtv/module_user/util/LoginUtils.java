/*
 * Decides whether the user is logged in and reports it through LoginCallBack: no stored token
 * means logged out at once, otherwise the token and user name go to the server's token check.
 */
package com.elledor.webtv.module_user.util;

import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.module_user.common.UserUrl;

/**
 * 登录状态：没有token时未登录；有token时问服务器它是否仍然有效。
 */
public class LoginUtils {

    public interface LoginCallBack {
        void onError(String error);

        void onResult(boolean isLogin);
    }

    public static void checkLogin(final LoginCallBack callBack) {
        String token = CommonUtils.getInstance().getToken();
        if (StringUtils.isEmpty(token)) {
            // Answered at once on the calling thread, before any network work.
            callBack.onResult(false);
            return;
        }
        EasyHttp.post(UserUrl.CHECK_TOKEN)
                .params("token", token)
                .params("username", CommonUtils.getInstance().getUserName())
                .execute(new SimpleCallBack<Boolean>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed check reaches onError rather than onResult(false), so callers
                        // can tell an unknown state from a logged-out one.
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean valid) {
                        // A null answer counts as not logged in.
                        callBack.onResult(Boolean.TRUE.equals(valid));
                    }
                });
    }
}
