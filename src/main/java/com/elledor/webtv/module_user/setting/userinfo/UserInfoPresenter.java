/*
 * Relays in both directions: the activity calls the request methods, which go to the model, and
 * the model calls the callbacks, which go to the activity. It holds the concrete UserInfoActivity,
 * and its constructor creates its own model with itself as target, so each activity has one
 * presenter and each presenter one model.
 */
package com.elledor.webtv.module_user.setting.userinfo;

import com.elledor.webtv.commonlib.entity.user.UserInfoBean;

public class UserInfoPresenter implements UserInfoContract.UserInfoPresenter {
    private UserInfoActivity activity;
    private UserInfoModel model;
    public UserInfoPresenter(UserInfoActivity activity){
        this.activity=activity;
        // Passing this makes every model callback come back through this presenter.
        this.model=new UserInfoModel(this);
    }

    @Override
    public void onHeadUploadSuccess() {
        activity.onHeadUploadSuccess();
    }

    @Override
    public void onProfileUpdateSuccess() {
        activity.onProfileUpdateSuccess();
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {
        activity.onUserInfoLoaded(userInfo);

    }

    @Override
    public void onProfileError(String errMsg) {
        activity.onProfileError(errMsg);
    }

    @Override
    public void onHeadUploadError(String errMsg) {
        activity.onHeadUploadError(errMsg);
    }

    @Override
    public void onUserInfoError(String errMsg) {
        activity.onUserInfoError(errMsg);
    }

    /**
     * Request methods pass arguments through unchanged; the activity has already turned sex into
     * its code.
     */
    @Override
    public void saveProfile(String sex, String email, String nickName) {
        model.saveProfile(sex, email, nickName);
    }

    @Override
    public void fetchUserInfo(String username) {
        model.fetchUserInfo(username);
    }


    @Override
    public void uploadHead(String binaryData) {
         model.uploadHead(binaryData);
    }
}
