/*
 * Builds SQLite expressions that turn a millisecond timestamp column into a text key for a time
 * bucket. Every d method divides the column by 1000 to get seconds. It then applies either the
 * given offset or SQLite's local-time modifier, and formats the result with strftime. MINUTELY and
 * HOURLY round down to a multiple of the interval, and MONTHLY can also group by quarter or
 * half-year. b maps a code from 0 to 4 back to its constant.
 */
package com.samsung.android.sdk.healthdata;

public enum c_2 {
   MINUTELY(0) {
      @Override
      public String d(String column, String timeZone, int minutes) {
         String timezoneClause;
         if (timeZone != null) {
            // timeZone is spliced in as raw SQL and divided by 1000, so it is a millisecond
            // offset. For example, "3600000" adds one hour of seconds before formatting.
            timezoneClause = "+" + timeZone + "/1000, 'unixepoch'";
         } else {
            // With no offset, SQLite's 'localtime' modifier converts to the device's local time.
            timezoneClause = ", 'unixepoch', 'localtime'";
         }

         // Integer division followed by multiplication rounds down to the start of the bucket. For
         // example, minutes=15 gives 900 seconds, so 10:37 maps to 10:30.
         int intervalSeconds = 60 * minutes;
         return "strftime('%Y-%m-%d %H:%M', (strftime('%s', " + column + "/1000" + timezoneClause + ")/("
             + intervalSeconds + "))*(" + intervalSeconds + "), 'unixepoch')";
      }
   },
   HOURLY(1) {
      @Override
      public String d(String column, String timeZone, int minutes) {
         String timezoneClause;
         if (timeZone != null) {
            timezoneClause = "+" + timeZone + "/1000, 'unixepoch'";
         } else {
            timezoneClause = ", 'unixepoch', 'localtime'";
         }

         // The argument is multiplied by 3600. For example, 2 gives 7200 seconds, so any time from
         // 12:00 to 13:59 maps to 12, counted from the epoch in shifted time.
         int intervalSeconds = minutes * 60 * 60;
         return "strftime('%Y-%m-%d %H', (strftime('%s', " + column + "/1000" + timezoneClause + ")/("
             + intervalSeconds + "))*(" + intervalSeconds + "), 'unixepoch')";
      }
   },
   DAILY(2) {
      @Override
      public String d(String column, String timeZone, int intervalDays) {
         String timezoneClause;
         if (timeZone != null) {
            timezoneClause = "+" + timeZone + "/1000, 'unixepoch'";
         } else {
            timezoneClause = ", 'unixepoch', 'localtime'";
         }

         // The interval argument is ignored here, and the key is simply the calendar day.
         return "strftime('%Y-%m-%d', strftime('%s', " + column + "/1000" + timezoneClause + "), 'unixepoch')";
      }
   },
   WEEKLY(3) {
      @Override
      public String d(String column, String timeZone, int intervalDays) {
         String timezoneClause;
         if (timeZone != null) {
            timezoneClause = "+" + timeZone + "/1000, 'unixepoch'";
         } else {
            timezoneClause = ", 'unixepoch', 'localtime'";
         }

         // %W gives the week of the year, with weeks starting on Monday, so the key is the year
         // and week number.
         return "strftime('%Y-%W', strftime('%s', " + column + "/1000" + timezoneClause + "), 'unixepoch')";
      }
   },
   MONTHLY(4) {
      @Override
      public String d(String column, String timeZone, int intervalMonths) {
         String timezoneClause;
         if (timeZone != null) {
            timezoneClause = "+" + timeZone + "/1000, 'unixepoch'";
         } else {
            timezoneClause = ", 'unixepoch', 'localtime'";
         }

         // 3 groups by quarter and 6 by half-year. Any other value groups per single month.
         switch (intervalMonths) {
            case 3:
               // The CASE maps each month to the first month of its quarter. For example, '05'
               // becomes '04', giving a key of year-04.
               return "strftime('%Y', strftime('%s', " + column + "/1000" + timezoneClause + "), "
                   + "'unixepoch') || '-' || CASE strftime('%m', strftime('%s', " + column + "/1000" + timezoneClause + "), "
                   + "'unixepoch') WHEN '01' THEN '01' WHEN '02' THEN '01' WHEN '03' THEN '01' WHEN '04' THEN '04' "
                   + "WHEN '05' THEN '04' WHEN '06' THEN '04'  WHEN '07' THEN '07' WHEN"
                   + "  '08' THEN '07' WHEN '09' THEN '07'"
                   + "  WHEN '10' THEN '10' WHEN '11' THEN '10' WHEN '12' THEN '10' "
                   + "END";
            case 6:
               // Comparing text works because %m is always two zero-padded digits, so '06' <= '06'
               // but '10' > '06'.
               return "strftime('%Y', strftime('%s', " + column + "/1000" + timezoneClause + "), 'unixepoch') || '-'"
                   + " || CASE  WHEN strftime('%m', strftime('%s', " + column + "/1000" + timezoneClause + ")"
                   + ", 'unixepoch') <= '06' THEN '01' ELSE '07' END";
            default:
               return "strftime('%Y-%m', datetime(strftime('%s', " + column + "/1000" + timezoneClause + ")"
                   + ", 'unixepoch'))";
         }
      }
   };

   private final int e;

   public static c_2 b(int value) {
      // The upper bound is MONTHLY's code, 4, and indexing values() relies on codes matching
      // declaration order.
      if (value < 0 || value > MONTHLY.c()) {
         throw new IllegalArgumentException("Invalid range : " + value);
      }

      return values()[value];
   }

   public int c() {
      return this.e;
   }

   private c_2(int value) {
      this.e = value;
   }

   public abstract String d(String column, String timeZone, int dayInterval);
}
