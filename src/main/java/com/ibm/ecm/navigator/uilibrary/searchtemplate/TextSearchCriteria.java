/*
 * Wraps an IBMECMTextSearchCriteria and copies its text, operator, proximity distance and edit
 * property into fields that can be overwritten. The text search type is always read from the
 * wrapped object. Each getter returns its local value and falls back to the wrapped criteria only
 * when that value is null. The wrapped object is transient, so Java deserialization and Gson
 * output include only the copied fields.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.impl.serializer.IBMECMSerializer;

import java.io.Serializable;

public class TextSearchCriteria implements IBMECMTextSearchCriteria, IBMECMSerializer, Serializable {
    /**
     * Transient, so it is null after Java deserialization and every getter then relies on the
     * copied fields.
     */
    private transient IBMECMTextSearchCriteria searchCriteria;
    private String text;
    private IBMECMTextSearchOperator searchOperator;
    /**
     * Boxed so that null can mean "not set" and trigger the fallback in getProximityDistance.
     */
    private Integer proximityDistance;
    private IBMECMTextSearchEditProperty editProperty;

    public TextSearchCriteria(IBMECMTextSearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
        if (searchCriteria != null) {
            text = searchCriteria.getText();
            searchOperator = searchCriteria.getTextSearchOperator();
            proximityDistance = searchCriteria.getProximityDistance();
            editProperty = searchCriteria.getTextSearchEditProperty();
        }
    }

    @Override
    public String getText() {
        // The fallback applies only when the local text is null, for example after setText(null).
        return text == null && searchCriteria != null ? searchCriteria.getText() : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public IBMECMTextSearchOperator getTextSearchOperator() {
        return searchOperator == null && searchCriteria != null ? searchCriteria.getTextSearchOperator() : searchOperator;
    }

    public void setTextSearchOperator(IBMECMTextSearchOperator searchOperator) {
        this.searchOperator = searchOperator;
    }

    @Override
    public IBMECMTextSearchEditProperty getTextSearchEditProperty() {
        return editProperty == null && searchCriteria != null ? searchCriteria.getTextSearchEditProperty() : editProperty;
    }

    @Override
    public IBMECMTextSearchType getTextSearchType() {
        // No local copy exists, so this returns null once the wrapped criteria is gone.
        return searchCriteria != null ? searchCriteria.getTextSearchType() : null;
    }

    @Override
    public int getProximityDistance() {
        if (proximityDistance == null) {
            // With neither a local value nor a wrapped criteria, the distance is 0.
            return searchCriteria != null ? searchCriteria.getProximityDistance() : 0;
        }
        return proximityDistance.intValue();
    }

    public void setProximityDistance(int proximityDistance) {
        // After this call the getter no longer falls back to the wrapped criteria.
        this.proximityDistance = proximityDistance;
    }

    @Override
    public JsonElement toJsonElement() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Gson skips transient fields by default, so the wrapped criteria and the search type do
        // not appear in the JSON.
        JsonElement jsonElement = gson.toJsonTree(this);
        return jsonElement;
    }
}
