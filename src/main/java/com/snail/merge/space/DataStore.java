package com.snail.merge.space;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Store contract: names and flags can be set with either string or int keys.
 */
public interface DataStore {
    ObjectMap<String, Object> getValues();

    void removeValue(int screenType);

    void clear();

    void setName(int editTextTags);

    void setValue(int key, int value);

    void setCallback(StoreCallback callback);

    void setName(String plane);

    void setName(String key, int value);

    boolean setFlag(String s, boolean b);

    String getName();

    void reset();

}
