/*
 * Sends one HTTP request to url on its own HandlerThread and retries on failure. start stores the
 * method, content type and body, starts the thread and posts a message. The handler calls execute,
 * which opens a connection, sets the method, headers and body, reads the status and body, and
 * passes them to the subclass's onResponse. A failed attempt is reposted after 5 seconds until
 * maxRetries attempts have run, and busy blocks new starts in the meantime.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ss.sys.ces.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

public abstract class HttpRequestTask {

    private HttpURLConnection connection = null;
    /**
     * Read by execute on every attempt, so it must be set before start.
     */
    public String url = "";
    public int responseCode = -1;
    public byte[] response = null;
    /**
     * Applied to both the connect and the read timeout, in milliseconds.
     */
    public int timeoutMillis = 5000;

//GET 0,POST 1,HEAD 5,PUT 3,DELETE 4,TRACE 6
    private int method;

//JSON 1,BIN 2
    private int contentType;

    private byte[] requestBody;
    /**
     * Counts total attempts, not extra ones: 3 allows an initial try plus two retries.
     */
    public int maxRetries = 3;
    private int retryCount = 3;

    /**
     * Set by start and cleared on the worker thread after a success or after the last failed
     * attempt.
     */
    public boolean busy = false;

    public Handler handler;
    public HandlerThread handlerThread;

    public Context context;
    private String appId;

    public HttpRequestTask(Context context, String appId){
        this.context = context;
        this.appId = appId;
    }

    private void applyHeaders(int contentType){
        String mimeType = "";
        if(contentType == 1){
            mimeType = "application/json; charset=utf-8";
        }else if(contentType == 2){
            mimeType = "application/octet-stream";
        }
        // Codes other than 1 and 2 send no Content-Type header.
        if(mimeType.length() > 0){
            this.connection.addRequestProperty("Content-Type", mimeType);
        }
        this.connection.addRequestProperty("Connection", "Keep-Alive");
        try{
            // For example, locale zh_CN gives "zh_CN,zh;q=0.9" and en_US gives
            // "en_US,en;q=0.9,en-US;q=0.6,en;q=0.4". Any failure here is swallowed, so the request
            // still goes out with its other headers.
            String locale = Locale.getDefault().getLanguage();
            if(locale.equalsIgnoreCase("zh")){
                this.connection.addRequestProperty("Accept-Language",
                        Locale.getDefault().toString()
                                + ","+locale+";q=0.9");
            }else{
                this.connection.addRequestProperty("Accept-Language",
                        Locale.getDefault().toString()
                                + ","+locale+";q=0.9"
                                +",en-US;q=0.6,en;q=0.4");
            }
        }catch (Throwable ex){

        }

    }

    private void storeRequest(int method, int contentType, byte[] postData){
        this.method = method;
        this.contentType = contentType;
        this.requestBody = postData;
    }

    private boolean execute(){
        boolean success = false;
        InputStream in = null;
        try {
            URL requestUrl = new URL(this.url);
            this.connection = (HttpURLConnection)requestUrl.openConnection();
            this.connection.setConnectTimeout(this.timeoutMillis);
            this.connection.setReadTimeout(this.timeoutMillis);

            // The method and headers must be set before getOutputStream or connect, since
            // HttpURLConnection rejects them once connected.
            setMethod(this.method);
            applyHeaders(this.contentType);

            // A null or empty body sends nothing. getOutputStream itself opens the connection, so
            // the later connect call is then ignored.
            if(this.requestBody != null && this.requestBody.length > 0) {
                this.connection.setDoOutput(true);
                OutputStream os = this.connection.getOutputStream();
                os.write(this.requestBody);
                os.flush();
                os.close();
            }

            this.connection.connect();

            // If reading the status or body throws, for example when getInputStream fails on an
            // error status, whatever was not read stays cleared (-1 or null).
            this.responseCode = -1;
            this.response = null;
            try {
                this.responseCode = this.connection.getResponseCode();

                in = this.connection.getInputStream();
                this.response = readStream(in);
            }
            catch (Throwable ex) {
                // response read errors still count as a completed request
            }
            if (in != null) {
                in.close();
            }
            // Only failures in opening, writing or closing reach the outer catch and lead to a
            // retry.
            success = true;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            success = false;

        }
        finally {
            // Every attempt disconnects and drops its connection, so a retry opens a new one.
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
            }
        }
        if(success){
            // onResponse runs on the request thread, not on the thread that called start.
            this.onResponse(this.responseCode, this.response);
        }
        return success;
    }

    /**
     * Needs the connection already opened; codes 0 and 2 and any unknown value map to GET.
     */
    private String setMethod(int method) throws ProtocolException {
        String methodStr = "";
        switch (method){
            case 1:
                methodStr = "POST";
                break;
            case 3:
                methodStr = "PUT";
                break;
            case 4:
                methodStr = "DELETE";
                break;
            case 5:
                methodStr = "HEAD";
                break;
            case 6:
                methodStr = "TRACE";
                break;
            case 0:
            default:
                methodStr = "GET";
                break;
        }
        this.connection.setRequestMethod(methodStr);
        return methodStr;
    }
    /**
     * Builds a query string starting with "?". It holds fixed os, ver and m values, and app_ver
     * from the package's versionName, which is left out if the lookup throws. Then come region
     * from the current configuration's country code, appkey from b.b, and did from b.c_3 only when
     * that is non-empty.
     */
    public String buildQuery(){
        String append = "";
        append += "?os=0";
        append += "&ver=0.5.01.17";
        append += "&m=0";
        try{
            PackageInfo packageInfo = this.context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            append += "&app_ver="+packageInfo.versionName;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        append += "&region="+ this.context.getResources().getConfiguration().locale.getCountry();
        append += "&appkey="+ b.b;
        if(b.c_3.length() > 0){
            append += "&did=";
            append += b.c_3;
        }
        return append;
    }


    /**
     * Ignored while busy. Each accepted call creates a new HandlerThread named "request", which
     * quits when the request succeeds or the attempts run out.
     */
    public synchronized void start(int method, int contentType, byte[] postData) {
        if (this.busy) {
            return;

        }
        this.storeRequest(method, contentType, postData);
        this.busy = true;
        this.retryCount = 0;
        this.handlerThread = new HandlerThread("request");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), new Handler.Callback(){
            @Override
            public boolean handleMessage(Message message) {
                boolean success = false;
                // With maxRetries 3, retryCount values 0, 1 and 2 run execute, and a message
                // arriving at 3 ends the task. If maxRetries is 0, no request is sent at all.
                if (HttpRequestTask.this.retryCount >= HttpRequestTask.this.maxRetries) {
                    HttpRequestTask.this.busy = false;
                    HttpRequestTask.this.retryCount = 0;
                    HttpRequestTask.this.handlerThread.quit();
                    return false;

                }
                boolean result = HttpRequestTask.this.execute();
                if (result) {
                    HttpRequestTask.this.busy = false;
                    HttpRequestTask.this.retryCount = 0;
                    HttpRequestTask.this.handlerThread.quit();
                    success = true;

                }else{
                    // The next attempt is queued before retryCount grows. Both happen on this
                    // thread, so the delayed message sees the new count.
                    HttpRequestTask.this.handler.sendEmptyMessageDelayed(1, 5000L);
                    HttpRequestTask.this.retryCount = HttpRequestTask.this.retryCount + 1;
                }
                return success;
            }
        });
        this.handler.sendEmptyMessage(1);
    }

    public abstract boolean onResponse(int code, byte[] data);

    /**
     * Reads 256 bytes at a time and stops when read returns 0 or -1, returning everything gathered
     * so far.
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[256];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        while (true) {
            int i = inputStream.read(buffer, 0, buffer.length);
            if (i <= 0) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buffer, 0, i);
        }
    }




}
