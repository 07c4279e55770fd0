/*
 * Stand-in for the APICloud engine's app information handed to each ApplicationDelegate.
 * None of its members are read by the modules.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
