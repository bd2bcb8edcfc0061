/*
 * Looks up a string resource by its name at run time and falls back to the name.
 */
package com.ralleto.qhd.i18n;

import com.ralleto.qhd.MyApplication;

/**
 * Texts looked up by key: each key is the name of a string resource, so it follows the device's language.
 */
public class LocaleStrings {

    /** The text of {@code key}, or the key itself when there is none. */
    public static String getString(String key) {
        MyApplication app = MyApplication.getInstance();
        int id = app.getResources().getIdentifier(key, "string", app.getPackageName());
        // getIdentifier returns 0 when no such name exists, so a key "nope" with no resource
        // returns "nope".
        return id == 0 ? key : app.getString(id);
    }
}
