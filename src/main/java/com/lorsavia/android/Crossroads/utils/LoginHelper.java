/*
 * Holds login settings as a plain bean: a URL, a success URL and a count of days until access
 * expires. A static helper stores an access end date on the application.
 */
package com.lorsavia.android.Crossroads.utils;

import com.lorsavia.android.Crossroads.GtxApplication;

import java.util.Calendar;

public class LoginHelper {

    public String url = null;
    public String successUrl = null;
    public int daysUntilExpire = 0;

    /**
     * Adds the given days to the current local time and stores the result. For example, 7 from the
     * 28th of a 30-day month lands on the 5th of the next month at the same clock time. Zero
     * stores now, and a negative value stores a past date.
     */
    public static void setGlobalAccess(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        GtxApplication app = GtxApplication.getInstance();
        app.setRefUrlAccessEndDate(calendar.getTime());
    }

    public int getDaysUntilExpire()  {
        return this.daysUntilExpire;
    }

    public String getSuccessUrl() {
        return this.successUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDaysUntilExpire(int days) {
        this.daysUntilExpire = days;
    }

    public void setSuccessUrl(String url) {
        this.successUrl = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
