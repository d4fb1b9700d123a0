package com.albenia.carbuddy.Modules.Config;

/**
 * One entry of TLConfigMapper's navigation_drawer list; no caller reads its content yet.
 */
public class NavigationDrawerObject {
}
