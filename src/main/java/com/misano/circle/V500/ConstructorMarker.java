/*
 * Empty class that the demo dialog listeners in this package take as an extra constructor
 * argument.
 */
package com.misano.circle.V500;

public class ConstructorMarker {
}
