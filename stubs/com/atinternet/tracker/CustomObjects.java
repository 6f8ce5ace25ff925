// Stand-in for the AT Internet tracker's custom objects of a screen (com.atinternet.tracker), which no registry serves.
package com.atinternet.tracker;

import java.util.List;
import java.util.Map;

public class CustomObjects {

    private final List<Map<String, Object>> objects;

    CustomObjects(List<Map<String, Object>> objects) {
        this.objects = objects;
    }

    public void add(Map<String, Object> object) {
        objects.add(object);
    }
}
