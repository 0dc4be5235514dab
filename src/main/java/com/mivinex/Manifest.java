/*
 * Declares one custom permission name as a string constant for code use.
 */
package com.mivinex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mivinex.permission.JPUSH_MESSAGE";
    }
}
