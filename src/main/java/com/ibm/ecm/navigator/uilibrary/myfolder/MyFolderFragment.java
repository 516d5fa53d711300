/*
 * A browse screen titled with the my_folder string that always shows a back button. Its
 * loadContent only reads the item to browse and starts no retrieval of its own.
 */
package com.ibm.ecm.navigator.uilibrary.myfolder;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;

public class MyFolderFragment extends BrowseBaseFragment {

    MyFolderDataProvider dataHandler = new MyFolderDataProvider();

    @Override
    protected void loadContent(IBMECMCompletionHandler onComplete){
        getItemToBrowse();
    }

    @Override
    public String getFragmentTitle(){
        String str = getResources().getString(R.string.my_folder);
        return str;
    }

    @Override
    public Boolean shouldShowBackButton (){
        // MoveMyFolderFragment overrides this to always return false.
        return true;
    }
}
