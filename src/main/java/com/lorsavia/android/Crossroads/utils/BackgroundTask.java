/*
 * Empty abstract base class that declares nothing for subclasses to implement.
 */
package com.lorsavia.android.Crossroads.utils;

public abstract class BackgroundTask {

}
