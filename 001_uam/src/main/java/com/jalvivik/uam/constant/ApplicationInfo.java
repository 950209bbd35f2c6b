/*
 * Holds the service name the Feign clients target, plus an empty base path.
 */
package com.jalvivik.uam.constant;

/**
 * 应用信息
 *
 */
public class ApplicationInfo {

    public static final String JALVIVIK_SERVICE_NAME = "JALVIVIK-UAM";
    public static final String JALVIVIK_BASE_PATH = "";
}
