/*
 * Builds one look style per page from a ChildEntry and applies the selected page's style to a
 * target actor. The constructor first fills every page with a default style: the entry's
 * iconStyle, or else a snapshot of the owner's current look. It then overrides the pages listed in
 * indexes with their matching styles. When a textStyle is present, it also prepares the alpha and
 * color tweens. applyTo sets action state and debug directly, and either tweens or sets alpha and
 * color.
 */
package com.ui;

import unnamed.Action;
import unnamed.Actions;

/**
 * Applies per-page look styles to a display object, optionally through tweens.
 */
class StyledRenderer extends ConstraintState
{
    StyledRenderer(ChildEntry cm, UiActor owner)
    {
        super(cm);
        ChildEntry.LookStyle style;
        if (cm.iconStyle != null)
            style = (ChildEntry.LookStyle)cm.iconStyle;
        else
            style = null;
        if (style == null)
        {
            // Fall back to the owner's current look.
            style = new ChildEntry.LookStyle();
            style.debug = owner.debug;
            style.alpha = owner.alpha;
            style.color = owner.getColor();
            style.zIndex = owner.isActionActive();
        }
        for (int k = 0; k < styles.length; k++)
            styles[k] = style;
        if (cm.styles != null)
        {
            for (int i1 = 0; i1 < cm.indexes.length; i1++)
            {
                int k = cm.indexes[i1];
                // Indexes past the page array, or -1, are skipped, so those pages keep the default
                // style.
                if (k >= styles.length || k == -1)
                    continue;
                ChildEntry.LookStyle pageStyle = (ChildEntry.LookStyle)cm.styles[i1];
                styles[k] = pageStyle;
            }
        }
        ChildEntry.ShadowStyle textStyle = cm.textStyle;
        if (textStyle != null)
        {
            // applyTo overwrites each tween's end value with the page's alpha or color on every
            // switch, so one tween object is reused across page changes.
            tweenX = Actions.tweenX(textStyle.amount, 0.0F, textStyle.duration).withEase(textStyle.ease);
            tweenY = Actions.tweenY(textStyle.amount, 0.0F, textStyle.duration).withEase(textStyle.ease);
        }
    }

    /**
     * Tween used for the alpha when switching pages.
     */
    Action tweenX;
    
    /**
     * Tween used for the color when switching pages.
     */
    Action tweenY;
    int currentIndex = -1;
    /**
     * Sized from the inherited targetIndex, which field initializers read after the super(cm) call
     * returns.
     */
    ChildEntry.LookStyle[] styles = new ChildEntry.LookStyle[targetIndex];

    /**
     * Applies the look style of the given page, tweening when requested and a previous page was set.
     */
    @Override
    void applyTo(UiActor target, UiActor container, int targetIndex, boolean animate)
    {
        int prevIndex = currentIndex;
        currentIndex = targetIndex;
        ChildEntry.LookStyle style = styles[targetIndex];
        if (style != null)
        {
            target.setActionEnabled(style.zIndex);
            target.setDebug(style.debug);
            // Tweens only when animating and a page was applied before. On the first call
            // currentIndex is still -1, so the values are set directly.
            if (tweenX != null && prevIndex != -1 && animate)
            {
                tweenX.setEndValue(style.alpha);
                target.addAction(tweenX);
            }
            else
                target.setAlpha(style.alpha);
            if (tweenY != null && prevIndex != -1 && animate)
            {
                tweenY.setEndValue(style.color);
                target.addAction(tweenY);
            }
            else
            {
                target.setColor(style.color);
                target.validateParents();
            }
        }
    }
}
