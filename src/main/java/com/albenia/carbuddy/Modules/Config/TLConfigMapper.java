/*
 * Holds a configuration payload made of a list of navigation drawer entries and an integer
 * version, exposed through plain getters and setters.
 */
package com.albenia.carbuddy.Modules.Config;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TLConfigMapper {

    /**
     * Unlike version, this field has no Expose annotation, so a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it.
     */
    private List<NavigationDrawerObject> navigation_drawer;

    @Expose
    private int version;

    public List<NavigationDrawerObject> getNavigation_drawer() {
        return navigation_drawer;
    }

    public void setNavigation_drawer(List<NavigationDrawerObject> navigation_drawer) {
        this.navigation_drawer = navigation_drawer;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
