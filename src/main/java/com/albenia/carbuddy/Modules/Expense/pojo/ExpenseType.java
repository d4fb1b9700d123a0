/*
 * Data holder for one expense type. Each field carries @Expose, so Gson includes it when
 * exposed-only fields are used for serializing or parsing. Being Serializable lets an instance be
 * stored in a Bundle or Intent. refTypeId is the only numeric field; all the others are strings.
 * The fragment selects a type by its position in the loaded list, not by any of these ids.
 */
package com.albenia.carbuddy.Modules.Expense.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExpenseType implements Serializable {

    @Expose
    private int refTypeId;
    @Expose
    private String id;
    @Expose
    private String customRefTypeId;
    @Expose
    private String value;
    @Expose
    private String createdTS;

    @Expose
    private String code;

    public int getRefTypeId() {
        return refTypeId;
    }

    public void setRefTypeId(int refDataId) {
        this.refTypeId = refDataId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomRefTypeId() {
        return customRefTypeId;
    }

    public void setCustomRefTypeId(String customRefDataId) {
        this.customRefTypeId = customRefDataId;
    }

    /**
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return The createdTS
     */
    public String getCreatedTS() {
        return createdTS;
    }

    /**
     * @param createdTS The createdTS
     */
    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
