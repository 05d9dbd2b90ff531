/*
 * Carries a type string through EventBus; logout posts "loginout".
 */
package com.alvatix.yinuo.gy.model;

import java.io.Serializable;

public class RefreshMessageEvent implements Serializable {

    public String type;

    public RefreshMessageEvent(String type) {
        this.type = type;
    }
}
