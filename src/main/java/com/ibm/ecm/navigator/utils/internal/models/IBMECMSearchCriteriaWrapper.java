/*
 * Adapts an IBMECMSearchCriteria so that its operators, values, label and choice list can be
 * changed locally without touching the wrapped criteria. Most getters pass straight through to the
 * wrapped object and return null, false or -1 when it is absent. The default and selected
 * operators, the values and the choice list are copied from the wrapped criteria on first read and
 * kept in fields. After that, the copies and anything set through the setters win. The label is
 * read from the wrapped criteria on every call unless one has been set.
 */
package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;

/**
 * Wrapper class for {@link IBMECMSearchCriteria}
 */
public class IBMECMSearchCriteriaWrapper implements IBMECMSearchCriteria{

    /**
     * These are local overrides for the wrapped criteria. A null field means nothing has been
     * copied or set yet, so the matching getter reads the wrapped object again on its next call.
     */
    protected Object[] values;
    protected IBMECMSearchOperator defaultOperator;
    protected String label;
    protected IBMECMSearchOperator selectedOperator;
    protected IBMECMChoiceList choiceList;

    /**
     * Every pass-through value comes from here. Because the field is transient, serializers that
     * honour the keyword leave it out. After such a round trip only the local fields keep their
     * values, and the pass-through getters return their defaults.
     */
    protected transient IBMECMSearchCriteria searchCriteria;

