/*
 * Overlay options whose only setting is the type tag "geometry".
 */
package com.misano.circle.V500;

public class GeometryOptions extends OverlayOptions{
    public GeometryOptions() {
        this.type = "geometry";
    }
}
