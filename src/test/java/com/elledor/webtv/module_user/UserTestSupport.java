package com.elledor.webtv.module_user;

import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.user.UserInfoBean;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

/** What the login screen (not in this tree) would store, and a recorder of the bus's events. */
public class UserTestSupport {
    public static void signIn(String sex) {
        CommonUtils c = CommonUtils.getInstance();
        c.setValue("token", "token-13800138000");
        c.setValue("userName", "13800138000");
        c.setValue("nickName", "小明");
        c.setValue("sex", sex);
        c.setValue("email", "xiaoming@example.com");
        c.setValue("headicon", "");
        Hawk.put("login", new Gson().fromJson("{\"username\":\"13800138000\"}", UserInfoBean.class));
    }

    /**
     * ButterKnife's @OnClick ignores clicks until a message on the main looper enables them again; a
     * test that ends before the looper runs leaves them off for the next test in the same sandbox.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static class Events {
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }
}
