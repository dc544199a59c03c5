// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.Description (the project only switches it off).
package com.github.mikephil.charting.components;

/**
 * Empty here. The library's Description also holds text and position.
 */
public class Description extends ComponentBase {
}
