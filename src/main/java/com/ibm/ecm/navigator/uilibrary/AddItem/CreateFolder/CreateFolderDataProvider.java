package com.ibm.ecm.navigator.uilibrary.AddItem.CreateFolder;

import com.ibm.ecm.navigator.uilibrary.AddItem.AddItemDataProvider;

/**
 * Data provider of the create folder screen.
 */
public class CreateFolderDataProvider extends AddItemDataProvider {
}
