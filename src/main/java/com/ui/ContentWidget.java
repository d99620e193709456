/*
 * Shows one child actor, created from a resource name, inside this widget's bounds. load reads
 * GraphicSettings once, and onNameChanged later swaps the child; both go through loadChild, which
 * shares the child's named children and subscribes to its size changes. Whenever the widget or the
 * child resizes, applyLayout either adopts the child's preferred size or scales the child by
 * scaleMode. alignChild then places the child by the horizontal and vertical alignment.
 */
package com.ui;

public class ContentWidget extends UiActor {
    /**
     * Resource path of the current child; it is set even when the lookup fails, so getTextureName
     * reports the requested name.
     */
    private String spriteName;
    private UiActor child;
    private ScaleMode scaleMode;
    /**
     * sized makes the widget take the child's preferred size; fitInside stops scaling from
     * enlarging the child past its preferred size.
     */
    private boolean sized, fitInside;
    private AlignType horizontalAlign;
    private VerticalAlign verticalAlign;

    @Override
    void load(ComponentData data) {
        super.load(data);

        if (data.displayObject != null) {
            GraphicSettings settings = (GraphicSettings) data.displayObject;
            // A null fontName loads no child, and applyLayout below then returns at once.
            if (settings.fontName != null) {
                spriteName = settings.fontName;
                loadChild();
            }

            horizontalAlign = settings.horizontalAlign;
            verticalAlign = settings.verticalAlign;
            scaleMode = settings.scaleMode;
            // The italic and bold flags of the settings are reused as the sized and fitInside
            // switches.
            sized = settings.italic;
            fitInside = settings.bold;
            applyLayout();
        }
    }

    @Override
    public String getTextureName() {
        return spriteName;
    }

    private void loadChild() {
        child = addNamedChild(spriteName);
        // Sharing the child's named-children map lets lookups on this widget reach actors inside
        // the child.
        namedChildren = child.namedChildren;
        // Relayout whenever the child resizes, so scale and position follow its new preferred
        // size.
        child.addSizeListener((UiActor.SizeListener) actor -> {
            applyLayout();
            alignChild();
        });
    }

    @Override
    public void onNameChanged(String name) {
        // The same name as now, including both being null, changes nothing.
        if ((name == null && spriteName == null)
                || (spriteName != null && spriteName.equals(name)))
            return;

        spriteName = name;
        PackageItem resource = context.resources.getItemByPath(name);
        // An unknown path is treated like an empty name: the old child is removed and none is
        // created.
        if (resource == null)
            name = null;

        // An image resource already shown by a SpriteWidget is updated in place instead of being
        // rebuilt.
        if (resource != null && resource.path.equals("Image") && child instanceof SpriteWidget) {
            child.onNameChanged(name);
        } else {
            if (child != null) {
                child.dispose();
                child = null;
                namedChildren = null;
            }
            if (name != null && !name.isEmpty()) {
                loadChild();
            }
            alignChild();
            applyLayout();
        }
    }

    private void applyLayout() {
        if (child == null)
            return;

        // With sized, the widget takes the child's preferred size and the child keeps its scale;
        // otherwise the widget keeps its size and the child is scaled into it.
        if (sized) {
            setSize(child.preferredWidth, child.preferredHeight);
            alignChild();
        } else {
            scaleChild();
            alignChild();
        }
    }

    private void alignChild() {
        if (child == null)
            return;

        // Left and Top, and any other unlisted value, leave the child at 0 on that axis.
        float childX = 0, childY = 0;

        switch (horizontalAlign) {
            case Center:
                childX = GeometryUtils.getPivotAdjustedX(
                        child, transform.width * 0.5f);
                break;

            case Right:
                childX = GeometryUtils.getLeftAdjustedX(
                        child, transform.width);
                break;
        }


        switch (verticalAlign) {
            case Middle:
                childY = GeometryUtils.getPivotAdjustedY(
                        child, transform.height * 0.5f);
                break;

            case Bottom:
                childY = GeometryUtils.getBottomAdjustedY(
                        child, transform.height);
                break;
        }

        child.setPosition(childX, childY);
    }

