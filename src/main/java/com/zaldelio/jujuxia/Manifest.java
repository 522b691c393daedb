package com.zaldelio.jujuxia;

/**
 * Declares the app's custom permission name as a constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String jujuxia="getui.permission.GetuiService.com.hbqh.jujuxia";
  }
}
