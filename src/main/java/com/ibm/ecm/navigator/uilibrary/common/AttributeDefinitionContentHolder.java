/*
 * Pairs an attribute definition with the form field that edits it, so validity and the edited
 * value can be read through one object. Validation and the value both come from the form field,
 * and the definition supplies only the format used to build the final value.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;

import java.util.Arrays;
import java.util.List;

public class AttributeDefinitionContentHolder {

    private IBMECMAttributeDefinition attributeDefinition;

    private FormField formField;

    public AttributeDefinitionContentHolder(IBMECMAttributeDefinition attributeDefinition,
            FormField formField) {
        super();
        this.setAttributeDefinition(attributeDefinition);
        this.setFormField(formField);
    }

    public boolean isCurrentValueValid() {
        // Only a return of 0 from isValid counts as valid; any other code means the current value
        // fails.
        return formField.isValid() == 0;
    }

    public void validateFormField() {
        formField.validateFormField(formField.getValue());
    }

    public List<String> getUpdatedValue() {
        // The field's edit text is converted with the attribute's format and wrapped in a
        // fixed-size one-element list from Arrays.asList.
        String updatedValue = formField.getFinalValueForEditText(formField.getEditText(),
                attributeDefinition.getFormat());
        return Arrays.asList(updatedValue);
    }

    public IBMECMAttributeDefinition getAttributeDefinition() {
        return attributeDefinition;
    }

    public void setAttributeDefinition(IBMECMAttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
    }

    public FormField getFormField() {
        return formField;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }
}
