/*
 * Process-wide singleton that turns throughput samples into a smoothed bandwidth figure and a
 * quality level. Each sample feeds the moving average. An estimate that differs from the current
 * level arms a candidate, which is committed only after several consistent samples and a margin
 * check, and is then announced to listeners. onDataTransferred, estimateQuality and register share
 * the object's lock, so listeners run on the sampling thread while the lock is held.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络类型辅助类:基于带宽质量来评估网络类型
 * <p>
 * 网络带宽大致分为以下区间:
 * poor: <150
 * moderate 150~550
 * good 550~2000
 * excellent >=2000
 */
public class NetworkQualityMonitor{

    private static final String TAG="__g2D";

    private final MovingAverage bandwidthFilter=new MovingAverage(0.05);

    /**
     * True while a candidate level, held in lastQuality, is waiting to be confirmed.
     */
    private volatile boolean switching = false;

    private int stableCount;

    private final AtomicReference<NetworkQuality> currentQuality=new AtomicReference<>(NetworkQuality.UNKNOWN);

    private AtomicReference<NetworkQuality> lastQuality;

    private final ArrayList<QualityListener> listeners=new ArrayList<>();

    private NetworkQualityMonitor(){}

    public static NetworkQualityMonitor getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 计算网速平滑处理,状态转换阈值
     */
    public synchronized void onDataTransferred(final long bytesPerSecond,final long time){
        //过滤掉小于3的测量值，避免拉低带宽质量的评估结果。
        double cKb=bytesPerSecond*1.0/time*8;
        // Division by a zero time gives Infinity or NaN in double arithmetic rather than an
        // exception, and such samples are rejected here; for example, bytesPerSecond 1000 with
        // time 4 gives 1000/4*8 = 2000.
        if (time==0||cKb<3){
            return;
        }
        try{

            bandwidthFilter.addMeasurement(cKb);
            NetworkQuality quality=estimateQuality();

            //网络质量变化时，需要稳定后才能调整
            if (switching){
                stableCount++;
                // An estimate that disagrees with the candidate cancels it, and a later call may
                // arm a new one.
                if (quality!=lastQuality.get()){
                    switching = false;
                    stableCount = 1;
                }
                // stableCount starts at 0 or 1, so this first passes on the fifth or fourth sample
                // after the arming one; if the margin check fails, counting goes on and the check
                // is retried on later matching samples.
                if (stableCount>=5&&shouldSwitchQuality()){
                    switching = false;
                    stableCount = 1;
                    currentQuality.set(lastQuality.get());
                    notifyListeners();
                }
            }else{
                if (currentQuality.get()!=quality){
                    switching = true;
                    lastQuality = new AtomicReference<>(quality);
                }
            }

        } catch (Throwable thr){
        }
    }

    /**
     * 根据上次测量到的网速和当前网速，判断是否需要发生降级或升级。
     * @return boolean
     */
    private boolean shouldSwitchQuality(){
        if (bandwidthFilter==null){
            return false;
        }
        try{
            final NetworkQuality current=currentQuality.get();
            double highThreshold=150.0;
            double switchThreshold=550.0;

            //移到下一级，判断各自的降级阈值不同
            switch (current){
                case POOR:
                    switchThreshold=0;
                    break;
                case MODERATE:
                    highThreshold=550.0;
                    switchThreshold=150.0;
                    break;
                case GOOD:
                    highThreshold=2000.0;
                    break;
                case EXCELLENT:
                    highThreshold=Float.MAX_VALUE;
                    switchThreshold=2000.0;
                    break;
                default:
                    return true;
            }

            //降级阈值：当前等级下限 * 0.8
            //升级阈值：当前等级上限 * 1.25
            double bd=bandwidthFilter.getAverage();
            // From MODERATE, a switch needs an average above 687.5 (550*1.25) or below 120
            // (150*0.8); from GOOD, above 2500 or below 440.
            if (bd>highThreshold){
                if (bd>highThreshold*1.25){
                    return true;
                }
            }else if (bd<switchThreshold*0.8){
                return true;
            }
        }catch (Throwable thr){
            ThrowableExtension.printStackTrace(thr);
        }

        return false;
    }


    public synchronized NetworkQuality estimateQuality(){
        if (bandwidthFilter==null){
            return NetworkQuality.UNKNOWN;
        }
        try{
            return classify(bandwidthFilter.getAverage());
        }catch (Throwable thr){
            ThrowableExtension.printStackTrace(thr);
        }
        return NetworkQuality.UNKNOWN;
    }

    private NetworkQuality classify(double bandwidth){

        // Bands are half-open: 150 counts as MODERATE, 550 as GOOD and 2000 as EXCELLENT.
        if (bandwidth<0){
            return NetworkQuality.UNKNOWN;
        }
        if (bandwidth<150){
            return NetworkQuality.POOR;
        }
        if (bandwidth<550){
            return NetworkQuality.MODERATE;
        }
        if (bandwidth<2000){
            return NetworkQuality.GOOD;
        }
        return NetworkQuality.EXCELLENT;
    }

    private void notifyListeners(){
        try{
            // Listeners are called in registration order with the newly committed level; an
            // exception from one ends the loop for that change.
            final int cnt=listeners.size();
            for (int i=0; i<cnt; i++){
                listeners.get(i).onQualityChanged(currentQuality.get());
            }
        }catch (Throwable thr){
            ThrowableExtension.printStackTrace(thr);
        }

    }

    public synchronized void register(QualityListener listener){
        // Null and already registered listeners are ignored.
        if (listener!=null&&!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public interface QualityListener{
        void onQualityChanged(NetworkQuality quality);
    }

    private static class InstanceHolder{

        /**
         * The holder class defers construction until getInstance first runs, and JVM class
         * initialization makes it happen once.
         */
        public static final NetworkQualityMonitor instance=new NetworkQualityMonitor();
    }
}
