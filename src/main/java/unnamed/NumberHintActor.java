/*
 * Icon button that shows a text hint at the screen centre, animates it in and then removes itself.
 */
package unnamed;

import com.ui.IconButton;

public class NumberHintActor extends IconButton {

    private float baseX;
    private float baseY;

    public NumberHintActor() {
        loadStyle("main/通用组件/数字提示");
    }

    /**
     * Text and font scale are skipped when titleLabel is null.
     */
    public void showHint(String name,String text,Float scale) {
        onLoadText(name);

        if (titleLabel != null) {
            titleLabel.setText(text);
            titleLabel.setFontScale(scale);
        }
    }
    @Override
    protected void onAdded() {
        super.onAdded();

        if (titleLabel != null) {
            baseX = titleLabel.getWidth();
            baseY = titleLabel.getHeight();
        }
        // The actor starts centred, at scale 0.9 and invisible. Over the first 0.3 s it fades to
        // 1, scales to 1.2 and rotates. From 0.3 s, a 0.6 s rotation runs alongside the move step,
        // and after the move the actor removes itself.
        setPadding(0.5f, 0);
        setPosition(context.getWidth() * 0.5f, context.getHeight() * 0.5f);
        setScale(0.9f);
        setAlpha(0f);
        final float duration = 0.3f;
        final float slienceDuration = 0f;
        addAction(Actions.sequence(Actions.delay(slienceDuration), Actions.alphaTo(duration, 1f, Easing.QuintOut)));
        addAction(Actions.sequence(Actions.delay(slienceDuration), Actions.scaleTo(duration, 1.2f, Easing.QuintOut)));
        addAction(Actions.sequence(Actions.delay(slienceDuration), Actions.rotateTo(duration, 0, -30, Easing.QuintOut)));
        addAction(Actions.sequence(Actions.delay(slienceDuration + duration), Actions.rotateTo(duration * 2, 0, -20, Easing.QuadInOut)));
        addAction(Actions.sequence(
                Actions.delay(slienceDuration + duration),
                Actions.moveTo(duration * 2, 0),
                Actions.callback(actor -> {
                }),
                Actions.removeActor()));
    }
}
