// Stand-in for the AT Internet tracker SDK: a screen view, its name, level 2, chapters and custom objects, sent
// through its tracker.
package com.atinternet.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class Screen {
    private final Tracker tracker;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final CustomObjects customObjects = new CustomObjects();

    Screen(Tracker tracker) {
        this.tracker = tracker;
    }

    public void setName(String name) {
        fields.put("name", name);
    }

    public void setLevel2(int level2) {
        fields.put("level2", level2);
    }

    public void setChapter1(String chapter) {
        fields.put("chapter1", chapter);
    }

    public void setChapter2(String chapter) {
        fields.put("chapter2", chapter);
    }

    public void setChapter3(String chapter) {
        fields.put("chapter3", chapter);
    }

    public CustomObjects CustomObjects() {
        return customObjects;
    }

    public void sendView() {
        Map<String, Object> screen = new LinkedHashMap<>(fields);
        if (!customObjects.objects.isEmpty()) {
            screen.put("customObjects", customObjects.objects);
        }
        tracker.send(screen);
    }
}
