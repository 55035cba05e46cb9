package com.teltevan.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the question-id to answer map so it can travel in a Bundle.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
