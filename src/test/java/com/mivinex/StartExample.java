/*
 * Plays one whole call as JS would and prints it: the constants, room entry, a local and a remote
 * view, every public field of the TRTCCloud stub mid-call, then exit, view drops and activity
 * teardown, and finally every event JS received. Launch comes from MainActivityTest, and its
 * destroy skips the second teardown.
 */
package com.mivinex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.mivinex.trtc.TrtcView;
import com.tencent.trtc.TRTCCloud;

import org.devio.rn.splashscreen.SplashScreenModule;
import org.junit.Test;

import java.lang.reflect.Field;

/** The start command's example, playing the JS side: mvn -q test -Dtest=StartExample#run */
public class StartExample extends MainActivityTest {
    @Test
    public void run() throws Exception {
        ((SplashScreenModule) context.getNativeModule("SplashScreen")).hide();
        System.out.println("constants: " + module.getConstants());
        TRTCCloud cloud = enterRoom("sig-1001");
        TrtcView local = mount("0");
        manager.setPaused(local, false);
        cloud.listener.onRemoteUserEnterRoom("7");
        TrtcView remote = mount("7");
        manager.setPaused(remote, false);
        System.out.println("SDK in the call:");
        for (Field field : TRTCCloud.class.getFields()) {
            System.out.println("  " + field.getName() + " = " + field.get(cloud));
        }
        module.exitRoom(promise);
        // Idling lets the stub's posted onExitRoom reach jsEvents before the events are printed.
        shadowOf(Looper.getMainLooper()).idle();
        manager.onDropViewInstance(local);
        manager.onDropViewInstance(remote);
        controller.destroy();
        System.out.println("exitRoom resolved " + promise.resolved + "; in room: " + cloud.inRoom + "\nevents that reached JS:");
        context.jsEvents.forEach(event -> System.out.println("  " + event.first + " " + event.second));
    }
}
