package com.ibm.ecm.navigator.uilibrary.AddItem;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.properties.PropertiesDataProvider;

/**
 * Data provider shared by the add document and create folder screens.
 */
public class AddItemDataProvider extends PropertiesDataProvider {

    /**
     * Retrieves the full entry template (its properties and folder) for the given template id;
     * itemId is the item the template is opened for, or null.
     */
    public void retrieveEntryTemplateContent(IBMECMRepository repository, String entryTemplateId, String itemId,
                                             IBMECMCompletionHandler<IBMECMEntryTemplate> completionHandler) {
        repository.retrieveEntryTemplateContent(entryTemplateId, itemId, completionHandler);
    }
}
