/*
 * Declares an empty public class, UiHelper, with no fields or methods.
 */
package com.ralleto.qhd.ui;

public class UiHelper {

}
