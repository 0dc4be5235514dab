/*
 * Robolectric tests that start MainActivity, take the TRTC native module and view manager from its
 * React context, and drive them as the JS side would. Each test gets a fresh activity from launch,
 * which destroy tears down afterwards. The enterRoom helper sends fixed room fields and idles the
 * main looper so the callbacks posted by the TRTCCloud stub run. The mount helper attaches a
 * TrtcView under the root view tagged MiviNex. Assertions read back the state the TRTCCloud stub
 * records and the events the context stub collects in jsEvents.
 */
package com.mivinex;

import static com.tencent.trtc.TRTCCloudDef.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivinex.trtc.TrtcModule;
import com.mivinex.trtc.TrtcView;
import com.mivinex.trtc.TrtcViewManager;
import com.tencent.trtc.TRTCCloud;

import org.devio.rn.splashscreen.SplashScreenModule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    ReactApplicationContext context;
    TrtcModule module;
    TrtcViewManager manager;
    /**
     * Shared by every call in a test: a later resolve or reject overwrites its fields, so a test
     * replaces it before checking a second call.
     */
    Promise promise = new Promise();

    @Before
    public void launch() {
        // The launch intent resolves to the manifest's launcher activity, and setup drives it
        // through creation to resume, which registers the packages and shows the splash dialog.
        controller = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.mivinex")).setup();
        context = controller.get().getReactContext();
        // Lookups use the names the module and manager report from getName, so a rename on either
        // side leaves these null.
        module = context.getNativeModule("TrtcModule");
        manager = context.getViewManager("TrtcView");
    }

    @After
    public void destroy() {
        // destroyedActivityLeavesTheRoomAndDropsTheInstance destroys the controller itself, so the
        // check avoids a second destroy.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Only userSig varies between calls; an empty one makes the TRTCCloud stub refuse entry.
     */
    TRTCCloud enterRoom(String userSig) {
        WritableMap userInfo = Arguments.createMap();
        userInfo.putInt("sdkAppId", 1400000001);
        userInfo.putString("userId", "1001");
        userInfo.putInt("roomId", 8);
        userInfo.putString("userDefineRecordId", "record-8");
        userInfo.putInt("role", TRTCRoleAnchor);
        userInfo.putString("userSig", userSig);
        userInfo.putInt("scene", TRTC_APP_SCENE_VIDEOCALL);
        module.enterRoom(userInfo, promise);
        // The stub posts its room callbacks to the main looper, so idling here makes sure
        // onEnterRoom or onError has reached jsEvents before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return TrtcModule.getTrtcCloud();
    }

    TrtcView mount(String userId) {
        // The view is attached to the activity's root FrameLayout before its userId is set; in
        // these tests "0" selects the local camera, any other id a remote user, and an empty id
        // nothing.
        TrtcView view = manager.createView(new ThemedReactContext(controller.get()));
        ((ViewGroup) controller.get().getWindow().getDecorView().findViewWithTag("MiviNex")).addView(view);
        manager.setUserId(view, userId);
        return view;
    }

    @Test
    public void startShowsSplashAndRegistersModules() throws Exception {
        assertEquals(MainActivity.class.getName(), controller.getIntent().getComponent().getClassName());
        // The splash screen module shows its dialog during creation, and the first child of the
        // dialog's content carries the holo_blue_dark background.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(context.getColor(android.R.color.holo_blue_dark),
                ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNotNull(module);
        assertNotNull(manager);
        ((SplashScreenModule) context.getNativeModule("SplashScreen")).hide();
        assertFalse(splash.isShowing());
        // The app's manifest must declare JPUSH_MESSAGE with signature protection, so only apps
        // signed with the same key can hold it.
        PermissionInfo permission = context.getPackageManager().getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }

    @Test
    public void constantsAreTheSdkValues() {
        // The JS names map onto the TRTCCloudDef values: video call scene 0, audio call scene 2,
        // anchor 20, audience 21.
        assertEquals(Map.of("AUDIO_CALL", 2, "VIDEO_CALL", 0, "ROLE_ANCHOR", 20, "ROLE_AUDIENCE", 21),
                module.getConstants());
    }

    @Test
    public void enterRoomHandsEveryFieldToTheSdkAndJsHearsTheAnswer() {
        TRTCCloud cloud = enterRoom("sig");
        assertEquals(true, promise.resolved);
        TRTCParams params = cloud.params;
        assertEquals(Arrays.asList(1400000001, "1001", 8, "record-8", TRTCRoleAnchor, "sig", TRTC_APP_SCENE_VIDEOCALL),
                Arrays.asList(params.sdkAppId, params.userId, params.roomId, params.userDefineRecordId,
                        params.role, params.userSig, cloud.scene));
        // Robolectric's clock does not advance while the looper is idled at once, so elapsed is
        // exactly 0.0; the SDK's long reaches JS as a double.
        assertEquals(Pair.create("onEnterRoom", Map.of("elapsed", 0.0)), context.jsEvents.get(0));

        // A room the SDK refuses: JS hears the error, then a negative elapsed.
        enterRoom("");
        // jsEvents is never cleared between the two calls, so the refusal's events land at indexes
        // 1 and 2 after the first onEnterRoom.
        assertEquals(Pair.create("onError", Map.of("errMsg", "invalid room params")), context.jsEvents.get(1));
        assertTrue((Double) ((Map<?, ?>) context.jsEvents.get(2).second).get("elapsed") < 0);
    }

    @Test
    public void exitRoomStopsEverythingOrRejectsWithoutInstance() {
        // No enterRoom has run yet, so there is no TRTCCloud instance and exitRoom rejects with
        // code 001.
        module.exitRoom(promise);
        assertEquals("001", promise.rejectCode);

        TRTCCloud cloud = enterRoom("sig");
        // One local and one remote view are played, so that exitRoom has a microphone, a preview
        // and a remote stream to stop.
        manager.setPaused(mount("0"), false);
        manager.setPaused(mount("7"), false);
        // A fresh promise is needed because the old one still holds resolved true from enterRoom
        // and code 001 from the first exitRoom.
        promise = new Promise();
        module.exitRoom(promise);
        assertEquals(true, promise.resolved);
        assertFalse(cloud.localAudio || cloud.inRoom);
        assertTrue(cloud.localView == null && cloud.remoteViews.isEmpty() && cloud.listener == null);
    }

    @Test
    public void sdkCallbacksReachJsWithTheirFields() {
        TRTCCloud cloud = enterRoom("sig");
        // Clearing drops the onEnterRoom event so that the list compares from the first direct
        // callback.
        context.jsEvents.clear();
        // The listener is called directly rather than through a posted task, so no looper idle is
        // needed.
        cloud.listener.onRemoteUserEnterRoom("7");
        cloud.listener.onRemoteUserLeaveRoom("7", 1);
        cloud.listener.onUserVideoAvailable("7", true);
        cloud.listener.onUserVideoAvailable("7", false);
        cloud.listener.onFirstVideoFrame("7", 0, 640, 360);
        cloud.listener.onSendFirstLocalVideoFrame(1);
        cloud.listener.onExitRoom(2);
        // Booleans reach JS as 1 or 0, and every other argument keeps its name and its int value.
        assertEquals(Arrays.asList(
                Pair.create("onRemoteUserEnterRoom", Map.of("userId", "7")),
                Pair.create("onRemoteUserLeaveRoom", Map.of("userId", "7", "reason", 1)),
                Pair.create("onUserVideoAvailable", Map.of("userId", "7", "available", 1)),
                Pair.create("onUserVideoAvailable", Map.of("userId", "7", "available", 0)),
                Pair.create("onFirstVideoFrame", Map.of("userId", "7", "streamType", 0, "width", 640, "height", 360)),
                Pair.create("onSendFirstLocalVideoFrame", Map.of("streamType", 1)),
                Pair.create("onExitRoom", Map.of("reason", 2))), context.jsEvents);
    }

    @Test
    public void destroyedActivityLeavesTheRoomAndDropsTheInstance() {
        TRTCCloud cloud = enterRoom("sig");
        // Destroying the activity passes onHostDestroy through the context stub to lifecycle
        // listeners; the module must then leave the room, clear the listener and drop its static
        // instance.
        controller.destroy();
        assertNull(TrtcModule.getTrtcCloud());
        assertFalse(cloud.inRoom);
        assertNull(cloud.listener);

        launch();
        // After the relaunch, entering a room must yield a new TRTCCloud rather than the one the
        // destroyed activity used.
        assertNotSame(cloud, enterRoom("sig"));
    }

    @Test
    public void localPreviewFollowsPausedFrontAndRefresh() {
        TRTCCloud cloud = enterRoom("sig");
        TrtcView view = mount("0");
        // Unpausing the local view starts capture with the gravity sensor off, capture and playout
        // volume at 95, default audio quality and the front camera.
        manager.setPaused(view, false);
        assertEquals(Arrays.asList(TRTC_GSENSOR_MODE_DISABLE, 95, 95, true, TRTC_AUDIO_QUALITY_DEFAULT, true),
                Arrays.asList(cloud.gSensorMode, cloud.audioCaptureVolume, cloud.audioPlayoutVolume,
                        cloud.localAudio, cloud.audioQuality, cloud.frontCamera));
        TRTCRenderParams params = cloud.localRenderParams;
        assertEquals(Arrays.asList(TRTC_VIDEO_ROTATION_0, TRTC_VIDEO_RENDER_MODE_FILL, TRTC_VIDEO_MIRROR_TYPE_AUTO),
                Arrays.asList(params.rotation, params.fillMode, params.mirrorType));
        // The preview renders into the view's first child, the SDK video view.
        assertSame(view.getChildAt(0), cloud.localView);

        // Switching to the back camera restarts the preview, while repeating the same value does
        // not; refresh 0 leaves it alone and refresh 1 restarts it, so the start count runs 1, 2,
        // 2, 2, 3.
        manager.setFront(view, false);
        assertFalse(cloud.frontCamera);
        manager.setFront(view, false);
        manager.setRefresh(view, 0);
        assertEquals(2, cloud.localPreviewStarts);
        manager.setRefresh(view, 1);
        assertEquals(3, cloud.localPreviewStarts);

        // Pausing stops both the microphone and the preview.
        manager.setPaused(view, true);
        assertFalse(cloud.localAudio);
        assertNull(cloud.localView);
    }

    @Test
    public void remoteViewPlaysTheUserUntilUnmounted() {
        TRTCCloud cloud = enterRoom("sig");
        // Muting user 7 beforehand shows that playing the view unmutes that user.
        cloud.muteRemoteAudio("7", true);
        // The local view also plays, so that the drop below can be seen to leave local audio
        // running.
        manager.setPaused(mount("0"), false);
        TrtcView view = mount("7");
        manager.setPaused(view, false);
        assertFalse(cloud.mutedRemoteAudio.contains("7"));
        assertNotNull(cloud.remoteRenderParams.get("7"));
        assertEquals(Pair.create(TRTC_VIDEO_STREAM_TYPE_BIG, view.getChildAt(0)), cloud.remoteViews.get("7"));

        // Dropping a remote view mutes that user again and stops only that user's view.
        manager.onDropViewInstance(view);
        assertTrue(cloud.mutedRemoteAudio.contains("7") && cloud.localAudio);
        assertNull(cloud.remoteViews.get("7"));
    }

    @Test
    public void viewsDoNothingWithoutInstanceOrUserId() {
        // No TRTCCloud exists yet, so playing and dropping a view must pass without effect or
        // error.
        TrtcView early = mount("0");
        manager.setPaused(early, false);
        manager.onDropViewInstance(early);

        TRTCCloud cloud = enterRoom("sig");
        // An empty userId must neither start local capture nor mute anyone when its view is
        // dropped.
        TrtcView empty = mount("");
        manager.setPaused(empty, false);
        manager.onDropViewInstance(empty);
        assertFalse(cloud.localAudio);
        assertTrue(cloud.localView == null && cloud.mutedRemoteAudio.isEmpty());
    }
}
