/*
 * Registry of listeners grouped by event name, where delivery waits for update. dispatch and
 * setSticky only store an event's arguments. update then calls each listener of every stored event
 * in subscription order and removes the event. subscribe and its aliases add a key's listener, and
 * post and its aliases remove a key from every event. Changes made while update is delivering are
 * queued and applied after delivery, so no listener map changes while it is being iterated.
 */
package com.snail.merge.space;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public class EventBus {
    /**
     * Declared as ObjectMap but built as OrderedMap. Each inner map holds one listener per key.
     */
    ObjectMap<EventName, OrderedMap<Object, Listener>> listeners = new OrderedMap<>();
    Array<PendingEvent> pendingAdds = new Array<>();
    Array<PendingEvent> pendingPosts = new Array<>();
    OrderedMap<EventName, Object[]> stickyEvents = new OrderedMap<>();
    /**
     * True only while update delivers stored events; subscribe and post queue their work instead
     * of touching listeners while it is set.
     */
    boolean dispatching = false;

    public EventBus() {
    }

    public void subscribe(EventName eventName, Object key, Listener notify) {
        if (!dispatching) {
            if (!listeners.containsKey(eventName)) {
                OrderedMap<Object, Listener> subscribers = new OrderedMap<>();
                subscribers.put(key, notify);
                listeners.put(eventName, subscribers);
            } else {
                // A second subscribe with the same key for the same event replaces the earlier
                // listener.
                listeners.get(eventName).put(key, notify);
            }
        } else
            pendingAdds.add(new PendingEvent(eventName, key, notify));
    }

    // Removes the given key from every event's listener group; deferred while dispatching.
    public void post(Object payload) {
        if (!dispatching) {
            Iterator iterator = listeners.entries();
            while (iterator.hasNext())
                ((OrderedMap) ((ObjectMap.Entry) iterator.next()).value).remove(payload);
        } else {
            // Scanning backwards lets removeIndex run without skipping entries. Dropping the key's
            // queued adds means a subscribe followed by an unregister within one dispatch leaves
            // the key unsubscribed.
            for (int i = pendingAdds.size - 1; i >= 0; --i)
                if (pendingAdds.get(i).payload.equals(payload))
                    pendingAdds.removeIndex(i);
            pendingPosts.add(new PendingEvent(null, payload, null));
        }
    }

    /**
     * Only the first arguments stored for a name are kept until update delivers them. Later calls
     * for that name are ignored, including calls from that name's own listeners, because the entry
     * is removed only after they run.
     */
    public void setSticky(EventName eventName, Object... arg) {
        if (!stickyEvents.containsKey(eventName)) {
            stickyEvents.put(eventName, arg);
        }
    }

    public void add(EventName eventName, Object key, Listener notify) { subscribe(eventName, key, notify); }

    public void addListener(EventName eventName, Object key, Listener notify) { subscribe(eventName, key, notify); }

    public void register(EventName eventName, Object key, Listener notify) { subscribe(eventName, key, notify); }

    public void dispatch(EventName eventName, Object... arg) { setSticky(eventName, arg); }

    public void removeListener(Object key) { post(key); }

    public void unregister(Object key) { post(key); }

    public void removeAll(Object key) { post(key); }

    public void update(float dt) {
        if (stickyEvents.size > 0) {
            dispatching = true;
            // The names are copied because stickyEvents.remove below changes the ordered keys.
            // Events stored by listeners during this loop are not in the copy and wait for the
            // next update.
            Array<EventName> list = new Array<>(stickyEvents.orderedKeys());
            for (int i = 0; i < list.size; ++i) {
                EventName eventName = list.get(i);
                Object[] data = stickyEvents.get(eventName);
                OrderedMap<Object, Listener> subscribers = listeners.get(eventName);
                if (subscribers != null) {
                    Array<Object> keys = subscribers.orderedKeys();
                    for (int off = 0; off < keys.size; ++off) {
                        subscribers.get(keys.items[off]).onEvent(data);
                    }
                }

                // An event with no subscribers is still removed, so it is dropped rather than kept
                // for listeners that subscribe later.
                stickyEvents.remove(eventName);
            }
            dispatching = false;
        }
        // Removals run before queued adds; a removal queued during dispatch has already dropped
        // the earlier queued adds for its key.
        if (pendingPosts.size > 0) {
            for (int i = 0; i < pendingPosts.size; ++i) {
                PendingEvent event = pendingPosts.get(i);
                // Entries from post carry a null key and skip this branch, so the payload is
                // removed from every event below.
                if (event.key != null && event.payload != null) {
                    ObjectMap group = listeners.get(event.key);
                    if (group != null)
                        group.remove(event.payload);
                    continue;
                }
                if (event.payload != null) {
                    Iterator iterator = listeners.entries();
                    while (iterator.hasNext())
                        ((OrderedMap) ((ObjectMap.Entry) iterator.next()).value).remove(event.payload);
                }
            }
            pendingPosts.clear();
        }
        if (pendingAdds.size > 0) {
            for (int i = 0; i < pendingAdds.size; ++i) {
                PendingEvent event = pendingAdds.get(i);
                OrderedMap<Object, Listener> dictionary = listeners.get(event.key);
                if (dictionary == null) {
                    dictionary = new OrderedMap<>();
                    listeners.put(event.key, dictionary);
                }
                // A queued add, unlike a direct subscribe, does not replace a listener already
                // stored for the same key.
                if (!dictionary.containsKey(event.payload))
                    dictionary.put(event.payload, event.listener);
            }
            pendingAdds.clear();
        }
    }

    public interface Listener {
        void onEvent(Object... args);
    }

    public static class PendingEvent {
        public EventName key;
        public Object payload;
        public Listener listener;

        public PendingEvent(EventName key, Object payload, Listener listener) {
            this.key = key;
            this.payload = payload;
            this.listener = listener;
        }
    }
}
