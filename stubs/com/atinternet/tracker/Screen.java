// Stand-in for the AT Internet tracker's screen (com.atinternet.tracker), which no registry serves: its name, level 2,
// chapters and custom objects; sendView hands it to its tracker.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Screen {

    private final Tracker tracker;
    public String name;
    public int level2;
    public String chapter1;
    public String chapter2;
    public String chapter3;
    public final List<Map<String, Object>> customObjects = new ArrayList<Map<String, Object>>();

    Screen(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen setName(String name) {
        this.name = name;
        return this;
    }

    public Screen setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    public Screen setChapter1(String chapter1) {
        this.chapter1 = chapter1;
        return this;
    }

    public Screen setChapter2(String chapter2) {
        this.chapter2 = chapter2;
        return this;
    }

    public Screen setChapter3(String chapter3) {
        this.chapter3 = chapter3;
        return this;
    }

    public CustomObjects CustomObjects() {
        return new CustomObjects(customObjects);
    }

    public void sendView() {
        tracker.views.add(this);
    }
}
