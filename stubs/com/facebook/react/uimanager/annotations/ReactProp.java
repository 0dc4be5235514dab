// Stand-in for React Native's ReactProp.
package com.facebook.react.uimanager.annotations;

/**
 * Lacks React Native's runtime retention, so reflection cannot find it.
 */
public @interface ReactProp {
    String name();
}
