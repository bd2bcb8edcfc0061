package com.ralleto.qhd.base;

/** The app's beans' common superclass; it holds nothing. */
public class BaseBean {
}