    private void scaleChild() {
        if (child == null)
            return;

        float fw, fh;
        // Child width when matched to our height, and child height when matched to our width
        float hs = child.preferredWidth * transform.height / child.preferredHeight;
        float wr = child.preferredHeight * transform.width / child.preferredWidth;

        ScaleMode scaleType;
        // The base choice matches width when the widget and the child have the same orientation,
        // for example a wide widget with a wide child.
        if (transform.width >= transform.height) {
            if (child.preferredWidth >= child.preferredHeight)
                scaleType = ScaleMode.ScaleMatchWidth;
            else
                scaleType = ScaleMode.ScaleMatchHeight;
        } else {
            if (child.preferredHeight >= child.preferredWidth)
                scaleType = ScaleMode.ScaleMatchWidth;
            else
                scaleType = ScaleMode.ScaleMatchHeight;
        }

        ScaleMode realScaleType = ScaleMode.None;
        // Example: a 200x100 widget with a 50x50 child gives hs 100, wr 200 and base
        // ScaleMatchWidth. Scale sees wr 200 > 100 and switches to ScaleMatchHeight, fitting the
        // child at 100x100, while ScaleNoBorder keeps ScaleMatchWidth and covers the widget at
        // 200x200.
        switch (scaleMode) {
            case Scale:
                if (scaleType == ScaleMode.ScaleMatchWidth) {
                    if (wr > transform.height)
                        realScaleType = ScaleMode.ScaleMatchHeight;
                    else
                        realScaleType = ScaleMode.ScaleMatchWidth;
                } else {
                    if (hs > transform.width)
                        realScaleType = ScaleMode.ScaleMatchWidth;
                    else
                        realScaleType = ScaleMode.ScaleMatchHeight;
                }
                break;

            case ScaleNoBorder:
                if (scaleType == ScaleMode.ScaleMatchWidth) {
                    if (wr > transform.height)
                        realScaleType = ScaleMode.ScaleMatchWidth;
                    else
                        realScaleType = ScaleMode.ScaleMatchHeight;
                } else {
                    if (hs > transform.width)
                        realScaleType = ScaleMode.ScaleMatchHeight;
                    else
                        realScaleType = ScaleMode.ScaleMatchWidth;
                }
                break;

            case ScaleFree:
                realScaleType = ScaleMode.ScaleFree;
                break;

            case ScaleMatchHeight:
                realScaleType = ScaleMode.ScaleMatchHeight;
                break;

            case ScaleMatchWidth:
                realScaleType = ScaleMode.ScaleMatchWidth;
                break;
        }

        float childWidth = child.getWidth();
        float childHeight = child.getHeight();
        switch (realScaleType) {
            case ScaleFree:
                fw = transform.width;
                fh = transform.height;
                // fitInside caps each axis at the preferred size, so a 300-wide widget with a
                // 50-wide child stretches it only to 50.
                if (fitInside) {
                    if (transform.width > child.preferredWidth)
                        fw = child.preferredWidth;
                    if (transform.height > child.preferredHeight)
                        fh = child.preferredHeight;
                }
                break;

            case ScaleMatchHeight:
                // Under fitInside, a widget taller than the child's preferred height leaves the
                // child at its current size instead of enlarging it.
                if (fitInside && transform.height > child.preferredHeight) {
                    fw = childWidth;
                    fh = childHeight;
                } else {
                    fh = transform.height;
                    fw = hs;
                }
                break;

            case ScaleMatchWidth:
                if (fitInside && transform.width > child.preferredWidth) {
                    fw = childWidth;
                    fh = childHeight;
                } else {
                    fw = transform.width;
                    fh = wr;
                }
                break;

            // Reached for ScaleMode.None and any scaleMode not listed above; the target size
            // equals the current size, which gives a scale of 1.
            default:
                fw = childWidth;
                fh = childHeight;
                break;
        }

        // Each scale factor is the target size over the child's width or height as read here.
        child.setScale(fw / child.getWidth(), fh / child.getHeight());
    }

    @Override
    public void setColor(int value) {
        color = value;
        if (child != null)
            child.setColor(value);
    }

    @Override
    protected void notifySizeChanged() {
        super.notifySizeChanged();
        // Relayout after this widget's own size changes, so the child is rescaled and realigned to
        // the new bounds.
        applyLayout();
    }

    public UiActor getChild() {
        return child;
    }

    @Override
    public UiActor findActor(String... nameArray) {
        if (nameArray == null || child == null)
            return null;

        // Each name descends one level through namedChildren, starting at the child. An empty
        // array returns the child itself, and a missing map or name yields null.
        UiActor currentNode = child;
        for (int i = 0; i < nameArray.length; i++) {
            if (currentNode.namedChildren == null)
                return null;
            currentNode = currentNode.namedChildren.get(nameArray[i]);
            if (currentNode == null)
                return null;
        }

        return currentNode;
    }
}
