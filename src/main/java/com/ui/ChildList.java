/*
 * Holds one PageSwitcher per controller for an owning UiActor and routes page changes to them by
 * controller name or by position. Name lookups compare against each child's defaultPage and take
 * the first match. An unknown name or index makes every setter do nothing instead of failing.
 */
package com.ui;

public class ChildList {
    UiActor owner;
    PageSwitcher[] children;

    /**
     * Each child receives this list and its position, so children[i] is always built from
     * controllers[i].
     */
    ChildList(UiActor owner, ControllerData[] controllers) {
        this.owner = owner;
        this.children = new PageSwitcher[controllers.length];

        for (int i = 0; i < this.children.length; ++i) {
            children[i] = new PageSwitcher(this, controllers[i], i);
        }

    }

    /**
     * Clears the back-references in both directions; the list must not be used afterwards, because
     * every lookup reads children directly.
     */
    void dispose() {
        this.owner = null;
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                children[i].owner = null;
            }

            children = null;
        }

    }

    public PageSwitcher getChildByName(String name) {
        for (int i = 0; i < children.length; ++i) {
            if (children[i].defaultPage.equals(name)) {
                return children[i];
            }
        }

        return null;
    }

    PageSwitcher findChild(String id) {
        return this.getChildByName(id);
    }

    /**
     * Only the upper bound is checked, so callers must pass a non-negative index.
     */
    PageSwitcher getChildAt(int index) {
        if (index < this.children.length && this.children[index] != null) {
            return this.children[index];
        } else {
            return null;
        }
    }

    public void setChildText(String controllerName, String text) {
        PageSwitcher current = this.findChild(controllerName);
        if (current != null) {
            current.selectPage(text);
        }

    }

    public void setChildState(String controllerName, String stateName, boolean smoothing) {
        PageSwitcher current = this.findChild(controllerName);
        if (current != null) {
            current.setPage(stateName, smoothing);
        }

    }

    public void setChildIndex(String controllerName, int pageIndex) {
        PageSwitcher current = this.findChild(controllerName);
        if (current != null) {
            current.showPage(pageIndex);
        }

    }

    /**
     * Converts the index to that child's page name first, then applies it with the flag passed as
     * true.
     */
    public void setChildIndexAt(int index, int pageIndex) {
        PageSwitcher current = this.getChildAt(index);
        if (current != null) {
            current.setPageIndex(current.getPageName(pageIndex), true);
        }

    }
}
