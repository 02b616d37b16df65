// Stand-in for the maker's utility library (not served by any registry): properties bound to the file they are loaded from and saved to.
package com.txikisoft.lib.util;

import com.txikisoft.lib.io.IOUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class TLProperties {

    private final File file;
    private Properties properties = new Properties();
    private boolean debug = false;

    public TLProperties(File file) {
        this.file = file;
    }

    public void setDebug(boolean value) {
        debug = value;
    }

    /** Replaces the properties with the ones in the file. */
    public void loadFromFile() throws IOException {
        properties = IOUtil.loadPropertiesFile(file);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /** Sets the property; when save is true, writes all properties to the file. */
    public void setProperty(String key, String value, boolean save) throws IOException {
        properties.setProperty(key, value);
        if (debug) {
            System.out.println("TLProperties: set [" + key + "]=[" + value + "]");
        }
        if (save) {
            IOUtil.writePropertiesToFile(properties, file);
            if (debug) {
                System.out.println("TLProperties: saved " + properties.size() + " properties to [" + file.getAbsolutePath() + "]");
            }
        }
    }
}
