// Stand-in for the phone's SDK host (SnailSdkWrapper) on the desktop: no ads, videos count as watched.
package com.snail.merge.space;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * Does what the phone host does, minus ads: a rewarded video is reported as watched on the
 * game thread, interstitials show nothing, and tracking goes to the log.
 */
public class DesktopHost implements DataStore {
    /**
     * Key/value map the game reads through getValues; it is returned as the live field rather than
     * a copy, so callers see later puts.
     */
    private final ObjectMap<String, Object> values = new ObjectMap<>();
    private AdStateListener listener;

    public DesktopHost() {
        // Seeds the two keys at construction so they exist before the game's first read.
        clear();
    }

    @Override
    public ObjectMap<String, Object> getValues() {
        return values;
    }

    @Override
    public void removeValue(int screenType) {
    }

    @Override
    public void clear() {
        // clear() only puts these two keys again and removes nothing else from the map.
        values.put("isNetworkOK", true);
        values.put("language", Locale.getDefault().getLanguage());
    }

    @Override
    public void setCount(int editTextTags) {
    }

    @Override
    public void setPair(int positionId, int videoAdPosition) {
        // The reward is posted to the game thread at once, so on desktop every video counts as
        // finished with no delay; it is dropped when setItem has set no listener.
        Gdx.app.postRunnable(() -> {
            if (listener != null) listener.onVideoAdFinish(videoAdPosition, "finish");
        });
    }

    @Override
    public void setItem(AdStateListener callback) {
        listener = callback;
    }

    @Override
    public void setName(String event) {
        Gdx.app.log("DesktopHost", "finishTask " + event);
    }

    @Override
    public void setIntValue(String key, int value) {
        Gdx.app.log("DesktopHost", "finishTask " + key + " " + value);
    }

    /** Flags ("testmode", "isLog") come from -D system properties. */
    @Override
    public boolean setFlag(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        // An absent property gives defaultValue, and any present value other than true (case
        // ignored) gives false; for example, -Dtestmode=yes gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public String getName() {
        String version = DesktopHost.class.getPackage().getImplementationVersion();
        return version != null ? version : "1.0"; // run from classes: AndroidManifest.xml's versionName
    }

    @Override
    public void reset() {
        Gdx.app.log("DesktopHost", "loading finished");
    }
}
