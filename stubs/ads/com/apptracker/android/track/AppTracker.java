// Stand-in for the LeadBolt SDK's AppTracker (an ad service, not rebuilt): caching a module
// completes later on the main thread, and loading one logs one line. No network traffic.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public class AppTracker {
    private static AppModuleListener moduleListener;

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static void startSession(Context context, String apiKey) {
    }

    public static void destroyModule() {
    }

    public static void loadModuleToCache(Context context, final String placement) {
        // Always reports cached on the next main-loop turn; the real SDK fetches an ad and may
        // call onModuleFailed instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (moduleListener != null) {
                    moduleListener.onModuleCached(placement);
                }
            }
        });
    }

    public static void loadModule(Context context, String placement) {
        Log.i("Ads", "LeadBolt module shown: " + placement);
        if (moduleListener != null) {
            moduleListener.onModuleLoaded(placement);
        }
    }
}
