/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ralleto.qhd.workspace.bean;

public class DailyItemBean {

}
