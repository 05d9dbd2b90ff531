package com.alvatix.yinuo.misc.bean;

/**
 * EventBus payload naming where the screens should return to, such as "returnMain" or
 * "returnLogin".
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
