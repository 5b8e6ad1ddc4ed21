package com.cydavia.buxi.map;

/**
 * The map implementations the app can show. MapState keeps the ordinal, so new types go at the
 * end.
 */
public enum MapType {
    GOOGLE_MAP("Google Map"),
    GOOGLE_MAP_CN("Google Map CN");

    private final String name;

    MapType(String name) {
        this.name = name;
    }

    /**
     * Display name, shown by the map switch in non-release builds.
     */
    public String getName() {
        return name;
    }
}
