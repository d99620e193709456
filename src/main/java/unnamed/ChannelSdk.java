/*
 * Exposes the install's product and channel identifiers as strings.
 */
package unnamed;

public interface ChannelSdk {
    String getProductId();

    String getChannel();

    String getCid();

    String getEntrance();

    String getBuyChannel();
}
