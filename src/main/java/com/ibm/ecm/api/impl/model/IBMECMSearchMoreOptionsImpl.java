/*
 * Holds three search settings fixed at construction and returns them unchanged. The constructor
 * assigns each argument as given, so any of them may be null, and the macros map is kept by
 * reference, so later changes to the caller's map show through getMacros.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSearchMoreOptions;

import java.io.Serializable;
import java.util.Map;

public class IBMECMSearchMoreOptionsImpl implements IBMECMSearchMoreOptions, Serializable {

    private final Boolean propertyTextAnded;
    private final Map<String, Object> macros;
    private final String versionOption;

    public IBMECMSearchMoreOptionsImpl(Boolean propertyTextAnded, Map<String, Object> macros, String versionOption) {
        this.propertyTextAnded = propertyTextAnded;
        this.macros = macros;
        this.versionOption = versionOption;
    }

    @Override
    public Boolean getPropertyTextAnded() {
        return this.propertyTextAnded;
    }

    @Override
    public String getVersionOption() {
        return this.versionOption;
    }

    @Override
    public Map<String, Object> getMacros() {
        return this.macros;
    }
}
