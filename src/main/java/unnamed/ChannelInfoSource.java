/*
 * Read-only accessors for the attribution fields; implementations supply the values.
 */
package unnamed;

/**
 * The install's attribution fields, as read by the SDK parts.
 */
public interface ChannelInfoSource {
    String getAdset();

    String getAdgroup();

    String getCampaign();

    String getExtra();

    String getMediaSource();
}
