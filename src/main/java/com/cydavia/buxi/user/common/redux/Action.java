/*
 * Carries action data in a string-keyed map; put returns the action for chaining, and get casts
 * each value unchecked to the caller's type.
 */
package com.cydavia.buxi.user.common.redux;

import java.util.HashMap;

public class Action {
    HashMap<String, Object> map = new HashMap<>();

    public <T> T get(String key) {
        return (T) map.get(key);
    }

    public Action put(String key, Object value) {
        map.put(key, value);
        return this;
    }
}
