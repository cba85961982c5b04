/*
 * Declares an empty class with no fields or methods.
 */
package com.misano.circle.V500;

public class EmptyHolder {
}
