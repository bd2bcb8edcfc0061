/*
 * A HashMap guarded by the instance's lock, so callers on different threads see each other's
 * writes; nothing outlives the process.
 */
package com.caldelin.jfsdk.core.service.impl;

import com.caldelin.jfsdk.core.service.StorageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values in memory for the life of the process.
 */
public class StorageManagerImpl implements StorageManager {

    private final Map<String, Object> values = new HashMap<>();

    @Override
    public synchronized <T> boolean put(String key, T v) {
        values.put(key, v);
        // put, like clear, always reports success.
        return true;
    }

    @Override
    public synchronized boolean remove(String key) {
        // True only when the key held a non-null value; a null stored under the key is removed all
        // the same.
        return values.remove(key) != null;
    }

    @Override
    public synchronized long size() {
        return values.size();
    }

    @Override
    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public synchronized boolean clear() {
        values.clear();
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T get(String key) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the value, not here.
        return (T) values.get(key);
    }
}
