/*
 * Builds the app's ConfigModule list from the application's manifest meta-data, fetched through
 * PackageManager with GET_META_DATA. Each key whose value equals "ConfigModule" is taken as a
 * class name and instantiated by reflection through its no-argument constructor. Any failure in
 * the lookup, the class search, the instantiation or the type check throws an unchecked exception,
 * so a bad entry stops parse rather than being skipped. Modules come back in the order the
 * bundle's key set yields them.
 */
package com.rendator.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rendator.common.intergation.config.ConfigModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the ConfigModules named in the application's manifest meta-data: each entry whose value is
 * "ConfigModule" has the module's class name as its key.
 */
public final class ManifestParser {

    private static final String MODULE_VALUE = "ConfigModule";

    private final Context mContext;

    public ManifestParser(Context context) {
        this.mContext = context;
    }

    public List<ConfigModule> parse() {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // equals on the value means entries with non-string values never match.
                    if (MODULE_VALUE.equals(metaData.get(key))) {
                        modules.add(parseModule(key));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse ConfigModule", e);
        }
        return modules;
    }

    private static ConfigModule parseModule(String className) {
        Object module;
        try {
            // newInstance needs an accessible no-argument constructor.
            module = Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find ConfigModule implementation " + className, e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate ConfigModule implementation for " + className, e);
        }
        // A class that loads and instantiates but is not a ConfigModule fails here.
        if (!(module instanceof ConfigModule)) {
            throw new RuntimeException("Expected instanceof ConfigModule, but found: " + module);
        }
        return (ConfigModule) module;
    }
}
