package com.misano.circle.common;

/**
 * Empty type, passed as an extra argument to select the demo listeners' public constructors.
 */
public class ConstructorMarker {
}
