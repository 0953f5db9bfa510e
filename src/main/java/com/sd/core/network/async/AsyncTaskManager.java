package com.sd.core.network.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sd.core.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a listener's doInBackground on a worker thread and hands the result to its onSuccess, or
 * the failure to its onFailure, on the main thread. Each screen gets its own manager, so
 * cancelRequest drops only that screen's requests.
 */
public class AsyncTaskManager {

    /** doInBackground threw HttpException: the request could not be sent or answered. */
    public static final int REQUEST_ERROR_CODE = -999;
    /** No network is connected, so the request was not started. */
    public static final int HTTP_NULL_CODE = -400;
    /** doInBackground failed in another way, e.g. on an answer it could not read. */
    public static final int HTTP_ERROR_CODE = -200;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncTaskManager");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Task> mTasks = new ArrayList<Task>();

    private AsyncTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AsyncTaskManager getInstance(Context context) {
        return new AsyncTaskManager(context);
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /**
     * The work starts on the main thread's next turn, so whatever the caller does after this
     * call in the same turn (e.g. writing the file a request uploads) is done before it.
     */
    public void request(final int requestCode, final boolean isCheckNetwork, final OnDataListener listener) {
        final Task task = new Task(requestCode, listener);
        synchronized (mTasks) {
            mTasks.add(task);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) {
                    return;
                }
                if (isCheckNetwork && !isNetworkConnected()) {
                    finish(task);
                    listener.onFailure(requestCode, HTTP_NULL_CODE, null);
                    return;
                }
                EXECUTOR.execute(task);
            }
        });
    }

    /**
     * Drops every request of this manager that has not delivered its result yet.
     */
    public void cancelRequest() {
        synchronized (mTasks) {
            for (Task task : mTasks) {
                task.cancelled = true;
            }
            mTasks.clear();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void finish(Task task) {
        synchronized (mTasks) {
            mTasks.remove(task);
        }
    }

    private class Task implements Runnable {
        final int requestCode;
        final OnDataListener listener;
        volatile boolean cancelled;

        Task(int requestCode, OnDataListener listener) {
            this.requestCode = requestCode;
            this.listener = listener;
        }

        @Override
        public void run() {
            Object result = null;
            int state = 0;
            try {
                result = listener.doInBackground(requestCode);
            } catch (HttpException e) {
                e.printStackTrace();
                state = REQUEST_ERROR_CODE;
                result = e;
            } catch (Exception e) {
                e.printStackTrace();
                state = HTTP_ERROR_CODE;
                result = e;
            }
            final Object fResult = result;
            final int fState = state;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    finish(Task.this);
                    if (fState == 0) {
                        listener.onSuccess(requestCode, fResult);
                    } else {
                        listener.onFailure(requestCode, fState, fResult);
                    }
                }
            });
        }
    }
}
