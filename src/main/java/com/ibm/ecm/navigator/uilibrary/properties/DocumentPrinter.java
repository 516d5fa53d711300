/*
 * Prints a repository content item through the Android print framework, choosing one of three
 * routes by the item's MIME type. Images are decoded to a bitmap and sent through PrintHelper,
 * PDFs are copied byte for byte into a custom PrintDocumentAdapter, and everything else is fetched
 * as HTML and rendered in an off-screen WebView whose own adapter is printed. print() picks an
 * on-device or browse data provider, then each fetch method either reads a cached copy from the
 * activity's cache directory or downloads it behind a progress dialog. The fetched file's location
 * is kept in the shared path field, which the HTML and PDF printers read later, so it must be set
 * before they run.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceDataProvider;
import com.ibm.ecm.navigator.uilibrary.preview.ImageAdapter;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
public class DocumentPrinter {

	/**
	 * Logger for this class
	 */
	public static final Logger logger = LoggerFactory.getLogger(DocumentPrinter.class);
	/**
	 * Supplies resources, the cache directory and system services, and is cast to
	 * MessageAlertListener to show error dialogs, so the activity must implement that interface.
	 */
	private Activity parentActivity = null;
	/**
	 * Resolved once at construction from the current desktop's default repository and used for
	 * every download.
	 */
	private IBMECMRepository repository;
	private IBMECMContentItem contentItem;
	/**
	 * Location of the most recently fetched file; the fetch callbacks set it before printHtml or
	 * printPDF load it.
	 */
	protected String path;
	/**
	 * Replaced on every print call, so one printer instance handles one item at a time.
	 */
	protected BrowseBaseDataProvider dataProvider;
	/**
	 * File URI of a fetched image, used to load its bitmap.
	 */
	protected Uri uriToImage;
	protected String mimeType;

	public DocumentPrinter(Activity activity) {
		parentActivity = activity;
		repository = IBMECMFactory.getInstance().getCurrentApplication().getCurrentDesktop().getDefaultRepository();
	}
	
	/**
	 * Routing by type: an image takes the binary path with isImage true, and a PDF takes it with
	 * false. A text type fetches HTML without conversion, so a cached copy may be used. Any other
	 * type is downloaded as converted HTML.
	 */
	public void print(IBMECMContentItem contentItem){
		this.contentItem = contentItem;
		
		// Offline items are read through the on-device provider, all others through the browse
		// provider.
		if (contentItem instanceof IBMECMOfflineContentItem) {
			dataProvider = new OnDeviceDataProvider();
		} else {
			dataProvider = new BrowseBaseDataProvider();
		}
	
		String mimeTypeString = getContentItemMimeType();
		// The checks run in order (image, then PDF, then text), so a type matching several takes
		// the first route.
		if (ModelUIMapping.isMimeTypeForImageViewer(mimeTypeString)){
			setRemoteBinaryContent(true);
		}
		else if(ModelUIMapping.isMimeTypeForPDFViewer(mimeTypeString)){
			setRemoteBinaryContent(false);
		}
		else if(ModelUIMapping.isMimeTypeForTextViewer(mimeTypeString)){
			setRemoteHTMLContent(false);
		}
		else{
			setRemoteHTMLContent(true);	
		}
	}

	/**
	 * construct the Error Message Dialog
	 */
	private void showErroMesageDialog(Exception e){
		// The explanation is the exception's own message.
		Message msg= new Message(parentActivity.getResources().getString(
				R.string.print_error_title));
		msg.setExplanation(e.getMessage());
		((MessageAlertListener)parentActivity).onShowMessageDialog(msg, MessageType.ERROR);
	}
	
	/**
	 * construct the Not Support Error Message Dialog
	 */
	private void showNotSupportedErroMesageDialog(){
		Message msg= new Message(parentActivity.getResources().getString(
				R.string.print_error_title));
		msg.setExplanation(parentActivity.getResources().getString(
				R.string.print_not_supported));
		((MessageAlertListener)parentActivity).onShowMessageDialog(msg, MessageType.ERROR);
	}
	
	private String getContentItemMimeType() {
		String mimeType = null;
		// For an offline item, its remote MIME type wins when present; otherwise the item's own
		// MIME type is used.
		if ((contentItem instanceof IBMECMOfflineContentItem)
				&& ((IBMECMOfflineContentItem) contentItem).getRemoteMimeType() != null)
			mimeType = ((IBMECMOfflineContentItem) contentItem)
					.getRemoteMimeType();
		else
			mimeType = contentItem.getMimetype();
		return mimeType;
	}

	/**
	 * Gets the document as HTML (locally or by download) and prints it
	 * through a web view.
	 * 
	 * @param isConverted
	 */
	protected void setRemoteHTMLContent(final Boolean isConverted) {
		final NavigatorProgressDialog dialog = new NavigatorProgressDialog(parentActivity);

		UICompletionHandler<File> getDocCallback = new UICompletionHandler<File>() {
			public void onCompletedUI(File result) {
				dialog.dismiss();
				// Only a returned path leads to printing; the same path is both rewritten and
				// loaded.
				if (result.getPath() != null) {
					path = result.getPath();

					// Converted HTML is rewritten in place before loading so its document links
					// point at the service.
					if (isConverted) {
						processConvertedData(result.getPath(), contentItem.getDocumentURL().toString());
					}
					// The file name becomes the print job name.
					printHtml(result.getName());
				}
			}

			// A failed HTML fetch closes the dialog and shows the error.
			public void onErrorUI(IBMECMRuntimeException exception) {
				dialog.dismiss();
				showErroMesageDialog(exception);
			}
		};
		
		// A converted document is downloaded again as text/html even if a cached copy exists; only
		// unconverted text may come from the cache.
		if (!isConverted && dataProvider.fileExistLocally(contentItem, parentActivity.getCacheDir())) {
			dataProvider.getDocumentLocally(contentItem, parentActivity.getCacheDir(),
					getDocCallback);
		} else {
			dialog.setTitle(parentActivity.getResources().getString(R.string.print_prepare));

			dialog.show();
			dataProvider.downloadContentItem(repository, "text/html", true, 
					contentItem, parentActivity.getCacheDir(),
					getDocCallback, new IBMECMProgressListener() {

						@Override
						public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite) {
							// A zero expected total switches the dialog to indeterminate and
							// avoids dividing by zero.
							if (totalBytesExpectedToWrite==0){
								dialog.setIndeterminate(true);
							}else{
								// Equals written divided by expected, as a percent: with 50 of 200
								// bytes, (1 - 150/200) * 100 = 25.
								dialog.setProgress((int)((1-(double)(totalBytesExpectedToWrite-totalBytesWritten)/totalBytesExpectedToWrite)*100));
							}
						}});
			
		}

	}
	
	/**
	 * Gets the binary content of this document (locally or by download) and
	 * prints it as an image or a PDF.
	 * 
	 * @param isImage
	 */
	protected void setRemoteBinaryContent(final boolean isImage) {
		
		final NavigatorProgressDialog dialog = new NavigatorProgressDialog(
				parentActivity);

		IBMECMCompletionHandler<File> getDocCallback = new IBMECMCompletionHandler<File>() {

			@Override
			public void onCompleted(File result) {
				// The dialog is dismissed on the local path too, where it was never shown.
				dialog.dismiss();
				if (result.getPath() != null) {
					if (isImage) {
						// If the fetched file is missing, nothing is printed and no message
						// appears.
						if (result.exists()) {
							uriToImage = Uri.fromFile(result);
							Bitmap bitMap;
							try {
								bitMap = ImageAdapter
										.getCorrectlyOrientedImage(parentActivity,
												uriToImage, true);
								if (bitMap != null) {
									printImage(result.getName(), bitMap);
								} else {
									// no bitmap could be loaded; print the
									// converted HTML through a web view instead
									setRemoteHTMLContent(true);
								}
							} catch (IOException e) {
								// A failed image load is shown to the user and its stack trace
								// printed.
								showErroMesageDialog(e);
								e.printStackTrace();
							}
						}
					} else {
						// Stored for onWrite in printPDF, which streams from this path.
						path = result.getPath();
						printPDF(result.getName());
					}
				}
			}

			// A failed binary fetch closes the progress dialog and shows the error.
			@Override
			public void onError(
					final IBMECMRuntimeException exception) {
				// Dismissing the dialog and showing the message are posted through runOnUiThread,
				// so this works whichever thread reports the error.
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showErroMesageDialog(exception);
					}
				});
			}
		};

		// Binary content uses the cache whenever a local copy exists, for images and PDFs alike.
		if (dataProvider.fileExistLocally(contentItem, parentActivity.getCacheDir())) {
			dataProvider.getDocumentLocally(contentItem, parentActivity.getCacheDir(),
					getDocCallback);
		} else {
			dialog.setTitle(parentActivity.getResources().getString(R.string.print_prepare));
			dialog.show();
			// Downloads in the item's own MIME type, not the remote type that
			// getContentItemMimeType may have preferred.
			dataProvider.downloadContentItem(repository, contentItem.getMimetype(), true, 
					contentItem, parentActivity.getCacheDir(),
					getDocCallback, new IBMECMProgressListener() {

						@Override
						public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite) {
							if (totalBytesExpectedToWrite==0){
								dialog.setIndeterminate(true);
							}else{
								dialog.setProgress((int)((1-(double)(totalBytesExpectedToWrite-totalBytesWritten)/totalBytesExpectedToWrite)*100));
							}
						}});
		}
	}

	/**
	 * Always returns null.
	 * 
	 * @param result
	 *            The result.
	 * @return null.
	 */
	@SuppressWarnings("unused")
	private String getDocumentName(Hashtable<String, Object> result) {

		return null;
	}

	/**
	 * Converted Document need to fix the link for it can be loaded into web
	 * view.
	 * 
	 * @param path
	 * @param serviceUrl
	 */
	private void processConvertedData(String path, String serviceUrl) {
		try {
			Boolean expired;
			String charSetToUse = "windows-1252";

			// The converted file is read as windows-1252, matching the charset declaration
			// rewritten below.
			String dataStr = FileUtils.getStringFromFile(path, charSetToUse);

			// Without a getConvertedDocument reference the file is left untouched.
			if (dataStr.indexOf("/getConvertedDocument") == -1) {
				expired = true;
			} else {
				// Example: a service URL ending in ".../app/" loses its trailing slash to become
				// ".../app", and the text after the last slash, "app", is taken as the path part.
				if (serviceUrl.endsWith("/")) {
					serviceUrl = serviceUrl.substring(0,
							serviceUrl.length() - 1);
				}

				int lastSlashIndex = serviceUrl.lastIndexOf('/');
				String urlHostPart = "";
				// With no slash past the first character the part stays empty, and the pattern
				// below becomes "//jaxrs/getConvertedDocument".
				if (lastSlashIndex > 0) {
					urlHostPart = serviceUrl.substring(lastSlashIndex + 1);
				}

				// replaceAll treats the first argument as a regular expression; relative
				// references such as "/app/jaxrs/getConvertedDocument" become absolute under the
				// service URL.
				dataStr = dataStr.replaceAll("/" + urlHostPart
						+ "/jaxrs/getConvertedDocument", serviceUrl
						+ "/jaxrs/getConvertedDocument");
				// The digit run may be empty, so a bare "width=" is also rewritten; together with
				// the next line, sized content is stretched to the page width with proportional
				// height.
				dataStr = dataStr.replaceAll("width=[0-9]*", "width=100%");
				dataStr = dataStr.replaceAll("height=[0-9]*", "height=auto");
				// Every "id=" in the text becomes "src=", not only those on image tags.
				dataStr = dataStr.replaceAll("id=", "src=");
				dataStr = dataStr.replaceAll("charset=windows-1252",
						"charset=utf-8");

				FileUtils.writeStringtoFile(path, dataStr);
			}

		} catch (Exception e) {
			// Any failure is only logged; the file stays as read and printing still goes ahead.
			logger.error(StringUtils.stackTraceToString(e));
		}
	}
	
	private void printImage(String printName, Bitmap bitmap) {
		// Color mode plus fit scaling prints the whole image inside the page, keeping its color.
		if (PrintHelper.systemSupportsPrint()) {
			PrintHelper photoPrinter = new PrintHelper(parentActivity);
			photoPrinter.setColorMode(PrintHelper.COLOR_MODE_COLOR);
			photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            photoPrinter.printBitmap(printName, bitmap);
        }else{
        	showNotSupportedErroMesageDialog();
		}
	}
	
	private void printHtml(final String printName){
		// The WebView is never attached to a layout; it exists only to render the file for
		// printing.
		final WebView webView = new WebView(parentActivity);
		// The adapter is created once the page has finished loading.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Printing starts only after the page has finished loading, since the adapter
				// prints what the view has rendered.
				if (PrintHelper.systemSupportsPrint()) {
					PrintDocumentAdapter printAdapter = null;
			        // Lollipop and later take the job name for the adapter; older versions use the
			        // no-argument form.
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			        	printAdapter = webView.createPrintDocumentAdapter(printName);
			        } else {
			        	printAdapter = webView.createPrintDocumentAdapter();
			        }

			        PrintManager printManager = (PrintManager) parentActivity.getSystemService(
			                Context.PRINT_SERVICE);

			        // Empty attributes leave paper size and other choices to the print dialog.
			        printManager.print(printName, printAdapter,
			                new PrintAttributes.Builder().build());
				}else{
					showNotSupportedErroMesageDialog();
				}
			}
		});
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// The document's own scripts are not run.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Loading the shared path triggers onPageFinished above, which starts the print.
		webView.loadUrl("file:///"+path);
		
	}
	
	private void printPDF(String printName){
		// PDFs are passed through unchanged rather than re-rendered.
		if (PrintHelper.systemSupportsPrint()) {
			PrintManager printManager = (PrintManager) parentActivity.getSystemService(
	                Context.PRINT_SERVICE);
			
			final String jobName = printName;

			PrintDocumentAdapter pda = new PrintDocumentAdapter() {
				@Override
				public void onWrite(PageRange[] pages,
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal,
						WriteResultCallback callback) {
					InputStream input = null;
					OutputStream output = null;
	
					try {
						input = new FileInputStream(path);
						output = new FileOutputStream(destination
								.getFileDescriptor());
	
						byte[] buf = new byte[1024];
						int bytesRead;
	
						// Copies in 1 KB chunks until read returns -1 at end of file.
						while ((bytesRead = input.read(buf)) > 0) {
							output.write(buf, 0, bytesRead);
						}
	
						// Reports every page as written, whatever ranges were requested.
						callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
	
					} catch (FileNotFoundException ee) {
						// Errors are only printed; the finally block still closes both streams.
						ee.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (input != null) {
								input.close();
							}
							if (output != null) {
								output.close();
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
	
				@Override
				public void onLayout(PrintAttributes oldAttributes,
						PrintAttributes newAttributes,
						CancellationSignal cancellationSignal,
						LayoutResultCallback callback, Bundle metadata) {
	
					// A cancelled layout is reported as such; otherwise the job is described with
					// an unknown content type and marked as changed.
					if (cancellationSignal.isCanceled()) {
						callback.onLayoutCancelled();
					} else {
						PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(
								jobName)
								.setContentType(
										PrintDocumentInfo.CONTENT_TYPE_UNKNOWN)
								.build();
						callback.onLayoutFinished(pdi, true);
					}
				}
			};
			
			// Null attributes let the print framework use its defaults.
			printManager.print(printName, pda, null);
			
		}else{
			showNotSupportedErroMesageDialog();
		}
	}
}
