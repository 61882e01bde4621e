package com.brirador.cj.utils;

import java.io.File;

/**
 * Name, extension and size of a file given by its path.
 */
public class LYTFileUtils {

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The part after the name's last dot, e.g. "pdf" for "a/b.pdf"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
