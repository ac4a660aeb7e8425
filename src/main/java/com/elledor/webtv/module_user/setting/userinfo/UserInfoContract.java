/*
 * Defines the three MVP roles for the profile-edit screen. The view receives outcomes, the model
 * sends requests, and the presenter has both the request methods and the callbacks so it can relay
 * between them. Each request (head upload, profile save and user info fetch) has a success
 * callback and an error callback.
 */
package com.elledor.webtv.module_user.setting.userinfo;

import com.elledor.webtv.commonlib.entity.user.UserInfoBean;

public interface UserInfoContract {
    interface UserInfoView {
        void onHeadUploadSuccess();// 头像上传成功
        void onProfileUpdateSuccess();// 信息修改成功
        void onUserInfoLoaded(UserInfoBean userInfo); // 信息修改成功之后更新用户信息
        void onProfileError(String errMsg);
        void onHeadUploadError(String errMsg);
        void onUserInfoError(String errMsg);
    }

    interface UserInfoModel {
        /**
         * binaryData is the Base64 text of the picked bitmap, made by the activity.
         */
        void uploadHead(String binaryData); // 上传头像
        void saveProfile(String sex, String email, String nickName); // 保存除头像外的其他用户资料
        void fetchUserInfo(String username); // 修改信息后重新拉取用户信息
    }

    interface UserInfoPresenter {
        void onHeadUploadSuccess();// 头像上传成功
        void uploadHead(String binaryData);

        void onProfileUpdateSuccess();// 信息修改成功
        void saveProfile(String sex, String email, String nickName);

        void onUserInfoLoaded(UserInfoBean userInfo); // 信息修改成功之后更新用户信息
        void fetchUserInfo(String username); // 修改信息后重新拉取用户信息

        void onProfileError(String errMsg);
        void onHeadUploadError(String errMsg);
        void onUserInfoError(String errMsg);
    }
}
