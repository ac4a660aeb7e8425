/*
 * Read-only holder filled by Gson by field name. Every field, including the flags, is a String.
 */
package com.elledor.webtv.commonlib.entity.user;

/**
 * 登录用户的信息（用户信息接口的data，登录后存在Hawk的"login"下）。
 */
public class UserInfoBean {
    private String username;// 用户名（手机号）
    private String nickName;
    private String logo;// 头像地址
    private String email;
    /**
     * A string flag; its possible values are not defined in this class.
     */
    private String checked;// 是否已认证
    private String failReason;// 审核失败原因
    private String sex;// M、F 或 C（保密）
    /**
     * The field name, spelled telphone, must match the JSON key exactly for Gson to fill it.
     */
    private String telphone;

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogo() {
        return logo;
    }

    public String getEmail() {
        return email;
    }

    public String getChecked() {
        return checked;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getSex() {
        return sex;
    }

    public String getTelphone() {
        return telphone;
    }
}
