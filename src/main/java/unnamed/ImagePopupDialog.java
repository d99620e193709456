/*
 * Reuses BuffTipDialog's layout and behavior, with an empty content setup.
 */
package unnamed;

/** An image (m_iconNode) with a caption (m_text); a tap closes it. */
public class ImagePopupDialog extends BuffTipDialog {
    @Override
    protected void initContent() {
    }
}
