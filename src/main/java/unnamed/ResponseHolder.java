/*
 * Serves a remote Connection from network callbacks: the network layer calls onResponseCode,
 * onInputStreamGet and onFinished, while callers of the getters block until the matching latch
 * opens or the wait bound expires. Status code, error text and headers can be written by
 * onResponseCode first and then overwritten by onFinished. Timeouts and cancel act only on the
 * future given through setFuture.
 */
package unnamed;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResponseHolder extends anetwork.channel.aidl.Connection.Stub implements NetworkCallBack.FinishListener,
    NetworkCallBack.ResponseCodeListener, NetworkCallBack.InputStreamListener {

    /**
     * Status, headers and error text wait on headerLatch, and the result waits on resultLatch.
     * onFinished releases both, so waiters wake even when no headers or result arrived.
     */
    private CountDownLatch headerLatch  = new CountDownLatch(1);
    private CountDownLatch resultLatch  = new CountDownLatch(1);
    private String         errorMsg;       // 异常信息
    private int            statusCode;
    private Map<String, List<String>> headers;
    private RequestStatistics      statistics;
    private ParcelableInputStreamImpl     result;  // 返回结果
    private anetwork.channel.entity.RequestConfig                       config;
    /**
     * Null until setFuture; cancel and timeouts then cancel nothing.
     */
    private anetwork.channel.aidl.ParcelableFuture                        future;

    /**
     * The config's wait timeout sets how long each getter blocks.
     */
    public ResponseHolder(anetwork.channel.entity.RequestConfig config) {
        this.config = config;
    }

    @Override
    public String getDesc() throws RemoteException {
        // After onResponseCode this is the text looked up from the status code; after onFinished
        // it is the event's description, or that lookup when the description is null.
        awaitLatch(headerLatch);
        return errorMsg;
    }

    @Override
    public RequestStatistics getStatisticData() {
        // Does not wait, so it returns null until onFinished has run.
        return statistics;
    }

    @Override
    public anetwork.channel.aidl.ParcelableInputStream getInputStream() throws RemoteException {
        // Opens on the stream or on finish, so it returns null when the request finished without a
        // stream.
        awaitLatch(resultLatch);
        return result;
    }

    @Override
    public int getStatusCode() throws RemoteException {
        awaitLatch(headerLatch);
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        awaitLatch(headerLatch);
        return headers;
    }

    /**
     * Passes true to the future's cancel; with no future set, nothing happens.
     */
    @Override
    public void cancel() throws RemoteException {
        if (future != null) {
            future.cancel(true);
        }
    }

    public void setFuture(anetwork.channel.aidl.ParcelableFuture future) {
        this.future = future;
    }

    @Override
    public void onFinished(RequestEvents.FinishEvent event, Object o) {
        // Replaces any status code stored earlier by onResponseCode.
        statusCode = event.getCode();
        errorMsg = event.getDesc()!= null?event.getDesc():ErrorConstant.getErrMsg(statusCode);
        statistics = event.getStatistics();
        // result is null when onInputStreamGet never ran. Otherwise its end is written before
        // waiters are released.
        if (result != null) {
           result.writeEnd();
        }
        // The result latch opens first, then the header latch, so getters of both kinds wake even
        // without earlier callbacks.
        resultLatch.countDown();
        headerLatch.countDown();
    }

    private void awaitLatch(CountDownLatch countDownLatch) throws RemoteException {
        try {
            // Wait bound is config.getWaitTimeout() plus 1000 ms, e.g. 15000 gives 16000 ms. On
            // timeout the future is cancelled before the exception is thrown.
            if (!countDownLatch.await(config.getWaitTimeout() + 1000, TimeUnit.MILLISECONDS)) {
                if (future != null) {
                    future.cancel(true);
                }
                throw createException("wait time out");
            }
        } catch (InterruptedException e) {
            throw createException("thread interrupt");
        }
    }

    private RemoteException createException(String msg) {
        // The message constructor of RemoteException exists only from API 15, so older devices get
        // an exception without the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return new RemoteException(msg);
        } else {
            return new RemoteException();
        }
    }

    @Override
    public boolean onResponseCode(int statusCode, Map<String, List<String>> headers, Object context) {
        // Opening the header latch here lets status and header getters return before the body
        // arrives.
        this.statusCode = statusCode;
        errorMsg = ErrorConstant.getErrMsg(this.statusCode);
        this.headers = headers;
        headerLatch.countDown();
        return false;
    }

    @Override
    public void onInputStreamGet(anetwork.channel.aidl.ParcelableInputStream stream, Object context) {
        // The cast requires onInputStreamGet to receive a ParcelableInputStreamImpl instance,
        // otherwise it throws ClassCastException.
        result = (ParcelableInputStreamImpl) stream;
        // Readers get the stream as soon as it exists, while its end is written later by
        // onFinished.
        resultLatch.countDown();
    }
}
