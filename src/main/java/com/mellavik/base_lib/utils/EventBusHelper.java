/*
 * Wraps the default EventBus so that register and unregister check isRegistered first, which turns
 * repeated calls into no-ops. MessageEvent objects are posted as normal or sticky events.
 */
package com.mellavik.base_lib.utils;

import com.mellavik.base_lib.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装，重复注册与未注册的注销都被忽略
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(MessageEvent event) {
        // A sticky event stays stored in EventBus and is also delivered to subscribers that
        // register later.
        EventBus.getDefault().postSticky(event);
    }
}
