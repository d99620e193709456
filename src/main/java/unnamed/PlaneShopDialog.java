package unnamed;

/** The shop opened on its plane tab. */
public class PlaneShopDialog extends ShopDialog {
}
