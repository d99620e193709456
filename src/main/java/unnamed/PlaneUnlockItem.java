package unnamed;

import com.ui.UiActor;

/** The component class of the plane unlock chart's rows. */
public class PlaneUnlockItem extends UiActor {
}
