/*
 * Declares the app-specific C2D_MESSAGE permission name used for cloud-to-device push delivery.
 */
package com.albenia.carbuddy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.albenia.dealer.svchevrolet.permission.C2D_MESSAGE";
  }
}
