/*
 * A self-removing toast, centered horizontally at 40% of the screen height.
 */
package unnamed;

import com.ui.UiActor;

/** A toast: its text (m_text) rises, fades and removes itself. */
public class MessageDialog extends UiActor {
    public MessageDialog() {
        loadStyle("main/通用组件/消息提示");
        setPosition(context.getWidth() * 0.5f - getWidth() * 0.5f, context.getHeight() * 0.4f);
        // The actions are sequenced, so the fade starts only after the move ends, and removal
        // happens only after the fade.
        addAction(Actions.sequence(Actions.moveBy(1.5f, 0, -80), Actions.alphaTo(0.3f, 0), Actions.removeActor()));
    }

    public void setMessage(String text) {
        Dialogs.text(this, "m_text", text);
    }
}
