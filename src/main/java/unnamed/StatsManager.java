/*
 * Filters statistics events and hands their records to one background worker, then decides which
 * of three upload queues (realtime, normal or lazy) may send next. Events enter through dispatch,
 * which asks the upload strategy for a priority, or directly through addNow, addCommon or addLazy,
 * each of which turns the event into a record and posts it to the worker. A connectivity receiver
 * tracks whether the network is up, stopping existing queues on loss and flushing on recovery.
 * autoSchedule picks one queue and asks the worker for a delayed message keyed by that queue's
 * hashCode, and onWorkerNext compares incoming values against those hashCodes to call the matching
 * queue's tryFlush. The manager is a process-wide singleton made by getOrCreate and cleared by
 * destroy, and its filter, strategy and delay calculator are fetched lazily from the SDK adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.StatsDatabase;
import com.snail.statics.db.StatsRecord;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;
import com.snail.utilsdk.ProcessUtils;

import java.util.List;

import org.json.JSONObject;

public class StatsManager {
    private static StatsManager instance;
    private StatsWorker worker;
    private NormalEventQueue normalQueue;
    private RealtimeEventQueue realtimeQueue;
    private LazyEventQueue lazyQueue;
    private Context appContext;
    private UploadStrategy strategy;
    private DelayCalculator delayCalculator;
    private EventFilter eventFilter;
    private StatsDatabase database;
    /**
     * Starts false and changes only in the connectivity receiver, so autoSchedule does nothing
     * until a broadcast reports the network as available.
     */
    private boolean connected;
    /**
     * Set by checkProcess during construction and passed to StatsDatabase when getDatabase first
     * opens it.
     */
    private boolean multiProcess=false;
    private long lastTaskFinishTime=0;
    private BroadcastReceiver connectivityReceiver =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String action=intent.getAction();
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                // On recovery the delay calculator is told to decrease before flushing; on loss
                // only queues that already exist are stopped, and ones not yet created are left
                // alone.
                if(NetworkUtils.isNetworkAvailable(context)){
                    connected=true;
                    LogUtils.d(SnailStaticsAPI.sTAG,"[管理器:网络恢复]");
                    notifyStrategyStart();
                    StatsManager.this.flush();
                }else{
                    connected=false;
                    LogUtils.d(SnailStaticsAPI.sTAG,"[管理器:网络断开]");
                    if(realtimeQueue!=null){
                        realtimeQueue.stop();
                    }
                    if(normalQueue!=null){
                        normalQueue.stop();
                    }
                    if(lazyQueue!=null){
                        lazyQueue.stop();
                    }
                }
            }
        }
    };
    /**
     * checkProcess runs before the receiver is registered, so an invalid upload process name
     * throws here and leaves no receiver and no instance behind.
     */
    private StatsManager(Context context){
        this.appContext =context.getApplicationContext();
        checkProcess();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectivityReceiver,  intentFilter);
    }

    /**
     * Null events are rejected; with no filter from the adapter every event passes, and the
     * adapter is asked again on each call until it returns one.
     */
    private boolean accepts(Event event) {
        if(event==null){
            return false;
        }
        if(eventFilter==null){
            getEventFilter();
        }
        return eventFilter==null||eventFilter.accept(event);
    }

    public static StatsManager getInstance(){
        return instance;
    }



    private RealtimeEventQueue getRealtimeQueue() {
        if(realtimeQueue==null){
            realtimeQueue =new RealtimeEventQueue(appContext,this);
        }
        return realtimeQueue;
    }

    private LazyEventQueue getLazyQueue() {
        if(lazyQueue==null){
            lazyQueue =new LazyEventQueue(appContext,this);
        }
        return lazyQueue;
    }

    /**
     * An empty configured name takes the answer from ProcessUtils; a name such as ":upload" counts
     * as multi-process only when the package name plus that suffix is running, otherwise the flag
     * stays false; any other name throws.
     */
    private void checkProcess() {
        String processName = SnailStaticsAPI.sharedInstance().getAdapter().getConfig().getUploadProcessName();
        boolean mult=ProcessUtils.isMultiProcess(appContext);
        if(TextUtils.isEmpty(processName)){
            this.multiProcess= mult;
        }else if(processName.startsWith(":")){
            String fullName =appContext.getPackageName()+processName;
            if(ProcessUtils.isProcessRunning(appContext,fullName)){
                this.multiProcess=true;
            }
        }else{
            throw new UnsupportedOperationException("json配置文件中up_db_data_process进程名"+processName+"要以:开头");
        }
    }

    private EventFilter getEventFilter() {
        if(eventFilter==null){
            eventFilter = SnailStaticsAPI.sharedInstance().getAdapter().getEventFilter();
        }
        return eventFilter;
    }


    /**
     * Double-checked creation: once an instance exists, later calls return it and ignore their
     * context argument.
     */
    public static StatsManager getOrCreate(Context context) {
        if(instance==null){
            synchronized (StatsManager.class){
                if(instance==null){
                    instance =new StatsManager(context);
                }
            }
        }
        return instance;
    }



    private DelayCalculator getDelayCalculator() {
        if(delayCalculator==null){
            delayCalculator = SnailStaticsAPI.sharedInstance().getAdapter().getDelayCalculator();
        }
        return  delayCalculator;
    }

    /**
     * Caches the adapter's strategy and falls back to DefaultUploadStrategy when it supplies none,
     * so callers never receive null.
     */
    private UploadStrategy getStrategy() {
        if(strategy==null){
            strategy = SnailStaticsAPI.sharedInstance().getAdapter().getUploadStrategy();
        }
        if(strategy==null){
            strategy =new DefaultUploadStrategy();
        }
        return strategy;
    }

    private NormalEventQueue getNormalQueue() {
        if(normalQueue==null){
            normalQueue =new NormalEventQueue(appContext,this);
        }
        return normalQueue;
    }

    /**
     * The thread is started before getLooper is read, since a HandlerThread that has not started
     * has no looper to hand to the worker.
     */
    private StatsWorker createWorker(){
        HandlerThread thread = new HandlerThread("com.snail.statics.worker", 1);
        thread.start();
        return new StatsWorker(this, thread.getLooper());
    }

    /**
     * Returns without scheduling when offline, when any queue is busy, when the chosen queue is
     * still preparing, or when every delay is negative; otherwise exactly one queue gets a delayed
     * message.
     */
    void autoSchedule() {
        LogUtils.d(SnailStaticsAPI.sTAG,"");
        if(!connected){
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:网络错误，取消]");
            return;
        }

        // later queues are only created once the earlier ones are not busy
        RealtimeEventQueue realtime=getRealtimeQueue();
        NormalEventQueue normal;
        LazyEventQueue lazy;
        // Getting past this check means all three isBusy calls ran, so normal and lazy are both
        // assigned below.
        if(realtime.isBusy()
                ||(normal=getNormalQueue()).isBusy()
                ||(lazy=getLazyQueue()).isBusy()){
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:任务繁忙，忽略]");
            return;
        }

        TaskQueue q=realtime;
        long delay;
        // A preparing realtime queue blocks scheduling outright even if another queue has data,
        // whereas normal and lazy are only checked for preparing once their own delay is chosen.
        if(realtime.isPreparing()){
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:实时任务准备中，忽略]");
            return;
        }
        // realtime first, then normal, then lazy; the chosen queue stops the others
        delay=realtime.getDelay();
        // A negative delay is treated as nothing to send for that queue, so the next priority
        // level is tried.
        if(delay>=0){
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:实时事件可发送]");
            normal.stop();
            lazy.stop();
            realtime.scheduled=true;
        }else{
            q=normal;
            delay=normal.getDelay();
            if(delay>=0){
                LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:普通事件可发送]");
                if(normal.isPreparing()){
                    LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:普通任务准备中，忽略]");
                    return;
                }
                lazy.stop();
                realtime.stop();
                normal.scheduled=true;
            }else{
                q=lazy;
                delay=lazy.getDelay();
                if(delay>=0){
                    LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:惰性事件可发送]");
                    if(lazy.isPreparing()){
                        LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:惰性任务准备中，忽略]");
                        return;
                    }
                    normal.stop();
                    realtime.stop();
                    lazy.scheduled=true;
                }
            }

        }
        if(delay<0){
            LogUtils.d(SnailStaticsAPI.sTAG, "auto：[管理器:全部无数据，忽略]");
            return;
        }
        // The calculator's duration is added on top, e.g. a queue delay of 2000 and a duration of
        // 3000 give 5000; the queue's hashCode is the key onWorkerNext compares against.
        long dl=delay+(getDelayCalculator()==null?0:getDelayCalculator().getDuration());
        getWorker().sendDelayed(q.hashCode(),dl);



    }

    /**
     * Unregisters the receiver, closes the database and quits the worker when they exist, then
     * clears the singleton so getOrCreate builds a fresh manager.
     */
    public void destroy() {
        LogUtils.d(SnailStaticsAPI.sTAG,"");
        appContext.unregisterReceiver(connectivityReceiver);
        if(database!=null){
            database.close();
        }
        if(worker!=null){
            worker.quit();
        }
        instance=null;
    }

    void notifyStrategyStop() {
        if(getDelayCalculator()!=null){
            getDelayCalculator().reset();
        }
    }

    public StatsWorker getWorker() {
        if(worker==null){
            worker=createWorker();
        }
        return worker;
    }

    public void addCommon(Event event) {
        if(accepts(event)){
            getWorker().post(event.toRecord());
        }
    }

    /**
     * Uses the worker's postBatchNow path, unlike addBatch which calls postBatch; neither runs the
     * event filter.
     */
    void addCommonBatch(List<StatsRecord> records) {
        getWorker().postBatchNow(records);
    }

    /**
     * Checks realtime, lazy, then normal for the queue whose hashCode equals what; if none matches
     * or the matching tryFlush returns false, it falls back to a general flush. The getters create
     * any queue that does not exist yet.
     */
    void onWorkerNext(int what) {
        LogUtils.d(SnailStaticsAPI.sTAG,"[管理器:onNext]");
        if(getRealtimeQueue().hashCode()==what){
            if(getRealtimeQueue().tryFlush()){
                return;
            }
        }
        if(getLazyQueue().hashCode()==what){
            if(getLazyQueue().tryFlush()){
                return;
            }
        }
        if(getNormalQueue().hashCode()==what){
            if(getNormalQueue().tryFlush()){
                return;
            }
        }

        flush();
    }

    public void dispatch(Event event) {
        if(event==null){
            return;
        }
        // Any priority other than now, common or lazy, including null, is handled like common.
        PriorityType type=getStrategy().getPriority(event);
        if(type==PriorityType.now){
            addNow(event);
        }else if(type==PriorityType.common){
            addCommon(event);
        } else if(type==PriorityType.lazy) {
            addLazy(event);
        }else{
            addCommon(event);
        }
    }

    void addBatch(List<StatsRecord> records) {
        getWorker().postBatch(records);
    }

    /**
     * Null JSON is ignored; now goes to realtime, lazy to the lazy queue, and every other value,
     * null included, to the normal queue, followed by a flush.
     */
    void enqueueJson(PriorityType priorityType, JSONObject j) {
        if(j==null){
            return;
        }
        if(priorityType==PriorityType.now){
            getRealtimeQueue().enqueue(j);
        } else if(priorityType==PriorityType.lazy) {
            getLazyQueue().enqueue(j);
        }else{
            getNormalQueue().enqueue(j);
        }
        flush();
    }

    /**
     * Only a successful task updates lastTaskFinishTime; a flush follows either way.
     */
    void onNetworkTaskDone(boolean success) {
        LogUtils.d(SnailStaticsAPI.sTAG,"[管理器:网络任务完成]");
        if(success){
            lastTaskFinishTime=System.currentTimeMillis();
        }
        flush();
    }

    /**
     * Calls decrease on the delay calculator, whose getDuration is added to every delay
     * autoSchedule schedules; notifyStrategyStop resets it and onEmergencyTimeAdd increases it.
     */
    void notifyStrategyStart() {
        if(getDelayCalculator()!=null){
            getDelayCalculator().decrease();
        }
    }

    /**
     * Opened once, using the multiProcess flag decided at construction.
     */
    public StatsDatabase getDatabase() {
        if(database==null){
            database=StatsDatabase.getInstance(appContext,this.multiProcess);
        }
        return database;
    }

    /**
     * Accepted events become a record posted through the worker's immediate path; addCommon and
     * addLazy differ only in the worker method they call.
     */
    public void addNow(Event event) {
        if(accepts(event)){
            getWorker().postNow(event.toRecord());
        }
    }

    void onEmergencyTimeAdd() {
        LogUtils.d(SnailStaticsAPI.sTAG,"[管理器:应急时间增加]");
        if(getDelayCalculator()!=null){
            getDelayCalculator().increase();
        }
    }

    public void flush() {
        LogUtils.d(SnailStaticsAPI.sTAG,"");
        getWorker().flush();


    }

    public void addLazy(Event event) {
        if(accepts(event)){
            getWorker().postLazy(event.toRecord());
        }
    }
}
