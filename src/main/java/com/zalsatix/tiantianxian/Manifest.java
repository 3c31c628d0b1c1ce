/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.zalsatix.tiantianxian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalsatix.tiantianxian.permission.JPUSH_MESSAGE";
    }
}
