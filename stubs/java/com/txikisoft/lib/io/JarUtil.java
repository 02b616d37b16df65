// Stand-in for the maker's IO library (not served by any registry): extracts a jar into a directory.
package com.txikisoft.lib.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class JarUtil {

    private static boolean debug = false;

    private JarUtil() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** Extracts every entry of the jar under the destination directory, making directories as needed. */
    public static void unjar(String jarPath, String destinationDirectory) throws IOException {
        File destination = new File(destinationDirectory);
        try (JarFile jar = new JarFile(jarPath)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                File target = new File(destination, entry.getName());
                if (debug) {
                    System.out.println("unjar [" + entry.getName() + "] -> [" + target.getAbsolutePath() + "]");
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = jar.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
