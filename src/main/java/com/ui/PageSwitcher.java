/*
 * Tracks which named page of a controller is selected, and reports every change, made by name or
 * by index, to the owning scene's animation.
 */
package com.ui;

public class PageSwitcher {
    com.badlogic.gdx.utils.IntIntMap pageList;
    com.badlogic.gdx.utils.ObjectIntMap<String> pageIds;
    String[] pageNames;
    int currentIndex;
    int slot;
    String defaultPage;
    String pageName;
    ChildList owner;

    PageSwitcher(ChildList scene, ControllerData config, int index) {
        pageList = config.pageList;
        pageNames = config.pageNames;
        pageIds = config.pageIds;
        currentIndex = -1;
        slot = index;
        defaultPage = config.defaultPage;
        owner = scene;
        // initialPage -1 means none; any other value is shown through the same notify path.
        if (config.initialPage != -1)
            showPage(config.initialPage);
    }

    public int indexOf(String pageName) {
        return pageIds.get(pageName, -1);
    }

    public void selectPage(String pageName) {
        setPage(pageName, true);
    }

    public void setPage(String pageName, boolean transition) {
        // No page may have been selected yet
        if (this.pageName != null && this.pageName.equals(pageName))
            return;

        int position = indexOf(pageName);
        // Unknown names are ignored silently, whereas setPageIndex throws for an invalid index.
        if (position == -1)
            return;

        currentIndex = position;
        this.pageName = pageName;
        owner.owner.animation.notifyControllerChanged(this, position, transition);
    }

    public String getPage() {
        return this.pageName;
    }

    public void setPageIndex(int index, boolean transition) {
        // Only the index is compared here, while setPage compares names.
        if (currentIndex == index)
            return;

        // Index -1, or an index past the end of pageNames, throws FuiException.
        if (index != -1 && index < pageNames.length) {
            currentIndex = index;
            this.pageName = pageNames[index];
            owner.owner.animation.notifyControllerChanged(this, index, transition);
        } else {
            throw new FuiException("could not found page id:" + index);
        }
    }

    public void showPage(int index) {
        setPageIndex(index, true);
    }

    public int getPageName(int index) {
        // Returns -1 when pageList has no entry for the index.
        return pageList.get(index, -1);
    }
}
