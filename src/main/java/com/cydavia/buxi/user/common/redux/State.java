/*
 * String-keyed map of state values; put changes the map in place and chains, while clone copies
 * the map so a reducer can return a changed state and leave the old object as it was.
 */
package com.cydavia.buxi.user.common.redux;

import java.util.HashMap;

public class State implements Cloneable {
    private final HashMap<String, Object> map;

    public State() {
        map = new HashMap<>();
    }

    private State(HashMap<String, Object> map) {
        this.map = map;
    }

    public <T> T get(String key) {
        return (T) map.get(key);
    }

    public State put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    @Override
    public State clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // HashMap.clone is shallow, so the copy holds the same value objects and nested State
        // values stay shared with the original.
        return new State((HashMap<String, Object>) map.clone());
    }

    /**
     * Finds a sub-state by the class's simple name, the same key Reducer.getName gives.
     */
    public State getState(Class<?> clazz) {
        return get(clazz.getSimpleName());
    }
}
