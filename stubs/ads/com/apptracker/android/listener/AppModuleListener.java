// Stand-in for the LeadBolt SDK's module listener (an ad service, not rebuilt).
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);

    void onModuleFailed(String placement, String error, boolean isCache);

    void onModuleCached(String placement);

    void onModuleClosed(String placement, boolean isAdFinished);

    void onModuleClicked(String placement);
}
