/*
 * Maps the ServiceComponentDetails table, where each row holds a component name and its
 * specification for one car id. getComponentData fetches every row whose carId equals the id of
 * the car from MyCarApplication.getCar(), and gives an empty list when none match.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Table(name = "ServiceComponentDetails")
public class ServiceComponentDetails extends Model implements Serializable {

    @Column(name = "componentName")
    @Expose
    private String componentName;

    @Column(name = "specification")
    @Expose
    private String specification;

    @Column(name = "carId")
    @Expose
    private int carId;

    /**
     * The no-argument constructor lets ActiveAndroid create instances when it loads rows.
     */
    public ServiceComponentDetails() {
        super();
    }

    /**
     * Leaves carId at 0, so these rows match getComponentData only when the current car id is also
     * 0.
     */
    public ServiceComponentDetails(String componentName, String specification) {
        this.componentName = componentName;
        this.specification = specification;
    }

    public ServiceComponentDetails(String componentName, String specification, int carId) {
        this.componentName = componentName;
        this.specification = specification;
        this.carId = carId;
    }
    /**
     * Uses execute rather than executeSingle, so all matching rows come back, in no order set
     * here.
     */
    public static List<ServiceComponentDetails> getComponentData() {
        return new Select().from(ServiceComponentDetails.class)
                .where("carId = ?", MyCarApplication.getCar().getCarId()).execute();
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
