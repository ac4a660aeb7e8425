/*
 * Hands out EventBus's default instance, so every poster and subscriber using it share one bus.
 */
package com.elledor.webtv.commonlib.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * App内的事件总线（EventBus，订阅方法用@Subscribe）。
 */
public class BusFactory {
    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
