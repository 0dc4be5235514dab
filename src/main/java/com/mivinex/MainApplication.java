/*
 * Supplies React Native with the app's two native packages, the splash screen and the TRTC bridge,
 * through one host object that is created with the application and returned on every
 * getReactNativeHost call.
 */
package com.mivinex;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.mivinex.trtc.TrtcPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost() {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(new SplashScreenReactPackage(), new TrtcPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
