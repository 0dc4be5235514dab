// Stand-in for React Native's ReactApplicationContext: modules and view managers by name.
package com.facebook.react.bridge;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
    private final Activity mCurrentActivity;
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();

    /**
     * Takes the activity and fixes it as the current activity; React Native's takes a Context and
     * sets the current activity on host resume.
     */
    public ReactApplicationContext(Activity currentActivity) {
        super(currentActivity.getApplicationContext());
        mCurrentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void addPackage(ReactPackage reactPackage) {
        for (NativeModule module : reactPackage.createNativeModules(this)) {
            mNativeModules.put(module.getName(), module);
        }
        for (ViewManager manager : reactPackage.createViewManagers(this)) {
            mViewManagers.put(manager.getName(), manager);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(String name) {
        return (T) mNativeModules.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewManager> T getViewManager(String name) {
        return (T) mViewManagers.get(name);
    }
}
