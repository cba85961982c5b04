/*
 * Declares an empty final class with no fields or methods.
 */
package com.misano.circle.V500;

public final class Placeholder {
}
