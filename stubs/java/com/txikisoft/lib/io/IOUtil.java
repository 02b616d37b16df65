// Stand-in for the maker's IO library (not served by any registry): file, properties and report helpers.
package com.txikisoft.lib.io;

import com.txikisoft.lib.exceptions.InvalidPathException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeSet;

public final class IOUtil {

    public static final String NL = System.lineSeparator();

    private static final String RULE = "#".repeat(78);

    private IOUtil() {
    }

    /** Reads a properties file; a missing file throws. */
    public static Properties loadPropertiesFile(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    /** Writes the properties to the file, making its parent directories. */
    public static void writePropertiesToFile(Properties properties, File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    public static String readStringFromFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Makes the directory if it is missing; throws when it is then not a writable directory. */
    public static void validatePath(File directory) throws InvalidPathException {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (!directory.isDirectory()) {
            throw new InvalidPathException("Not a directory: " + directory.getAbsolutePath());
        }
        if (!directory.canWrite()) {
            throw new InvalidPathException("Directory cannot be written to: " + directory.getAbsolutePath());
        }
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getSortedSystemProperties() {
        return getSortedProperties(System.getProperties(), "System Properties");
    }

    /** A report section: a three-line header with the title, then the key=value lines sorted by key. */
    public static String getSortedProperties(Properties properties, String title) {
        StringBuilder section = new StringBuilder();
        section.append(RULE).append(NL).append("# ").append(title).append(NL).append(RULE);
        if (properties != null) {
            for (String key : new TreeSet<>(properties.stringPropertyNames())) {
                section.append(NL).append(key).append('=').append(properties.getProperty(key));
            }
        }
        return section.toString();
    }
}
