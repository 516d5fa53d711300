/*
 * A data provider for My Folder that takes all its behavior unchanged from BrowseBaseDataProvider.
 */
package com.ibm.ecm.navigator.uilibrary.myfolder;

import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;

public class MyFolderDataProvider extends BrowseBaseDataProvider {

}
