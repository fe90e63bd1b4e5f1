/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.peltera.watchface.chromeleather.data;

public class AdUnit {
}
