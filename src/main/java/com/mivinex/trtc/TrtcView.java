/*
 * Shows one participant of a TRTC room, using the instance held by TrtcModule. The userId prop
 * picks the source: "0" means the local camera and microphone, any other id means that remote
 * user's main stream. The refresh, paused and front props restart playback through stop then
 * start. Both of those return early while the module has no instance or the view has no user id.
 * If paused=false arrives before userId, nothing plays until a later prop restarts it.
 */
package com.mivinex.trtc;

import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

public class TrtcView extends RelativeLayout {
    private final ThemedReactContext mReactContext;
    private static final String TAG = "LogTrtcView";

    /**
     * Empty until the userId prop arrives; checkInfoFail treats empty or null as not ready.
     */
    private String mUserId = "";
    private TXCloudVideoView mCloudVideoView;
    /**
     * Camera facing passed to startLocalPreview, true for front; used only when the user id is
     * "0".
     */
    private boolean mFront = true;


    public TrtcView(ThemedReactContext context) {
        super(context);
        Log.i(TAG, "TrtcView");
        mReactContext = context;
        initView();
    }


    public void initView() {
        // The SDK renders into this child; start binds it to local preview or to a remote stream.
        mCloudVideoView = new TXCloudVideoView(mReactContext);
        addView(mCloudVideoView);
    }

    /**
     * 请求布局后，按当前尺寸手动重新测量并布局
     */
    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Queues a manual measure and layout at exactly the current width and height, so the video
        // child is resized after each layout request.
        post(measureAndLayout);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void start() {
        TRTCCloud trtcCloud = TrtcModule.getTrtcCloud();
        Log.i(TAG, "start事件: UserId - " + mUserId);

        if (checkInfoFail()) {
            return;
        }

        // Runs for local and remote views alike: sensor rotation off and both volumes set to 95.
        // Local audio starts even for a remote view, and a remote view's stop only mutes that
        // user, so local audio keeps running until a local view stops.
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        trtcCloud.setAudioCaptureVolume(95);
        trtcCloud.setAudioPlayoutVolume(95);

        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);

        if (mUserId.equals("0")){
            Log.i(TAG, "本地视频开始");
            TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
            params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
            params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;

            trtcCloud.setLocalRenderParams(params);
            trtcCloud.startLocalPreview(mFront,mCloudVideoView);
        }else {
            Log.i(TAG, "远程视频开始");
            // Unmutes here because stop mutes this user; the two calls pair up across restarts.
            trtcCloud.muteRemoteAudio(mUserId, false);
            // 设置画面填充策略
            TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
            params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
            params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
            trtcCloud.setRemoteRenderParams(mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,params);
            trtcCloud.startRemoteView(mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,mCloudVideoView);
        }
    }


    public void stop() {
        TRTCCloud trtcCloud = TrtcModule.getTrtcCloud();
        Log.i(TAG, "stop事件: UserId - " + mUserId);

        if (checkInfoFail()) {
            return;
        }

        if (mUserId.equals("0")){
            Log.i(TAG, "本地视频关闭");
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
        }else {
            Log.i(TAG, "远程视频关闭");
            trtcCloud.muteRemoteAudio(mUserId,true);
            trtcCloud.stopRemoteView(mUserId);
        }
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Any positive value restarts playback, while zero or negative does nothing.
     */
    public void setRefresh(int refresh) {
        if (refresh>0){
            stop();
            start();
        }
    }

    /**
     * Pausing only stops; unpausing stops first so start never runs twice on a view already
     * playing.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            stop();
        } else {
            stop();
            start();
        }
    }

    /**
     * Restarts only on a real change; for remote views the restart ignores the new facing.
     */
    public void setFront(boolean front){
        if(mFront != front){
            mFront = front;
            stop();
            start();
        }
    }

    /**
     * True when the module has no instance, the video child is missing, or the user id is null or
     * empty.
     */
    private boolean checkInfoFail() {
        if (TrtcModule.getTrtcCloud() == null ||
                mCloudVideoView == null ||
                mUserId == null || mUserId.equals("")) {
            // 信息不全
            return true;
        }
        return false;
    }
}
