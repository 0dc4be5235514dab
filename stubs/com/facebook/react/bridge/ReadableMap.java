// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap extends HashMap<String, Object> {
    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    public String getString(String name) {
        return (String) get(name);
    }
}
