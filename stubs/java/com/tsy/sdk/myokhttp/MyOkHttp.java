/*
 * Replacement for MyOkHttp (com.tsy.sdk.myokhttp), written for this app: hands out GET, form-POST
 * and download builders, runs their requests over okhttp3 and cancels this instance's calls by tag.
 * Every callback runs on the main thread. Failure texts: "java.io.IOException: Canceled" for any
 * cancelled call, "fail status=<code>" for a non-2xx reply, "fail parse jsonobject, body=<body>"
 * for a body that is not a JSON object, otherwise the exception's toString(); never null.
 */
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.builder.DownloadBuilder;
import com.tsy.sdk.myokhttp.builder.GetBuilder;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The builders hand their requests to enqueueJson or enqueueDownload, which keep each call in
 * mCalls with its tag until the last main-thread callback removes it. Every final callback checks
 * isCanceled again on the main thread, so a cancel that lands after the reply has arrived still
 * ends in onFailure with the cancel text, not in onSuccess or onFinish.
 */
public class MyOkHttp {

    private static final String CANCELED = "java.io.IOException: Canceled";

    /** Shared by the instances made with MyOkHttp(); cancels still reach only the calling instance. */
    private static OkHttpClient sDefaultClient;

    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** In-flight calls of this instance and their tags. A call leaves when its last callback has run. */
    private final Map<Call, Object> mCalls = new IdentityHashMap<Call, Object>();

    public MyOkHttp() {
        this(defaultClient());
    }

    public MyOkHttp(OkHttpClient client) {
        mClient = client;
    }

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public DownloadBuilder download() {
        return new DownloadBuilder(this);
    }

    /** Cancels every call of this instance whose tag equals the given one. Their onFailure still runs. */
    public void cancel(Object tag) {
        List<Call> hit = new ArrayList<Call>();
        synchronized (mCalls) {
            for (Map.Entry<Call, Object> e : mCalls.entrySet()) {
                Object t = e.getValue();
                if (tag == null ? t == null : tag.equals(t)) {
                    hit.add(e.getKey());
                }
            }
        }
        for (Call call : hit) {
            call.cancel();
        }
    }

    /* ------------------------------------------------------------------------------------------
     * Used by the builders.
     * ---------------------------------------------------------------------------------------- */

    /**
     * Sends the request built by a GET or POST builder and reports the reply as a JSON object.
     * A request that could not be built (bad url) is reported at once, like the library did.
     */
    public void enqueueJson(Request.Builder requestBuilder, String url, Object tag, final JsonResponseHandler handler) {
        final Request request;
        try {
            request = requestBuilder.url(url).build();
        } catch (RuntimeException e) {
            final String msg = String.valueOf(e);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(0, msg);
                }
            });
            return;
        }
        final Call call = track(request, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverJsonFailure(call, handler, 0, String.valueOf(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final int code = response.code();
                if (!response.isSuccessful()) {
                    response.close();
                    deliverJsonFailure(call, handler, code, "fail status=" + code);
                    return;
                }
                final String body;
                try {
                    ResponseBody rb = response.body();
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    deliverJsonFailure(call, handler, 0, String.valueOf(e));
                    return;
                } finally {
                    response.close();
                }
                final JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    deliverJsonFailure(call, handler, code, "fail parse jsonobject, body=" + body);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        untrack(call);
                        if (call.isCanceled()) {
                            handler.onFailure(0, CANCELED);
                        } else {
                            handler.onSuccess(code, json);
                        }
                    }
                });
            }
        });
    }

    /**
     * Streams the reply body into filePath: parent directories are created and an existing file is
     * truncated. onStart gets the content length, or -1 when it is unknown (never 0).
     */
    public void enqueueDownload(String url, final String filePath, Object tag, final DownloadResponseHandler handler) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            final String msg = String.valueOf(e);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(msg);
                }
            });
            return;
        }
        final Call call = track(request, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverDownloadFailure(call, handler, String.valueOf(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverDownloadFailure(call, handler, "fail status=" + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    long length = body == null ? -1 : body.contentLength();
                    final long total = length > 0 ? length : -1;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                handler.onStart(total);
                            }
                        }
                    });
                    final File file = new File(filePath);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                        throw new IOException("cannot create directory " + parent);
                    }
                    InputStream in = body == null ? null : body.byteStream();
                    OutputStream out = new FileOutputStream(file, false);
                    try {
                        if (in != null) {
                            byte[] buf = new byte[8192];
                            long current = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                current += n;
                                final long done = current;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!call.isCanceled()) {
                                            handler.onProgress(done, total);
                                        }
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            untrack(call);
                            if (call.isCanceled()) {
                                handler.onFailure(CANCELED);
                            } else {
                                handler.onFinish(file);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverDownloadFailure(call, handler, String.valueOf(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static synchronized OkHttpClient defaultClient() {
        if (sDefaultClient == null) {
            // The app's client, so that its netschool.server setting (utils.Http) covers these calls too.
            sDefaultClient = com.teltevan.utils.Http.getOkhttp().mClient;
        }
        return sDefaultClient;
    }

    private Call track(Request request, Object tag) {
        Call call = mClient.newCall(request);
        synchronized (mCalls) {
            mCalls.put(call, tag);
        }
        return call;
    }

    private void untrack(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    private void deliverJsonFailure(final Call call, final JsonResponseHandler handler, final int code, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                untrack(call);
                if (call.isCanceled()) {
                    handler.onFailure(0, CANCELED);
                } else {
                    handler.onFailure(code, msg);
                }
            }
        });
    }

    private void deliverDownloadFailure(final Call call, final DownloadResponseHandler handler, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                untrack(call);
                handler.onFailure(call.isCanceled() ? CANCELED : msg);
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }
}
