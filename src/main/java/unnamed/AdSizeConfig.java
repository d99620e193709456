/*
 * Ad configuration that carries a Facebook AdSize in a public field.
 */
package unnamed;

import com.facebook.ads.AdSize;

public class AdSizeConfig extends AdConfig {
	public AdSize adSize;

	public AdSizeConfig(AdSize adSize) {
		this.adSize = adSize;
	}
}
