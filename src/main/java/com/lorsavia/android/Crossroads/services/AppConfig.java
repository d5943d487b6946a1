/*
 * Reply type of the appConfig request made by GtxService.getAppConfig. It adds four string
 * settings to the status and message of WSBase: a status bar color for dark mode and for default
 * mode, and a text style for each. Jackson sets them when the reply is parsed, so the JSON keys
 * must match these property names.
 */
package com.lorsavia.android.Crossroads.services;

public class AppConfig extends WSBase {

    public String statusbarColorDark;
    public String statusbarColorDefault;
    public String darkModeTextStyle;
    public String defaultModeTextStyle;

    public String getDarkModeTextStyle() {
        return this.darkModeTextStyle;
    }

    public String getDefaultModeTextStyle() {
        return this.defaultModeTextStyle;
    }

    public String getStatusbarColorDark() {
        return this.statusbarColorDark;
    }

    public String getStatusbarColorDefault() {
        return this.statusbarColorDefault;
    }

    public void setDarkModeTextStyle(String textStyle) {
        this.darkModeTextStyle = textStyle;
    }

    public void setDefaultModeTextStyle(String textStyle) {
        this.defaultModeTextStyle = textStyle;
    }

    public void setStatusbarColorDark(String color) {
        this.statusbarColorDark = color;
    }

    public void setStatusbarColorDefault(String color) {
        this.statusbarColorDefault = color;
    }

}
