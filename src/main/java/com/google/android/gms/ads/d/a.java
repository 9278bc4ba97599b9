/*
 * Declares seven public static final int constants, s1 through s7, inside the nested class a_2;
 * the outer class defines nothing else.
 */
package com.google.android.gms.ads.d;

public final class a {

  public static final class a_2 {
    public static final int s1 = 0x7f0a0018;
    public static final int s2 = 0x7f0a0019;
    public static final int s3 = 0x7f0a001a;
    public static final int s4 = 0x7f0a001b;
    public static final int s5 = 0x7f0a001c;
    public static final int s6 = 0x7f0a001d;
    public static final int s7 = 0x7f0a001e;
  }
}
