/*
 * Keeps values in lists per key, and keeps those lists in a circular doubly linked ring around a
 * sentinel head, mirrored by a hash map for lookup. put appends to a group, placing a new group at
 * the back of the ring. get moves its group to the front and pops that group's newest value.
 * removeLast walks from the back, dropping empty groups until one yields a value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, groups kept in least-recently-used order: get moves a group to the front,
 * removeLast takes from the group at the back. A key already present is offered back to its pool.
 */
class GroupedLinkedMap<K extends PoolItem, V> {
    /**
     * Sentinel with a null key; head.next is the most recently used group and head.prev the least
     * recently used.
     */
    private final Group<K, V> head = new Group<>(null);
    private final Map<K, Group<K, V>> groups = new HashMap<>();

    public void put(K key, V value) {
        Group<K, V> group = groups.get(key);
        if (group == null) {
            group = new Group<>(key);
            // Linking after head.prev puts a new group at the back, so it is the first group that
            // removeLast tries.
            link(group, head.prev);
            groups.put(key, group);
        } else {
            // The key passed in duplicates the stored one, so it goes back to its pool; the group
            // keeps its original key.
            key.offer();
        }
        group.values.add(value);
    }

    public V get(K key) {
        Group<K, V> group = groups.get(key);
        if (group == null) {
            // A miss still creates and keeps an empty group, so get returns null now, and later
            // puts to that key reuse the group.
            group = new Group<>(key);
            groups.put(key, group);
        } else {
            key.offer();
        }
        unlink(group);
        link(group, head);
        return group.removeLast();
    }

    public V removeLast() {
        Group<K, V> last = head.prev;
        while (last != head) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            }
            Group<K, V> previous = last.prev;
            unlink(last);
            groups.remove(last.key);
            // An emptied group leaves both the ring and the map, and its key returns to its pool.
            last.key.offer();
            last = previous;
        }
        return null;
    }

    private void link(Group<K, V> group, Group<K, V> after) {
        group.prev = after;
        group.next = after.next;
        after.next.prev = group;
        after.next = group;
    }

    private void unlink(Group<K, V> group) {
        group.prev.next = group.next;
        group.next.prev = group.prev;
        group.prev = group;
        group.next = group;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        for (Group<K, V> group = head.next; group != head; group = group.next) {
            sb.append('{').append(group.key).append(':').append(group.values.size()).append("}, ");
        }
        if (head.next != head) {
            sb.setLength(sb.length() - 2);
        }
        return sb.append(" )").toString();
    }

    private static final class Group<K, V> {
        final K key;
        final List<V> values = new ArrayList<>();
        Group<K, V> prev = this;
        Group<K, V> next = this;

        Group(K key) {
            this.key = key;
        }

        V removeLast() {
            return values.isEmpty() ? null : values.remove(values.size() - 1);
        }
    }
}
