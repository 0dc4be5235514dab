// Stand-in for React Native's Promise: keeps how the call ended.
package com.facebook.react.bridge;

/**
 * Records the outcome in public fields; React Native's Promise is an interface.
 */
public class Promise {
    public Object resolved;
    public String rejectCode;
    public String rejectMessage;

    public void resolve(Object value) {
        resolved = value;
    }

    public void reject(String code, String message) {
        rejectCode = code;
        rejectMessage = message;
    }
}
