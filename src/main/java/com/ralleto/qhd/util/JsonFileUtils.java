/*
 * Stores one object per file as UTF-8 JSON using fastjson, and reads it back into a given class.
 */
package com.ralleto.qhd.util;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JsonFileUtils {

    /** The object stored as JSON in {@code file}, or null when it can't be read or parsed. */
    public static <T> T readObject(File file, Class<T> type) {
        try {
            // Read errors and parse errors both give null, so a missing file and corrupt JSON look
            // the same to callers.
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Replaces the file's content with {@code object} as JSON; false when it can't be written. */
    public static boolean writeToFile(File file, Object object) {
        try {
            // Files.write with no options creates or truncates the file, so the old content is
            // fully replaced. Only IOException is caught.
            Files.write(file.toPath(), JSON.toJSONString(object).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