    /**
     * The argument may be null. Every getter then returns its default, and cache properties are
     * discarded.
     */
    public IBMECMSearchCriteriaWrapper(IBMECMSearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    @Override
    public Object[] getAllowedValues() {
        return searchCriteria != null ? searchCriteria.getAllowedValues() : null;
    }

    @Override
    public IBMECMSearchOperator[] getAvailableOperators() {
        return searchCriteria != null ? searchCriteria.getAvailableOperators() : null;
    }

    @Override
    public IBMECMSearchOperator getDefaultOperator() {
        // The operator is copied on first read. Once a non-null operator is stored, later changes
        // on the wrapped criteria are no longer seen here. If the wrapped value is also null, the
        // lookup repeats on each call.
        if (this.defaultOperator == null) {
            if (searchCriteria != null) {
               this.defaultOperator = searchCriteria.getDefaultOperator();
            }
        }
        return this.defaultOperator;
    }

    /**
     * Passing null clears the override, so the next getDefaultOperator call reads the wrapped
     * criteria again.
     */
    public void setDefaultOperator(IBMECMSearchOperator operator) {
        this.defaultOperator = operator;
    }

    @Override
    public Object[] getDefaultValue() {
        return searchCriteria != null ? searchCriteria.getDefaultValue() : null;
    }

    @Override
    public String getLabel() {
        // The label set through setLabel wins; otherwise the wrapped label is returned.
        if (this.label != null) {
            return this.label;
        }
        return searchCriteria != null ? searchCriteria.getLabel() : null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDescription() {
        return searchCriteria != null ? searchCriteria.getDescription() : null;
    }

    @Override
    public String getFormat() {
        return searchCriteria != null ? searchCriteria.getFormat() : null;
    }

    @Override
    public String getItemId() {
        return searchCriteria != null ? searchCriteria.getItemId() : null;
    }

    @Override
    public boolean isNullable() {
        return searchCriteria != null ? searchCriteria.isNullable() : false;
    }

    @Override
    public IBMECMRepositoryType getRepositoryType() {
        return searchCriteria != null ? searchCriteria.getRepositoryType() : null;
    }

    @Override
    public IBMECMSearchOperator getSelectedOperator() {
        // The same copy-on-first-read rule as getDefaultOperator applies, so an operator chosen
        // through setSelectedOperator is what later reads return.
        if (this.selectedOperator == null) {
            if (searchCriteria != null) {
                this.selectedOperator = searchCriteria.getSelectedOperator();
            }
        }
        return this.selectedOperator;
    }

    public void setSelectedOperator(IBMECMSearchOperator selectedOperator) {
        this.selectedOperator = selectedOperator;
    }

    @Override
    public boolean isUsesLongColumn() {
        return searchCriteria != null ? searchCriteria.isUsesLongColumn() : false;
    }

    @Override
    public boolean isValueRequired() {
        return searchCriteria != null ? searchCriteria.isValueRequired() : false;
    }

    @Override
    public Object[] getValues() {
        // No copy is made here. The array returned by the wrapped criteria is cached and handed
        // out as it is.
        if (this.values == null) {
            if (searchCriteria != null) {
                this.values = searchCriteria.getValues();
            }
        }
        return this.values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    @Override
    public IBMECMPropertyCardinality getCardinality() {
        return searchCriteria != null ? searchCriteria.getCardinality() : null;
    }

    @Override
    public IBMECMChoiceList getChoiceList() {
        // The same rule applies here. A list set through setChoiceList is returned in place of the
        // wrapped one, and the wrapped criteria is left unchanged.
        if (this.choiceList == null) {
            if (searchCriteria != null) {
                this.choiceList = searchCriteria.getChoiceList();
            }
        }
        return this.choiceList;
    }

    public void setChoiceList(IBMECMChoiceList choiceList){
        this.choiceList = choiceList;
    }
    
    @Override
    public IBMECMPropertyDataType getDataType() {
        return searchCriteria != null ? searchCriteria.getDataType() : null;
    }

    @Override
    public boolean hasDependentAttributes() {
        return searchCriteria != null ? searchCriteria.hasDependentAttributes() : false;
    }

    @Override
    public boolean isUpdatedHasDependentAttributes() {
        return searchCriteria != null ? searchCriteria.isUpdatedHasDependentAttributes() : false;
    }

    @Override
    public boolean isHidden() {
        return searchCriteria != null ? searchCriteria.isHidden() : false;
    }

    @Override
    public int getMaxLength() {
        // Both length bounds return -1 when nothing is wrapped.
        return searchCriteria != null ? searchCriteria.getMaxLength() : -1;
    }

    @Override
    public Object getMaxValue() {
        return searchCriteria != null ? searchCriteria.getMaxValue() : null;
    }

    @Override
    public int getMinLength() {
        return searchCriteria != null ? searchCriteria.getMinLength() : -1;
    }

    @Override
    public Object getMinValue() {
        return searchCriteria != null ? searchCriteria.getMinValue() : null;
    }

    @Override
    public boolean isReadOnly() {
        return searchCriteria != null ? searchCriteria.isReadOnly() : false;
    }

    @Override
    public boolean useDefaultChoiceList() {
        return searchCriteria != null ? searchCriteria.useDefaultChoiceList() : false;
    }

    @Override
    public boolean isTextSearchable() {
        return searchCriteria != null ? searchCriteria.isTextSearchable() : false;
    }

    @Override
    public boolean isChoiceListUpdatedByEDS() {
        return searchCriteria != null ? searchCriteria.isChoiceListUpdatedByEDS() : false;
    }

    @Override
    public boolean isValueUpdatedByEDS() {
        return searchCriteria != null ? searchCriteria.isValueUpdatedByEDS() : false;
    }

    @Override
    public String getId() {
        return searchCriteria != null ? searchCriteria.getId() : null;
    }
   
    @Override
    public String getName() {
        return searchCriteria != null ? searchCriteria.getName() : null;
    }

    /**
     * Every wrapper compares equal to any object, so a stable sort leaves a list of these in its
     * input order.
     */
    @Override
    public int compareTo(IBMECMBaseObject another) {
        return 0;
    }


    @Override
    public void setCacheProperty(String iBMECMProperty, Object obj) {
        // With no wrapped criteria the value is dropped, and getCacheProperty then returns null.
        // The wrapper keeps no cache of its own.
        if(searchCriteria != null){
            searchCriteria.setCacheProperty(iBMECMProperty, obj);
        }
    }

    @Override
    public Object getCacheProperty(String iBMECMProperty) {
        return searchCriteria != null ? searchCriteria.getCacheProperty(iBMECMProperty) : null;
    }
}
