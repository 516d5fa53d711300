/*
 * Gives automated tests a way to add or check in a bundled JPEG through whichever browse view is
 * currently active, either online through the repository API or offline through the sync content
 * provider. One shared instance holds the activity, the active fragment and the default
 * repository, so init must run before addFile or checkInDocument. Each operation copies the asset
 * into a timestamped temp file and starts the upload or local sync write. It returns a status
 * string that shows only whether the work could be started. Callbacks then dismiss the dialog,
 * delete the temp file and refresh the view, and later errors go only to the log.
 */
package com.ibm.ecm.navigator.utils;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.BrowseTeamspaceFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspaceFragment;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.UploadFileProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackDoor {
	private static final String TAG = "BackDoor";
	/**
	 * Relative path under the app's files directory; callers append a millisecond timestamp, and
	 * the completion handlers delete a file only when its path contains this string.
	 */
	public static final String TEMP_FILE_FOR_CHECKIN = "TEMP_DOCUMENTS" + File.separator
			+ "file_to_checkin";

	/**
	 * Set by init; decides which view addFile and checkInDocument act on, and must be a browse or
	 * teamspace fragment for them to proceed.
	 */
	private Fragment ACTIVE_FRAGMENT = null;

	/**
	 * Activity used for assets, resources and the files directory, so init must run before any
	 * operation.
	 */
	private AppCompatActivity mContext = null;

	/**
	 * Replaced on each operation; the callbacks dismiss whichever dialog this field holds when
	 * they run.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Kept across calls: when no item name matches in checkInDocument, the value from an earlier
	 * call stays.
	 */
	IBMECMContentItem selectedItem = null;

	/**
	 * Browse fragment resolved by the latest operation; callbacks read this field when they run,
	 * to refresh or reload that view.
	 */
	BrowseBaseFragment fragment = null;
	
	private static BackDoor backDoor = null;
	
	/**
	 * Asset whose bytes are uploaded by every operation; the caller's fileName only sets the
	 * item's name or title.
	 */
	String name = "add_by_calabash.jpg";
	String mimeType = "image/jpeg";
	
	/**
	 * Filled by init from the current application, and null when there is none.
	 */
	IBMECMRepository repository = null;

	/**
	 * Private so instances come only from getInstance.
	 */
	private BackDoor(){};
	
	/**
	 * The fragment must be non-null, because its class name is logged.
	 */
	public void init(AppCompatActivity context, Fragment f) {
		
		// The factory's default repository for the current application is used (that is the
		// current desktop's default). With no current application or desktop it is null.
		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		repository = null;
		if (application != null)
		{
			repository = IBMECMFactory.getInstance().getDefaultRepository(application);
		}
		
		mContext = null;
		ACTIVE_FRAGMENT = null;
		
		mContext = context;
		ACTIVE_FRAGMENT = f;
		Log.w(TAG,"fragment = " +f.getClass().toString());
	}
	
	/**
	 * Lazily creates the shared instance on first call and returns the same one afterwards.
	 */
	public static  BackDoor getInstance(){
		if (backDoor == null){
			backDoor = new BackDoor();
		}
		return backDoor;
	}
	
	/**
	 * Add a file by testing automation calabash
	 * @param fileName request file name , test cases need this name to verify
	 * @param mode "onLine" to upload to the repository, anything else to add the file offline
	 * @return "successfull", "fail" or the text of the exception that occurred
	 */
	public  String addFile(final String fileName, final String mode){
		IBMECMContentItem parent = null;
		// A BrowseBaseFragment is used directly, a TeamspaceFragment is unwrapped through its
		// private filesFragment field, and any other fragment, or none, returns "fail" before any
		// file work.
		if (ACTIVE_FRAGMENT != null && ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {		
			fragment = (BrowseBaseFragment) ACTIVE_FRAGMENT;
			parent = fragment.getParentItem();
		} else if (ACTIVE_FRAGMENT != null && ACTIVE_FRAGMENT instanceof TeamspaceFragment) {
			TeamspaceFragment tf = (TeamspaceFragment) ACTIVE_FRAGMENT;
			fragment  = (BrowseBaseFragment)getField(tf, "filesFragment");				
			parent = fragment.getParentItem();
		} else {	
			return "fail";
		}
		String path = null;
		try{
			//get file content
			final InputStream is = mContext.getResources().getAssets().open(name);
			// The asset is buffered fully in memory, one byte at a time, so it can be written out
			// as a temp file.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int b;
			while((b=is.read())!=-1){
				os.write(b);
			}
		
			//get temp folder
			FileUtils.createTempfolder(mContext);
			// The millisecond suffix keeps successive temp files apart, giving a name such as
			// file_to_checkin followed by the current millisecond count.
			path =  mContext.getFilesDir() +  File.separator + TEMP_FILE_FOR_CHECKIN + System.currentTimeMillis();
			final File file = FileUtils.getFileFromByteArrayOutputStream(os, path);
	
			os.close(); is.close();			
	
			progressDialog = new UploadFileProgressDialog(mContext);
			progressDialog.setTitle(mContext.getResources().getString(com.ibm.ecm.navigator.R.string.uploadingLabel));
			
			// On success deletes the temp file and refreshes the resolved fragment so the new item
			// shows up.
			final UICompletionHandler callBack = new UICompletionHandler() {
				@Override
				public void onCompletedUI(Object results) {
					progressDialog.dismiss();				
					// The path check limits deletion and refresh to files created under the temp
					// name.
					if (file.getPath().contains(BackDoor.TEMP_FILE_FOR_CHECKIN)) {
						file.delete();
						if(fragment instanceof BrowseTeamspaceFragment){
							BrowseTeamspaceFragment fragment1 = (BrowseTeamspaceFragment)fragment;
							fragment1.refreshChanges();
							Log.w(TAG, "Refresh teamspace");	
						} else {
							fragment.refreshChanges();
							Log.w(TAG, "Refresh browse view");
						}
					}
					
				}

				// On failure only the dialog and temp file are cleaned up; the error is logged,
				// and the caller has already received its status string.
				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					progressDialog.dismiss();
					Log.w(TAG, "error="+exp.toString());
					if (file.getPath().contains(BackDoor.TEMP_FILE_FOR_CHECKIN)) {
						file.delete();
					}
					
				}
			};
			List listOfCriterias = new ArrayList();
			Map val = new HashMap();
			val.put("name", "DocumentTitle");
			val.put("value", fileName);
			listOfCriterias.add(val);
			
			// The parent's id names the folder the document is added to.
			String localPathName = parent.getId();
			IBMECMTeamspace teamspace = fragment.getTeamspace();	
			Log.w(TAG, "parent.ID="+localPathName);
			Log.w(TAG, "teamspace="+teamspace);
			IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
        	// CM repositories take the name in ICM$NAME, others in DocumentTitle; with no
        	// repository no name property is set.
        	if(repository!=null){
        		if(repository.getRepositoryType() == IBMECMRepositoryType.CM)
        			properties.add("ICM$NAME", fileName);
        		else
        			properties.add("DocumentTitle", fileName);
        	}

        	// Only the exact, case-sensitive "onLine" selects the repository upload; every other
        	// value takes the offline branch.
        	if(mode.equals("onLine")){
				// Uploads as class Document with the asset's JPEG MIME type; progress is only
				// printed to standard output.
				repository.addDocumentItem(localPathName, null, "Document",
						IBMECMContentSourceType.DOCUMENT, properties,
						mimeType, fileName, file, false,
						callBack, new IBMECMProgressListener() {
							@Override
							public void onProgress(long bytesWritten,
									long totalBytesWritten,
									long totalBytesExpectedToWrite) {
								System.out
										.format("IBMECMProgressListener | .bytesWritten = %d, .totalBytesWritten = %d, .totalBytesExpectedToWrite = %d\n",
												bytesWritten, totalBytesWritten,
												totalBytesExpectedToWrite);
							}
						});

	        }else{
	        	//for mobile only
				final IBMECMOfflineContentItem newOfflineItem = new IBMECMOfflineContentItem();
				// Builds a new local item with status New and empty properties, to be synced
				// later.
				newOfflineItem.setStatus(SyncDB.Status.New.name());
				newOfflineItem.setName(fileName);
				newOfflineItem.setMimetype(mimeType);
				newOfflineItem.setClassName("Document");
				// The size is narrowed to int, which holds files up to about 2 GB.
				newOfflineItem.setFileSize((int)file.length());
				newOfflineItem.setProperties(IBMECMFactory.getInstance().getIBMECMItemProperties());
				newOfflineItem.setLastModified(DateFormatter.stringFromDateGMT(new Date()));
				final String finalPath; 
				// With a parent, the new item takes over the parent's sync identifiers and sits at
				// the parent's file path plus fileName; the casts need the parent to be an offline
				// item.
				if(parent!=null){
					newOfflineItem.setParentFolderUUID(((IBMECMOfflineContentItem)parent).getUuid());
					newOfflineItem.setSyncItemId(((IBMECMOfflineContentItem)parent).getSyncItemId());
					newOfflineItem.setRegistrationId(((IBMECMOfflineContentItem)parent).getRegistrationId());
					newOfflineItem.setTeamspaceId(((IBMECMOfflineContentItem)parent).getTeamspaceId());
					finalPath = ((IBMECMOfflineContentItem)parent).getFilePath()+File.separator+fileName;
				}else{
					finalPath = null;
				}
				
				// The provider write and the view reload run through runAsMain; the temp file is
				// deleted afterwards whether they succeed or not, and errors are only logged.
				SyncContextTemplate syncContextTemplate = new SyncContextTemplate();
				syncContextTemplate.runAsMain(new SyncContextExecutor() {
					@Override
					public void execute() {
						try {							
								SyncSystemContentProvider.getInstance().addItem(newOfflineItem, finalPath, file);
								// loadContent is reached by reflection, searching superclasses
								// too, and is passed a null completion handler.
								invokeMethod(fragment, "loadContent", new Class[]{IBMECMCompletionHandler.class}, new Object[]{null});
						} catch (Exception e) {
							Log.w(TAG, e.toString());
						} finally {
							file.delete();
						}
					}
				});         	
	        }

		}catch(Exception e){
			// Any exception while preparing the file or starting the request is returned as text
			// rather than thrown.
			return e.toString();
		}
		
		return "successfull";
		
	}
	
	/**
	 * Checks in a new version of the item named fileName in the current list view
	 * @param fileName name of the item to check in
	 * @param mode "onLine" to check in to the repository, anything else to update the item offline
	 * @return "successfull", "fail" or an error description
	 */
	public String checkInDocument(final String fileName, final String mode){		
		// Fragment resolution matches addFile: a browse fragment, a teamspace's files fragment, or
		// "fail".
		if (ACTIVE_FRAGMENT != null && ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
			fragment = (BrowseBaseFragment) ACTIVE_FRAGMENT;
		} else if (ACTIVE_FRAGMENT != null
				&& ACTIVE_FRAGMENT instanceof TeamspaceFragment) {
			TeamspaceFragment tf = (TeamspaceFragment) ACTIVE_FRAGMENT;
			fragment =

			(BrowseBaseFragment) getField(tf, "filesFragment");
		} else {
			return "fail";
		}

		// Scans every item in the fragment's current result set; the last item whose name equals
		// fileName becomes selectedItem.
		IBMECMResultSet<IBMECMContentItem> rs = fragment.getResultSet();
		List<IBMECMContentItem> list = processResultSetItemsForAdapter(rs);
		final Iterator<IBMECMContentItem> iterator = list.iterator();
		while (iterator.hasNext()) {
			IBMECMContentItem item = iterator.next();
			if (item.getName().equals(fileName)) {
				selectedItem = item;
			}
		}

		String path = null;
		try{

			final InputStream is = mContext.getResources().getAssets().open(name);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int b;
			while((b=is.read())!=-1){
				os.write(b);
			}
			
			//get temp folder
			FileUtils.createTempfolder(mContext);
			path =  mContext.getFilesDir() +  File.separator + TEMP_FILE_FOR_CHECKIN + System.currentTimeMillis();
			final File file = FileUtils.getFileFromByteArrayOutputStream(os, path);
			
			os.close(); is.close();

			// A second stream over the same asset feeds the online check-in. The temp file is used
			// by the offline branch and deleted by the callbacks.
			final InputStream fis = mContext.getResources().getAssets().open(name);
			progressDialog = new UploadFileProgressDialog(mContext);
			progressDialog.setTitle(mContext.getResources().getString(com.ibm.ecm.navigator.R.string.uploadingLabel));
			
			final UICompletionHandler callBack = new UICompletionHandler() {
				@Override
				public void onCompletedUI(Object results) {
					progressDialog.dismiss();
					if (file.getPath().contains(BackDoor.TEMP_FILE_FOR_CHECKIN)) {
						file.delete();
						if(fragment instanceof BrowseTeamspaceFragment){
							BrowseTeamspaceFragment fragment1 = (BrowseTeamspaceFragment)fragment;
							fragment1.refreshChanges();
							Log.w(TAG, "Refresh teamspace");
						} else {
							fragment.refreshChanges();
							Log.w(TAG, "Refresh browse view");
						}
					}

				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					progressDialog.dismiss();
					Log.w(TAG, "error="+exp.toString());
					if (file.getPath().contains(BackDoor.TEMP_FILE_FOR_CHECKIN)) {
						file.delete();
					}
				}
			};
			
			List listOfCriterias = new ArrayList();
			Map val = new HashMap();
			val.put("name", "DocumentTitle");
			val.put("value", fileName);
			listOfCriterias.add(val);
			IBMECMTeamspace teamspace = fragment.getTeamspace();	
			
			IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
	        // Unlike addFile, the title always goes in DocumentTitle, whatever the repository
	        // type.
	        properties.add("DocumentTitle", fileName);
	        
	        Log.w(TAG, "teamspace="+teamspace);
	        // A final copy lets the anonymous checkout handler use the properties.
	        final IBMECMItemProperties properties1 = properties;

	        // Online check-in checks the item out, then checks in the returned item under the same
	        // name and class with a fixed JPEG type; a failed checkout dismisses the dialog and
	        // deletes the temp file.
	        if(mode.equals("onLine")){
	        	selectedItem.checkout(new UICompletionHandler<IBMECMContentItem>(){

				@Override
				public void onCompletedUI(IBMECMContentItem results) {
					results.checkIn(selectedItem.getName(), "Document", IBMECMContentSourceType.DOCUMENT, "image/jpeg", fis, properties1, false, callBack, new IBMECMProgressListener() {
						@Override
						public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite) {
							System.out.format("IBMECMProgressListener | .bytesWritten = %d, .totalBytesWritten = %d, .totalBytesExpectedToWrite = %d\n", bytesWritten, totalBytesWritten, totalBytesExpectedToWrite);
						}
					});
	
				}
	
				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					
					progressDialog.dismiss();
					Log.w(TAG, "error="+exp.toString());
					if (file.getPath().contains(BackDoor.TEMP_FILE_FOR_CHECKIN)) {
						file.delete();
					}
				}});
	        }else{
	        	
	        	//Offline solution
				final IBMECMOfflineContentItem updatedOfflineItem = (IBMECMOfflineContentItem) selectedItem;
				// The offline branch needs selectedItem to be an offline item; it is marked
				// Modified and given the new name, type, size and GMT timestamp.
				updatedOfflineItem.setStatus(SyncDB.Status.Modified.name());
				updatedOfflineItem.setName(fileName);
				updatedOfflineItem.setMimetype(mimeType);
				
				updatedOfflineItem.setFileSize((int)file.length());				
				updatedOfflineItem.setLastModified(DateFormatter.stringFromDateGMT(new Date()));
				
				// Keeps the directory of the current file path and names the file by millisecond
				// count, a dash and the asset name; for dir/old.jpg this gives dir/<millis>-<asset
				// name>.
				String newCheckedOutPath = updatedOfflineItem.getFilePath().substring(0,updatedOfflineItem.getFilePath().lastIndexOf(File.separator))+File.separator+System.currentTimeMillis() + "-" + name;
				
				// The temp file is moved to that path; if the rename fails an error text is
				// returned and the stored record is left alone.
				if(!file.renameTo(new File(newCheckedOutPath))){
					return "fail to check in off line document";
				}else{				
					updatedOfflineItem.setFilePath(newCheckedOutPath);
					
					SyncContextTemplate syncContextTemplate = new SyncContextTemplate();
					syncContextTemplate.runAsMain(new SyncContextExecutor() {
						@Override
						public void execute() {
							try {
								// Updates the stored record by UUID, then reloads the view; the
								// finally deletes the old temp path, which after a successful
								// rename no longer names a file.
								SyncSystemContentProvider.getInstance().updateItemByUUID(updatedOfflineItem);								
								invokeMethod(fragment, "loadContent", new Class[]{IBMECMCompletionHandler.class}, new Object[]{null});
							} catch (SyncSystemException e) {
							} finally {
								file.delete();
							}
						}
					});
				}
	        	
	        }

		}catch(Exception e){
			return e.toString();
		}
		return "successfull";
		
	}

	/**
	 * Passes the result set's items through unchanged.
	 */
	private List<IBMECMContentItem> processResultSetItemsForAdapter(
			IBMECMResultSet<IBMECMContentItem> rs) {
		return rs.getItems();
	}
	
	/**
	 * Walks from the object's class up to, but not including, Object, and returns the first
	 * declared method matching the name and exact parameter types, private ones included, or null
	 * if none matches.
	 */
	private Method getDeclaredMethod(Object object, String method_name, Class<?>... parameterTypes) {
        Method method = null ;

        for(Class<?> clazz = object.getClass() ; clazz != Object.class ; clazz  = clazz.getSuperclass()) {
               try {
                     method = clazz.getDeclaredMethod(method_name, parameterTypes) ;
                     return method;
               } catch (Exception e) {
            	   //not declared in this class, try the superclass
               }
        }
        return null;
 }
	
	/**
	 * Makes the found method accessible and calls it. A missing method or any reflective failure
	 * is logged and yields null, and exceptions thrown inside the method arrive wrapped as
	 * InvocationTargetException.
	 */
	private Object invokeMethod(Object object, String method_name, Class<?>[] parameterTypes, Object[] parameters) {
        Method method = getDeclaredMethod(object, method_name, parameterTypes) ;
        try
        {
               if(method != null) {
                      method.setAccessible(true) ;
                      return method.invoke(object, parameters) ;
               }
               else 
                      Log.w(TAG,"did not find that method");
        }
        catch(IllegalArgumentException e)
        {
        	Log.w(TAG,e.toString());
        }
        catch(IllegalAccessException e)
        {
        	Log.w(TAG,e.toString());
        }
        catch(InvocationTargetException e)
        {
        	Log.w(TAG,e.toString());
        }
        return null ;
 }
	
	/**
	 * Looks only in the object's own class, not its superclasses; any failure prints the stack
	 * trace and returns null.
	 */
	private Object getField(Object object, String fieldName) {
        Object result = null ;
        
        Class<?> clazz = object.getClass();

        try
        {
        	Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object propertyObject = field.get(object);
            result = propertyObject;
        } catch(Exception e){
        	result = null;
        	e.printStackTrace();
        } 
        return result;
 }
}
