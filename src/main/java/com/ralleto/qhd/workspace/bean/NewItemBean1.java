package com.ralleto.qhd.workspace.bean;

/**
 * A blank list row; it carries no data yet.
 */
public class NewItemBean1 {

}
