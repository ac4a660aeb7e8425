/*
 * Groups the event types posted on the shared bus; subscribers pick an event by its class, the
 * collect and login events each carry one immutable boolean, and the advert refresh carries
 * nothing.
 */
package com.elledor.webtv.commonlib.utils.eventbus;

/**
 * BusFactory上发送的事件。
 */
public class Event {
    /** 收藏状态改变 */
    public static class CollectMessage {
        /**
         * Set once in the constructor; true means the item is now collected.
         */
        private final boolean collect;

        public CollectMessage(boolean collect) {
            this.collect = collect;
        }

        public boolean isCollect() {
            return collect;
        }
    }

    /** 首页广告开关改变，首页重新加载广告 */
    public static class HomeAdvRefresh {
    }

    /** 登录状态改变 */
    public static class LoginMessage {
        private final boolean login;

        public LoginMessage(boolean login) {
            this.login = login;
        }

        public boolean isLogin() {
            return login;
        }
    }
}
