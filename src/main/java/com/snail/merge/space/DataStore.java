package com.snail.merge.space;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's host (the phone's SDK wrapper, or the desktop host): state map, ads and tracking.
 */
public interface DataStore {
    /** Live host state: "isNetworkOK" and "language". */
    ObjectMap<String, Object> getValues();

    /** Shows an interstitial at the position if one is ready. */
    void removeValue(int screenType);

    /** Refreshes the state map. */
    void clear();

    /** Preloads an interstitial. */
    void setCount(int editTextTags);

    /** Shows a rewarded video; the result goes to the AdStateListener with videoAdPosition. */
    void setPair(int positionId, int videoAdPosition);

    void setItem(AdStateListener callback);

    /** Tracks a task event. */
    void setName(String plane);

    void setIntValue(String key, int value);

    boolean setFlag(String s, boolean b);

    /** The app's version name. */
    String getName();

    /** Tracks that loading finished. */
    void reset();

}
