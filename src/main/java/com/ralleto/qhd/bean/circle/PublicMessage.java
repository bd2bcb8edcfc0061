package com.ralleto.qhd.bean.circle;

/** A post published to the circle. */
public class PublicMessage {
}
