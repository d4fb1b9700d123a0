package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model;

import com.google.gson.annotations.Expose;

/**
 * One component of a car model and its specification; components with no specification are not
 * shown.
 */
public class ComponentsDetail {

    /**
     * Only Gson sets these fields, from the response; there are no setters.
     */
    @Expose
    private String componentName;
    @Expose
    private String specification;

    public String getComponentName() {
        return componentName;
    }

    public String getSpecification() {
        return specification;
    }
}
