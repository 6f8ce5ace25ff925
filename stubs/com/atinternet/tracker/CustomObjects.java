// Stand-in for the AT Internet tracker SDK: the custom objects that go with a screen view.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomObjects {
    final List<Map<String, Object>> objects = new ArrayList<>();

    public void add(Map<String, Object> object) {
        objects.add(object);
    }
}
