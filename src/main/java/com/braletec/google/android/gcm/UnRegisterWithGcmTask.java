/*
 * Unregisters the device from GCM on a background thread: unregisterWithGcmInAsyncTask starts the
 * task, and doInBackground calls GcmMessaging.unregister with the first context, logging and
 * dropping any IOException.
 */
package com.braletec.google.android.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.braletec.ccs.ink.jot.util.JotLog;

import java.io.IOException;

public class UnRegisterWithGcmTask extends AsyncTask<Context, Void, Void> {

    public static void unregisterWithGcmInAsyncTask(Context context) {
        // The same context is passed three times; only the first element is read.
        new UnRegisterWithGcmTask().execute(context, context, context);
    }

    @Override
    protected Void doInBackground(Context... params) {
        Context context = params[0];
        try {
            GcmMessaging.unregister(context);
        } catch (IOException ex) {
            JotLog.d("IOException", ex.getMessage());
        }

        return null;
    }

    protected void onProgressUpdate(Integer... values) {
        // Won't ever be called
    }

    protected void onPostExecute(Long result) {
    }
}
