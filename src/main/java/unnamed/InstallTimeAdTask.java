/*
 * A link in an ad-loading chain that lets a load go ahead only when its own check passes and then
 * defers to the next loader. The constructor picks the stored time key: the NTP key when readNTP
 * is true, otherwise the system key. canLoad refuses while the NTP key is in use but NTP has not
 * synced. It then asks ConfigStore with that key, the ad id, the request and the position.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.snail.utilsdk.LogUtils;
import com.st.basesdk.SdkManager;

/**
 * 安装时间模式,使用安装系统时间或NTP时间
 */
public class InstallTimeAdTask extends AdLoaderChain {

    public InstallTimeAdTask(@NonNull GuideCallback listener, @NonNull AdRequest request, boolean readNTP) {
        this(listener, request, readNTP, false);
    }

    public InstallTimeAdTask(@NonNull GuideCallback listener, @NonNull AdRequest request, boolean readNTP, boolean showLog) {
        super(listener, request, readNTP, showLog);
        this.adId = request.getAdId();
        // timeKey is the key that ConfigStore checks against, and canLoad also compares it to
        // decide whether NTP sync is needed.
        this.timeKey = readNTP ? "key_install_ntp_time" : "key_install_system_time";
    }

    @Override
    public boolean canLoad() {
        boolean isntpNoSync = TextUtils.equals(timeKey, "key_install_ntp_time") && !SdkManager.getInstance().getNtpSdk().isSynced();
        if( isntpNoSync ){
            if (LogUtils.isEnabled()) {
                LogUtils.log("AdModule", "没获取到服务器时间-----key===" + timeKey + "---position===" + position);
            }
            // Asks for a sync so that a later canLoad call can pass, but this call still returns
            // false.
            SdkManager.getInstance().getNtpSdk().requestNtpTime();
            return false;
        }

        if( debugLog ){
            AdStepLog.log("setep_2", listener != null ? listener.getName()+"" : "");
        }
        if (!ConfigStore.shouldLoad(timeKey, adId, request, position)) {
            return false;
        }
        if( debugLog ){
            AdStepLog.log("setep_3", listener != null ? listener.getName()+"" : "");
        }
        // The rest of the chain is consulted only after both checks here pass, and nextLoader must
        // already be set.
        return nextLoader.canLoad();
    }

    @Override
    public void reset() {
        nextLoader.reset();
    }

    @Override
    public void updateRequest(AdRequest request) {
        super.updateRequest(request);
        // adId is cached from the request, so it has to be re-read whenever the request is
        // replaced.
        this.adId = request.getAdId();
    }
}
