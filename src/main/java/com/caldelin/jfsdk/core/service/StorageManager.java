package com.caldelin.jfsdk.core.service;

/**
 * A key-value store for values of any type.
 */
public interface StorageManager {

    <T> boolean put(String key, T v);

    boolean remove(String key);

    long size();

    boolean contains(String key);

    boolean clear();

    <T> T get(String key);
}
