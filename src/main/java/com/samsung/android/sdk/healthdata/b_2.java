/*
 * Five aggregate kinds, each built with an integer code from 0 to 4. Each constant overrides c to
 * return its own uppercase name.
 */
package com.samsung.android.sdk.healthdata;

public enum b_2 {
   SUM(0) {
      @Override
      public String c() {
         return "SUM";
      }
   },
   MIN(1) {
      @Override
      public String c() {
         return "MIN";
      }
   },
   MAX(2) {
      @Override
      public String c() {
         return "MAX";
      }
   },
   AVG(3) {
      @Override
      public String c() {
         return "AVG";
      }
   },
   COUNT(4) {
      @Override
      public String c() {
         return "COUNT";
      }
   };

   private final int e;

   public static b_2 b(int value) {
      if (value >= 0 && value <= 4) {
         // Indexing values() works because each code equals the constant's declaration position,
         // so b(2) yields MAX.
         return values()[value];
      } else {
         throw new IllegalArgumentException("Invalid range : " + value);
      }
   }

   private b_2(int value) {
      this.e = value;
   }

   public abstract String c();
}
