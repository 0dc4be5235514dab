// Stand-in for React Native's ReactContext: keeps the events sent to JS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final Set<LifecycleEventListener> mLifecycleListeners = new CopyOnWriteArraySet<>();
    public final List<Pair<String, Object>> jsEvents = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void onHostResume() {
        mLifecycleListeners.forEach(LifecycleEventListener::onHostResume);
    }

    public void onHostPause() {
        mLifecycleListeners.forEach(LifecycleEventListener::onHostPause);
    }

    public void onHostDestroy() {
        mLifecycleListeners.forEach(LifecycleEventListener::onHostDestroy);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Every request gets a recorder that appends to jsEvents, and interfaces other than
        // RCTDeviceEventEmitter fail the cast; React Native returns a proxy that calls JS.
        RCTDeviceEventEmitter emitter = (eventName, data) -> jsEvents.add(Pair.create(eventName, data));
        return jsInterface.cast(emitter);
    }
}
