/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.eltavia;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.eltavia.permission.JPUSH_MESSAGE";
    }
}
