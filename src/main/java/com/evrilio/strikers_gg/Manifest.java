/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.evrilio.strikers_gg;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.evrilio.strikers_gg.permission.C2D_MESSAGE";
   }

}
