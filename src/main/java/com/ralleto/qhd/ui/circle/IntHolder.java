/*
 * Immutable holder for a single int, fixed at construction.
 */
package com.ralleto.qhd.ui.circle;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
