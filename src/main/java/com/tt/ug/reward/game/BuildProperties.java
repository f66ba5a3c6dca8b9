/*
 * Reads the system build.prop file from the Android root directory into a Properties table and
 * exposes it through methods that delegate straight to that table. getInstance creates one shared
 * instance on its first call and returns the same one afterwards. The constructor does the file
 * read, so an IOException from opening or parsing reaches whoever calls getInstance first.
 */
package com.tt.ug.reward.game;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {

    public static BuildProperties instance;

    public final Properties properties;

    /**
     * The finally block closes the stream whether or not load throws, so a malformed file does not
     * leave the descriptor open.
     */
    public BuildProperties() throws IOException {
        properties = new Properties();
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    public Enumeration keys() {
        return properties.keys();
    }

    public Set keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection values() {
        return properties.values();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    /**
     * If the constructor throws, instance stays null, so the next call tries to read the file
     * again instead of caching the failure.
     */
    public static BuildProperties getInstance() throws IOException {
        if (instance == null) {
            instance = new BuildProperties();
        }
        return instance;
    }
}
