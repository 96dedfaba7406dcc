/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class RefreshMap {

}
