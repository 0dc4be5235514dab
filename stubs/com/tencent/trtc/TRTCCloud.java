// Stand-in for the TRTC SDK's TRTCCloud (service, camera, microphone, renderer): each call leaves its effect as state.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TRTCCloudListener listener;
    public TRTCCloudDef.TRTCParams params;
    public Integer scene;
    public boolean inRoom;
    public boolean localAudio;
    public int audioQuality;
    public int audioCaptureVolume;
    public int audioPlayoutVolume;
    public Integer gSensorMode;
    public boolean frontCamera;
    public TXCloudVideoView localView;
    public int localPreviewStarts;
    public TRTCCloudDef.TRTCRenderParams localRenderParams;
    public final Map<String, Pair<Integer, TXCloudVideoView>> remoteViews = new HashMap<>();
    public final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    public final Set<String> mutedRemoteAudio = new HashSet<>();

    /**
     * The context is ignored, while the SDK uses it to set up its engine.
     */
    public static TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.scene = scene;
        long start = SystemClock.elapsedRealtime();
        // Entry is judged locally from four fields and inRoom is set at once; the SDK checks with
        // its service and reports the outcome only through callbacks.
        boolean entered = params.sdkAppId != 0 && params.roomId != 0
                && !TextUtils.isEmpty(params.userId) && !TextUtils.isEmpty(params.userSig);
        inRoom = entered;
        mMainHandler.post(() -> {
            if (listener != null && entered) {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            } else if (listener != null) {
                listener.onError(-3316, "invalid room params", null);
                listener.onEnterRoom(-3316);
            }
        });
    }

    public void exitRoom() {
        inRoom = false;
        mMainHandler.post(() -> {
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
        audioQuality = quality;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
        localPreviewStarts++;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        // streamType is dropped, so each user has one entry; the SDK keeps the big and sub streams
        // apart.
        remoteRenderParams.put(userId, params);
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, Pair.create(streamType, view));
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }
}
