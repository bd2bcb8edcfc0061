/*
 * Single-method callback carrying an open flag, an id, a name and a URL for the requested page.
 */
package com.ralleto.qhd.listener;

/**
 * A tile or row asks to open the page it names.
 */
public interface ItemCallback {
    void onJump(boolean isOpen, String id, String name, String url);
}
