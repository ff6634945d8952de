/*
 * Plain Serializable holder for one tag: a String name, an int id and six more int attributes,
 * each read and written through its own getter and setter with no checks.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String name;
    /**
     * An int that defaults to 0, so an unset id cannot be told apart from a real id of 0.
     */
    private int id;
    private int ownerType;
    private int publishType;
    private int relationAmount;
    private int autoAmount;
    private int type;
    /**
     * Any int is accepted, including negatives; nothing here bounds it against a list size.
     */
    private int desc_index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getRelationAmount() {
        return relationAmount;
    }

    public void setRelationAmount(int relationAmount) {
        this.relationAmount = relationAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAutoAmount() {
        return autoAmount;
    }

    public void setAutoAmount(int autoAmount) {
        this.autoAmount = autoAmount;
    }

    public int getDesc_index() {
        return desc_index;
    }

    public void setDesc_index(int desc_index) {
        this.desc_index = desc_index;
    }
}
