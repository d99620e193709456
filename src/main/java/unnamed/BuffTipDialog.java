/*
 * setArguments needs the image path first and the caption second. The 1.5 s timer starts in
 * initContent, and the empty onShowComplete replaces the base class's behaviour once the show
 * animation ends.
 */
package unnamed;

import com.ui.AnimatedDialog;
import com.ui.SpriteWidget;
import com.ui.TouchPointer;

/** A buff toast: the buff's image and caption; it closes itself after 1.5 s or on a tap. */
public class BuffTipDialog extends AnimatedDialog {
    public BuffTipDialog() {
        loadStyle("main/界面/获得BUFF提示");
    }

    @Override
    public void setArguments(Object[] arguments) {
        findActor("m_iconNode").addChild(new SpriteWidget((String) arguments[0]));
        Dialogs.text(this, "m_text", arguments[1]);
    }

    @Override
    protected void initContent() {
        addAction(Actions.runAfter(1.5f, this::hide));
    }

    @Override
    protected void onShowComplete() {
    }

    @Override
    public void onTouchUp(TouchPointer action) {
        hide();
    }
}
