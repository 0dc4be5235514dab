// Stand-in for React Native's ReactActivity: loads the app's packages and runs its JS root.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = new ReactApplicationContext(this);
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            mReactContext.addPackage(reactPackage);
        }
        FrameLayout rootView = new FrameLayout(this);
        // A bare FrameLayout tagged with the component name; React Native mounts a ReactRootView
        // running the JS app instead.
        rootView.setTag(getMainComponentName());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume();
    }

    @Override
    protected void onPause() {
        mReactContext.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mReactContext.onHostDestroy();
        super.onDestroy();
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
