package com.ralleto.qhd.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileBytesUtils {

    /** The file's bytes; none when it can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
