/*
 * Exposes a React Native module that lets JavaScript enter and leave a TRTC room and receive the
 * room's callbacks as events. enterRoom gets the shared TRTCCloud, attaches the listener and
 * enters with parameters read from a JS map. The listener forwards each callback to JS as a device
 * event named after the callback. The instance sits in a static field that TrtcView reads through
 * getTrtcCloud, so views can only play after enterRoom has run. exitRoom and host destruction both
 * go through stopAndExit, and destruction also releases the shared instance and clears the field.
 */
package com.mivinex.trtc;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashMap;
import java.util.Map;

public class TrtcModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private final ReactApplicationContext mReactContext;

    private static final String REACT_CLASS = "TrtcModule";
    private static final String TAG = "LogTrtcModule";
    /**
     * Static so TrtcView can reach it without a module reference; null means enterRoom has not run
     * yet or the host was destroyed.
     */
    private static TRTCCloud mTrtcCloud;
    /**
     * Replaced with fresh parameters on every enterRoom call.
     */
    private TRTCCloudDef.TRTCParams mUserInfo;

    /**
     * Keys under which getConstants exposes the scene values to JS; one of them is passed back as
     * scene to enterRoom.
     */
    private static final String AUDIO_CALL_KEY = "AUDIO_CALL";
    private static final String VIDEO_CALL_KEY = "VIDEO_CALL";

    /**
     * Role constants for JS; one of them is passed back as role to enterRoom.
     */
    private static final String ROLE_ANCHOR_KEY = "ROLE_ANCHOR";
    private static final String ROLE_AUDIENCE_KEY = "ROLE_AUDIENCE";


    public TrtcModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // Registering here is what lets onHostDestroy leave the room and release the SDK instance.
        mReactContext.addLifecycleEventListener(this);
    }

    /**
     * 利用JS方法，发送事件给JS
     *
     * @param reactContext
     * @param eventName
     * @param params
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        // JS receives these by subscribing to eventName on the device event emitter; the map
        // arrives as a plain object.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Unregisters first, so no further lifecycle callbacks reach a module whose SDK instance
        // is being torn down.
        mReactContext.removeLifecycleEventListener(this);
        // Leaves the room while the instance is still alive, before the shared instance is
        // destroyed below.
        stopAndExit();

        TRTCCloud.destroySharedInstance();
        // After this, exitRoom rejects and TrtcView start and stop return early until enterRoom
        // creates a new instance.
        mTrtcCloud = null;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Read by TrtcView before every start and stop; may return null.
     */
    public static TRTCCloud getTrtcCloud() {
        return mTrtcCloud;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        constants.put(AUDIO_CALL_KEY, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        constants.put(VIDEO_CALL_KEY, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

        constants.put(ROLE_ANCHOR_KEY, TRTCCloudDef.TRTCRoleAnchor);
        constants.put(ROLE_AUDIENCE_KEY, TRTCCloudDef.TRTCRoleAudience);
        return constants;
    }


    private void stopAndExit() {
        Log.i(TAG, "stopAndExit");
        // onHostDestroy can reach here with no instance, while exitRoom rejects before calling.
        if (mTrtcCloud == null) {
            return;
        }

        mTrtcCloud.stopLocalAudio();
        mTrtcCloud.stopLocalPreview();
        mTrtcCloud.stopAllRemoteView();
        // Local audio, preview and remote views are stopped before leaving the room. The field is
        // not cleared here, so later enterRoom calls reuse the same instance.
        mTrtcCloud.exitRoom();
        mTrtcCloud.setListener(null);
    }

    /**
     * One listener object is reused across enterRoom calls; each callback packs its arguments into
     * a map and emits it under its own name.
     */
    private TRTCCloudListener mTrtcCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long elapsed) {
            Log.i(TAG, "onEnterRoom: elapsed = " + elapsed);
            // 进入房间成功后，需要给TrtcCloud全局实例赋值
            mTrtcCloud = TRTCCloud.sharedInstance(mReactContext);
            // elapsed is a long but goes out as a double because the JS map has no long type; 350
            // ms arrives as 350.
            WritableMap result = Arguments.createMap();
            result.putDouble("elapsed", elapsed);
            sendEvent(mReactContext, "onEnterRoom", result);
        }

        @Override
        public void onExitRoom(int reason) {
            Log.i(TAG, "onExitRoom: reason = " + reason);
            WritableMap result = Arguments.createMap();
            result.putInt("reason", reason);
            sendEvent(mReactContext, "onExitRoom", result);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.i(TAG, "onError: errCode = " + errCode + " errMsg = " + errMsg);
            // Only errMsg reaches JS; errCode is just logged and extraInfo is dropped.
            WritableMap result = Arguments.createMap();
            result.putString("errMsg", errMsg);
            sendEvent(mReactContext, "onError", result);
        }



        @Override
        public void onRemoteUserEnterRoom(String userId) {
            WritableMap result = Arguments.createMap();
            result.putString("userId", userId);
            sendEvent(mReactContext, "onRemoteUserEnterRoom", result);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            WritableMap result = Arguments.createMap();
            result.putString("userId", userId);
            result.putInt("reason", reason);
            sendEvent(mReactContext, "onRemoteUserLeaveRoom", result);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.i(TAG, "onUserVideoAvailable userId " + userId + " | " + available);
            WritableMap result = Arguments.createMap();
            result.putString("userId", userId);
            // Sent as 1 or 0 rather than a boolean, so JS compares against 1.
            result.putInt("available", available?1:0);

            sendEvent(mReactContext, "onUserVideoAvailable", result);
        }


        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            WritableMap result = Arguments.createMap();
            result.putString("userId", userId);
            result.putInt("streamType", streamType);
            result.putInt("width", width);
            result.putInt("height", height);
            sendEvent(mReactContext, "onFirstVideoFrame", result);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            WritableMap result = Arguments.createMap();
            result.putInt("streamType", streamType);
            sendEvent(mReactContext, "onSendFirstLocalVideoFrame", result);
        }


    };


    /**
     * Creates the shared instance only when the field is empty. The listener is attached on every
     * call because stopAndExit detaches it.
     */
    @ReactMethod
    public void enterRoom(ReadableMap userInfo, Promise promise) {

        if (mTrtcCloud == null) {
            mTrtcCloud = TRTCCloud.sharedInstance(mReactContext);
            Log.i(TAG, "实例创建成功");
        } else {
            Log.i(TAG, "实例已经存在");
        }

        // 设置监听器
        mTrtcCloud.setListener(mTrtcCloudListener);

        // 设置进房参数
        mUserInfo = new TRTCCloudDef.TRTCParams();

        // 应用的sdkAppId
        mUserInfo.sdkAppId = userInfo.getInt("sdkAppId");

        // 用户id，用于进房
        mUserInfo.userId = userInfo.getString("userId");

        // 房间id
        mUserInfo.roomId = userInfo.getInt("roomId");

        // 用于录制
        mUserInfo.userDefineRecordId = userInfo.getString("userDefineRecordId");

        // 指定角色
        mUserInfo.role = userInfo.getInt("role");
        mUserInfo.userSig =  userInfo.getString("userSig");

        // The map must carry all seven keys read here: sdkAppId, userId, roomId,
        // userDefineRecordId, role, userSig and scene. scene takes one of the AUDIO_CALL or
        // VIDEO_CALL constants.
        mTrtcCloud.enterRoom(mUserInfo, userInfo.getInt("scene"));
        // Resolves as soon as entry is requested; whether entry succeeded arrives later as an
        // onEnterRoom or onError event.
        promise.resolve(true);
    }


    @ReactMethod
    public void exitRoom(Promise promise) {
        if (mTrtcCloud == null) {
            // Rejects with code 001 when no instance exists.
            promise.reject("001", "没有实例");
        } else {
            stopAndExit();
            promise.resolve(true);
        }
    }

}
