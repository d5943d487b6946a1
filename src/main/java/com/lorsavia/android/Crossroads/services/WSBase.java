/*
 * Status and message fields shared by gtxapi replies. JSONRequest parses every non-2xx body as
 * this type to build its exception text, and the other reply types extend it.
 */
package com.lorsavia.android.Crossroads.services;

public class WSBase {
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
