/*
 * Keeps three separate registries, for UI layers, game components and activity-bound components,
 * each a Vector that ignores an add when an equal element is already present. Lookups scan in
 * insertion order and return the first element whose matches check succeeds, or null when the list
 * is empty or nothing matches. Bulk calls (update, restart, activity pause and resume) walk a list
 * while holding the lock on ComponentRegistry.class, so these calls exclude one another across
 * every registry instance. Add, remove and find calls take no such lock.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ComponentRegistry {
    /**
     * Each list is a Vector, so a single add, remove or contains call is synchronized on that
     * list.
     */
    private List<UiLayer> uiLayers = new Vector<>();
    private List<GameComponent> components = new Vector<>();
    private List<ActivityComponent> activityComponents = new Vector<>();

    /**
     * Returns the first game component, in registration order, that the two-argument matches
     * accepts; the do-while exits through the hasNext check with null once every element has been
     * rejected.
     */
    public GameComponent findComponent(int type, String name) {
        if (components.isEmpty()) {
            return null;
        } else {
            Iterator iterator = components.iterator();

            GameComponent component;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                component = (GameComponent)iterator.next();
            } while(!component.matches(type, name));

            return component;
        }
    }

    /**
     * Same scan as findComponent, but with the name-only matches overload.
     */
    public GameComponent findComponentByName(String name) {
        if (components.isEmpty()) {
            return null;
        } else {
            Iterator iterator = components.iterator();

            GameComponent component;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                component = (GameComponent)iterator.next();
            } while(!component.matches(name));

            return component;
        }
    }

    /**
     * Iterates an ArrayList snapshot rather than the Vector, so an update that adds or removes
     * components does not trip the Vector's fail-fast iterator; components added during the pass
     * are first updated on the next call.
     */
    public void updateComponents() {
        synchronized(ComponentRegistry.class) {
            if (!components.isEmpty()) {
                Iterator iterator = new ArrayList<>(components).iterator();

                while(iterator.hasNext()) {
                    GameComponent component = (GameComponent)iterator.next();
                    if (component != null) {
                        component.update();
                    }
                }
            }

        }
    }

    /**
     * A null layer is ignored, and removing a layer that is not registered leaves the list
     * unchanged.
     */
    public void removeUiLayer(UiLayer layer) {
        if (layer != null && !uiLayers.isEmpty()) {
            uiLayers.remove(layer);
        }

    }

    public void removeComponent(GameComponent component) {
        if (component != null && !components.isEmpty()) {
            components.remove(component);
        }

    }

    /**
     * Passes the same activity to every non-null activity component, whichever activity it was
     * registered for; it walks the live list, not a copy.
     */
    public void dispatchActivityPause(Activity activity) {
        synchronized(ComponentRegistry.class) {
            if (!activityComponents.isEmpty()) {
                Iterator iterator = activityComponents.iterator();

                while(iterator.hasNext()) {
                    ActivityComponent component = (ActivityComponent)iterator.next();
                    if (component != null) {
                        component.pause(activity);
                    }
                }
            }

        }
    }

    public void removeActivityComponent(ActivityComponent component) {
        if (component != null && !activityComponents.isEmpty()) {
            activityComponents.remove(component);
        }

    }

    public UiLayer findUiLayer(int type, String name) {
        if (!uiLayers.isEmpty()) {
            Iterator iterator = uiLayers.iterator();

            while(iterator.hasNext()) {
                UiLayer layer = (UiLayer)iterator.next();
                if (layer.matches(type, name)) {
                    return layer;
                }
            }
        }

        return null;
    }

    public UiLayer findUiLayerByName(String name) {
        if (!uiLayers.isEmpty()) {
            Iterator iterator = uiLayers.iterator();

            while(iterator.hasNext()) {
                UiLayer layer = (UiLayer)iterator.next();
                if (layer.matches(name)) {
                    return layer;
                }
            }
        }

        return null;
    }

    /**
     * A component matches only when matchesActivity accepts parentActivity's hashCode and matches
     * accepts id and name; parentActivity is dereferenced for each element checked, so it must be
     * non-null whenever the list has entries.
     */
    public ActivityComponent findActivityComponent(int id, String name, Activity parentActivity) {
        if (!activityComponents.isEmpty()) {
            Iterator iterator = activityComponents.iterator();

            while(iterator.hasNext()) {
                ActivityComponent component = (ActivityComponent)iterator.next();
                if (component.matchesActivity(parentActivity.hashCode()) && component.matches(id, name)) {
                    return component;
                }
            }
        }

        return null;
    }

    /**
     * Restarts each non-null component in registration order, walking the live list directly.
     */
    public void restartComponents() {
        synchronized(ComponentRegistry.class) {
            if (!components.isEmpty()) {
                Iterator iterator = components.iterator();

                while(iterator.hasNext()) {
                    GameComponent component = (GameComponent)iterator.next();
                    if (component != null) {
                        component.restart();
                    }
                }
            }

        }
    }

    /**
     * Registering an equal layer twice keeps one entry; addComponent and addActivityComponent
     * follow the same rule.
     */
    public void addUiLayer(UiLayer layer) {
        if (!uiLayers.contains(layer)) {
            uiLayers.add(layer);
        }

    }

    public void addComponent(GameComponent component) {
        if (!components.contains(component)) {
            components.add(component);
        }

    }

    public void dispatchActivityResume(Activity activity) {
        synchronized(ComponentRegistry.class) {
            if (!activityComponents.isEmpty()) {
                Iterator iterator = activityComponents.iterator();

                while(iterator.hasNext()) {
                    ActivityComponent component = (ActivityComponent)iterator.next();
                    if (component != null) {
                        component.resume(activity);
                    }
                }
            }

        }
    }

    public void addActivityComponent(ActivityComponent component) {
        if (!activityComponents.contains(component)) {
            activityComponents.add(component);
        }

    }

    /** A registered UI layer, found by type and name. */
    public interface UiLayer {
        boolean matches(int type, String name);

        boolean matches(String name);
    }

    /** A registered game component, found by type and name, updated and restarted in bulk. */
    public interface GameComponent {
        boolean matches(int type, String name);

        boolean matches(String name);

        void update();

        void restart();
    }

    /** A component tied to one activity (by its hashCode), told when that activity pauses or resumes. */
    public interface ActivityComponent {
        boolean matches(int type, String name);

        /**
         * findActivityComponent passes Activity.hashCode() here, so the binding to an activity
         * goes through that hash alone.
         */
        boolean matchesActivity(int activityHash);

        void pause(Activity activity);

        void resume(Activity activity);
    }
}
