/*
 * Lets a transition place a resource into a view through an Adapter that exposes the view, its
 * current drawable and a setter. The boolean result tells the target whether it must set the
 * resource itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Shows a new resource in a view in some animated way. matches returns true when it set the
 * resource itself, false when the target still has to.
 */
public interface Transition<R> {
    boolean matches(Object current, Adapter adapter);

    /**
     * The view a transition works on.
     */
    interface Adapter {
        View getView();

        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }
}
