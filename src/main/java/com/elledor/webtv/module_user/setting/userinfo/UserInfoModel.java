/*
 * Sends the three profile requests with EasyHttp and reports each outcome back to the presenter.
 * saveProfile and fetchUserInfo build a query-style string, encrypt it with DESedeUtil using a
 * time-based sign, and add the same timestamp to the URL; uploadHead posts plain form params. The
 * only state kept is the presenter reference.
 */
package com.elledor.webtv.module_user.setting.userinfo;

import android.net.Uri;

import com.google.gson.Gson;
import com.elledor.webtv.basiclib.utils.DESedeUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.callback.SimpleCallBack;
import com.elledor.webtv.basiclib.utils.network.exception.ApiException;
import com.elledor.webtv.basiclib.utils.network.model.ApiResult;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.user.UserInfoBean;
import com.elledor.webtv.module_user.common.UserUrl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoModel  implements UserInfoContract.UserInfoModel   {
    private UserInfoPresenter  presenter;
    public  UserInfoModel(UserInfoPresenter presenter){
        this.presenter=presenter;
    }



    @Override
    public void saveProfile(String sex, String email, String nickName) {
        // 保存除头像外的其他用户资料
        String mobile = CommonUtils.getInstance().getUserName();
        // 时间签名
        String systemTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // The timestamp wrapped in a fixed prefix and suffix. The same string is the DESede key
        // for the body and is passed to timeSign.
        final String timeSign = "YOUR_SIGN_PREFIX"+ systemTime +"YOUR_SIGN_SUFFIX";

        // Email and nickname are passed through Uri.encode because they may hold characters such
        // as & or =. Sex is already a one-letter code, and username is sent as is.
        String params = "siteId=" + CommonUtils.getInstance().getSiteId() + "&sex=" + sex + "&email=" + Uri.encode(email) + "&nickname=" + Uri.encode(nickName) + "&username=" + mobile;
        String url =  UserUrl.SAVE_PROFILE + "?timestamp=" + systemTime;
        EasyHttp.post(url)
                .upString(DESedeUtil.encrypt(timeSign, params))
                .encrypted(true)
                .timeSign(timeSign)


                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        presenter.onProfileError("网络异常，修改信息失败！");
                    }
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        // The raw string is parsed by hand into ApiResult. Only code 200 counts as
                        // success; any other code gives the same generic error as a network
                        // failure.
                        ApiResult apiResult = gson.fromJson(s, ApiResult.class);
                        if (apiResult.getCode() == 200){
                            presenter.onProfileUpdateSuccess();
                        }else {
                            presenter.onProfileError("网络异常，修改信息失败！");
                        }
                    }
                });
    }

    @Override
    public void fetchUserInfo(String username) {
        // 时间签名
        String systemTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        final String timeSign = "YOUR_SIGN_PREFIX"+ systemTime +"YOUR_SIGN_SUFFIX";

        String params = "siteId=" + CommonUtils.getInstance().getSiteId() + "&username=" + username;
        String url =  UserUrl.USER_INFO + "?timestamp=" + systemTime;
        EasyHttp.post(url)
                .upString(DESedeUtil.encrypt(timeSign, params))
                .encrypted(true)
                .timeSign(timeSign)
                .execute(new SimpleCallBack<UserInfoBean>() {
                    @Override
                    public void onError(ApiException e) {
                        presenter.onUserInfoError("网络异常，用户信息更新失败！");
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfo) {
                        presenter.onUserInfoLoaded(userInfo);
                    }
                });
    }

    @Override
    public void uploadHead(String binaryData) {
        String mobile = CommonUtils.getInstance().getUserName();
        // Unlike the other two requests, this one is sent unencrypted and without a timestamp, as
        // plain username and logo params.
        EasyHttp.post(UserUrl.UPDATE_LOGO)
                .params("username",mobile)
                .params("logo",binaryData)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        presenter.onHeadUploadError("网络异常，头像上传失败！");
                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        ApiResult apiResult = gson.fromJson(s, ApiResult.class);
                        // A non-200 code is reported with a parse-error message, which differs
                        // from the network-error message in onError.
                        if (apiResult.getCode() == 200){
                            presenter.onHeadUploadSuccess();
                        }else {
                            presenter.onHeadUploadError("解析出错，头像上传失败！");
                        }

                    }
                });

    }
}
