/*
 * Registers TrtcView with React Native under the name TrtcView and hands each JS prop straight to
 * the matching view setter. When React drops a view, its playback is stopped before the base class
 * cleans it up.
 */
package com.mivinex.trtc;

import android.util.Log;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TrtcViewManager extends SimpleViewManager<TrtcView> {
    private static final String REACT_CLASS = "TrtcView";
    private static final String TAG = "LogTrtcViewManager";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TrtcView createViewInstance(ThemedReactContext reactContext) {
        return new TrtcView(reactContext);
    }

    @Override
    public void onDropViewInstance(TrtcView view){
        Log.i(TAG, "播放组件销毁");
        // Stops the local preview, or mutes and stops the remote view bound to this view's render
        // surface, before the view goes away.
        view.stop();
        super.onDropViewInstance(view);
    }

    @ReactProp(name = "userId")
    public void setUserId(final TrtcView view, final String userId) {
        view.setUserId(userId);
    }

    /**
     * An int rather than a flag, so JS can pass a new positive value to force another restart.
     */
    @ReactProp(name = "refresh")
    public void setRefresh(final TrtcView view, final int refresh) {
        view.setRefresh(refresh);
    }

    @ReactProp(name = "paused")
    public void setPaused(final TrtcView view, final boolean paused) {
        view.setPaused(paused);
    }

    @ReactProp(name = "front")
    public void setFront(final TrtcView view, final boolean front) {
        view.setFront(front);
    }

}
