/*
 * Controller description filled by read, with lookups from a stored page id and from a page name
 * to the page index.
 */
package com.ui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

/** A controller as stored in a component: its name, pages (numeric id and name) and the initial page. */
class ControllerData {
    String defaultPage;
    String[] pageNames;
    ObjectIntMap<String> pageIds = new ObjectIntMap<>();
    IntIntMap pageList = new IntIntMap();
    int initialPage;

    /** S name, short page count, per page (int id, S name), short initial page (-1 none). */
    void read(DataReader reader) {
        defaultPage = reader.readString();
        int n = reader.readShort();
        pageNames = new String[n];
        for (int i = 0; i < n; i++) {
            // Both maps point to the page's position in pageNames; a repeated id or name keeps the
            // later index.
            pageList.put(reader.readInt(), i);
            pageNames[i] = reader.readString();
            pageIds.put(pageNames[i], i);
        }
        initialPage = reader.readShort();
    }
}
