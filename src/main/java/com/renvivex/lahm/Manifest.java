/*
 * Exposes one permission name as a compile-time string constant under Manifest.permission.
 */
package com.renvivex.lahm;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ccs.lababbetak.app.permission.C2D_MESSAGE";
  }
}
