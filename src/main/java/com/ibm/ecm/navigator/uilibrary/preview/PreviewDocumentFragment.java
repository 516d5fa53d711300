/*
 * Previews one content item inside a fragment: it picks a viewer from the item's MIME type, gets
 * the file from the local cache or downloads it, and then shows it. The file appears as a zoomable
 * image, as a WebView page (GIF, video, text or a server-converted HTML rendition), or is handed
 * to a separate PDF fragment through the activity. onCreateView first shows a placeholder with the
 * thumbnail, spinner and details, and hides the toolbar for full-screen viewing. onResume then
 * starts the load once, while documentView is still null. Each viewer stores its finished view in
 * documentView and detaches and re-attaches the fragment, so onCreateView runs again and returns
 * that view. Static flags for toolbar visibility and video playback, plus a weak activity
 * reference, are shared by all instances and by the JavaScript bridge.
 */
package com.ibm.ecm.navigator.uilibrary.preview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.factory.IBMECMRequestFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceDataProvider;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Works as a two-stage view: the inflated placeholder layout is shown until documentView holds the
 * real viewer, and after that the fragment's view is that viewer.
 */
public class PreviewDocumentFragment extends BaseFragment {

    public final static Logger logger = LoggerFactory.getLogger(PreviewDocumentFragment.class);
    private static final String TAG = PreviewDocumentFragment.class.toString();
    /**
     * Bundle key under which onSaveInstanceState stores the content item; onCreateView reads it
     * back when the system recreates the fragment.
     */
    private static String FRAGMENT_STATE_CONTENT_ITEM = "fragment.content.item";
    protected Menu menu;
    /**
     * Static flag set and cleared by the video page's JavaScript through
     * JavascriptInterfaceObject. onCreateView resets it, and the WebView touch handler reads it to
     * decide whether a tap on a video toggles the toolbar.
     */
    private static boolean IS_VIDEO_PLAYING = false;
    protected BrowseBaseDataProvider browseBaseDataProvider;
    /**
     * Static and shared by every instance: it records whether the main toolbar and bottom tabs are
     * currently shown, so each toggle flips it after changing the views.
     */
    private static boolean isToolBarShowing = true;
    /**
     * Refreshed on every onResume; each view swap checks that this activity still exists and is
     * not finishing before touching the fragment manager.
     */
    private static WeakReference<Activity> weakReferenceToActivity = null;
    protected IBMECMContentItem contentItem;
    protected IBMECMRepository repository;
    /**
     * Set to true when the converted rendition contains no "/getConvertedDocument" reference, so
     * processConvertedData leaves the file unchanged.
     */
    protected boolean convertedUrlInput;
    private LinearLayout docDetailsView;
    private AppCompatTextView docTitle;
    private AppCompatTextView docMime;
    private AppCompatTextView docSize;
    private AppCompatTextView notPreviewableText;
    protected ImageView thumbnailImageView;
    protected ProgressBar progressBar;
    /**
     * Null until a viewer has been built; once set, onCreateView returns it instead of inflating
     * the placeholder, and onResume no longer calls setContent.
     */
    protected View documentView;
    protected String path;
    protected String mimeType;
    protected String suggestedName;
    protected ProgressDialog convertedDocumentProgressDialog;
    /**
     * File URI of the retrieved content, set by every viewer callback; the image path decodes from
     * it.
     */
    protected Uri uriToImage;
    protected WebView webView;
    /**
     * Used for tap detection on the WebView: a gesture only counts as a tap when the finger never
     * moved past the threshold from the down position.
     */
    private boolean moveOccured = false;
    private float downPosX = 0, downPosY = 0;

    /**
     * Becomes true only after a detach/attach swap commits; onDestroy blanks the WebView only in
     * that case.
     */
    protected boolean contentSet = false;
    /**
     * Defaults to ONLINE_PREVIEW; only CONFLICT_PREVIEW changes behaviour here, by making the
     * converted-document path fetch the item's latest version first.
     */
    protected Mode mode = Mode.ONLINE_PREVIEW;

    protected boolean openIn = true;

    /**
     * Sets the repository and item through setters rather than fragment arguments; only the item
     * is written to the saved-instance bundle.
     */
    public static PreviewDocumentFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem) {
        PreviewDocumentFragment fragment = new PreviewDocumentFragment();
        fragment.setRepository(repository);
        fragment.setContentItem(contentItem);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the placeholder views that setRemoteContent touches already
     * exist when setContent is called here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume because the activity can be recreated; the view-swap guards
        // read this reference.
        weakReferenceToActivity = new WeakReference<Activity>(this.getActivity());

        if (browseBaseDataProvider == null) {
            // Offline items are served by OnDeviceDataProvider; all others use
            // BrowseBaseDataProvider. The provider is chosen once and kept for later resumes.
            if (contentItem instanceof IBMECMOfflineContentItem) {
                browseBaseDataProvider = new OnDeviceDataProvider();
            } else {
                browseBaseDataProvider = new BrowseBaseDataProvider();
            }
        }

        // Content is requested only while no viewer exists, so returning to a loaded preview does
        // not download again.
        if (documentView == null) {
            setContent();
        }
    }

    /**
     * Hook for subclasses; by default it always takes the remote path that chooses a viewer by
     * MIME type.
     */
    protected void setContent() {
        setRemoteContent();
    }

    protected void setRepository(IBMECMRepository repository) {
        this.repository = repository;
    }

    public void setContentItem(IBMECMContentItem item) {
        contentItem = item;
    }

    private void showConvertedDocumentProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (convertedDocumentProgressDialog == null) {
                    convertedDocumentProgressDialog = new ProgressDialog(getActivity());
                    convertedDocumentProgressDialog.setMessage(getActivity().getResources().getString(R.string.convert_document));
                    convertedDocumentProgressDialog.setIndeterminate(true);
                    convertedDocumentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                convertedDocumentProgressDialog.show();
            }
        });
    }

    /**
     * Ends the loading state on the UI thread. It dismisses the conversion dialog if one exists,
     * hides the spinner, shows the details panel and restores the toolbar and bottom tabs if they
     * are hidden. It does nothing when the fragment is no longer attached to an activity.
     */
    private void hideConvertedDocumentProgressDialog() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (convertedDocumentProgressDialog != null) {
                        convertedDocumentProgressDialog.dismiss();
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (docDetailsView != null) {
                        docDetailsView.setVisibility(View.VISIBLE);
                    }

                    // The flag is checked first so the show animation and tab call happen only
                    // when the chrome is actually hidden.
                    if (!isToolBarShowing) {
                        showToolbar(getActivity().findViewById(R.id.main_toolbar));
                        ((FullScreenModeDelegate) getActivity()).showBottomTabs();
                        isToolBarShowing = true;
                    }
                }
            });
        }
    }

    /**
     * Checks viewers in a fixed order: image, then text or media, then PDF, then binary, with
     * server conversion as the fallback. For example "image/gif" matches the image check and also
     * contains "gif", so it goes to the WebView GIF page. On devices below API 21 a PDF type skips
     * the PDF branch and falls through to the binary check or conversion.
     */
    protected void setRemoteContent() {
        logger.debug("setRemoteContent()");
        String mimeType = getContentItemMimeType();

        // Hidden first so that only the binary branch below makes the "not previewable" text
        // visible.
        notPreviewableText.setVisibility(View.GONE);

        if (ModelUIMapping.isMimeTypeForImageViewer(mimeType)) {
            if (mimeType.indexOf("gif") != -1) {
                setRemoteImageContent(true);
            } else {
                setRemoteImageContent(false);
            }
        }
        else if (ModelUIMapping.isMimeTypeForTextViewer(mimeType) || ModelUIMapping.isMimeTypeForMediaViewer(mimeType)) {
            setRemoteContentAsIs();
        }
        else if (ModelUIMapping.isMimeTypeForPDFViewer(mimeType) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            setRemotePdfContent();
        }
        else if (ModelUIMapping.isMimeTypeForBinary(mimeType)) {
            // Binary content has no viewer: the message replaces the thumbnail and the toolbar
            // comes back, since there is nothing to view full screen.
            notPreviewableText.setVisibility(View.VISIBLE);
            thumbnailImageView.setVisibility(View.GONE);

            if (!isToolBarShowing) {
                showToolbar(getActivity().findViewById(R.id.main_toolbar));
                ((FullScreenModeDelegate) getActivity()).showBottomTabs();
                isToolBarShowing = true;
            }
        }
        else {
            setRemoteConvertedDocumentContent();
        }
    }
    /**
     * Called again after every detach/attach swap. It returns the finished viewer when one exists;
     * otherwise it builds the placeholder and enters full-screen mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Check if the document object has been saved by the system into saved instance state
        if (savedInstanceState != null) {
            // An item restored by the system replaces whatever was set through newInstance.
            contentItem = (IBMECMContentItem) savedInstanceState.getSerializable(FRAGMENT_STATE_CONTENT_ITEM);
        }

        View v;
        // Cleared on every view creation, so a freshly shown video page starts in the not-playing
        // state, where taps do not toggle the toolbar.
        IS_VIDEO_PLAYING = false;

        // This branch is what makes the detach/attach swap show the loaded content.
        if (documentView != null) {
            v = documentView;
        } else {
            v = inflater.inflate(R.layout.fragment_preview_thumbnail, container, false);
            thumbnailImageView = (ImageView) v.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            // Apply existing title to the text view
            docDetailsView = (LinearLayout) v.findViewById(R.id.doc_details_view);
            docTitle = (AppCompatTextView) v.findViewById(R.id.label_doc_title);
            docMime = (AppCompatTextView) v.findViewById(R.id.label_doc_mime);
            docSize = (AppCompatTextView) v.findViewById(R.id.label_doc_size);
            notPreviewableText = (AppCompatTextView) v.findViewById(R.id.not_previewable_text);

            // The item's own thumbnail is used only when it has a thumbnail MIME type and its
            // bytes decode to a bitmap; otherwise setupItemThumbnail falls back to a large
            // MIME-type icon.
            boolean hasThumbnail = false;
            if (contentItem != null && contentItem.getThumbnailMimeType() != null) {
                byte[] thumbnailData = contentItem.getThumbnail();
                if (thumbnailData != null) {
                    Bitmap decodedByte = ImageAdapter.byteBase46ToBitMap(thumbnailData);
                    if (decodedByte != null) {
                        thumbnailImageView.setImageBitmap(decodedByte);
                        hasThumbnail = true;
                    }
                }
            }

            // The static flag prevents hiding an already hidden toolbar; onPause resets it to
            // true, so each new placeholder hides the toolbar again.
            if (isToolBarShowing) {
                hideToolbar(getActivity().findViewById(R.id.main_toolbar));
                ((FullScreenModeDelegate) getActivity()).hideBottomTabs();
                isToolBarShowing = false;
            }

            // The details panel is filled only when an item exists; the size is formatted by
            // FileUtils from the item's content size.
            if(contentItem != null){
                docTitle.setText(contentItem.getName());
                docMime.setText(ModelUIMapping.getMimeTypeText(contentItem));
                docSize.setText(FileUtils.readableFileSize1(contentItem.getContentSize()));
            }
            if(!hasThumbnail){
                setupItemThumbnail();
            }
        }
        return v;
    }

    /**
     * Shows the large icon resource that ModelUIMapping maps to the item's MIME type; with no item
     * the image view is left unchanged.
     */
    private void setupItemThumbnail() {
        if(contentItem != null){
            int mimeIconId = ModelUIMapping.getMimeTypeLargeImageId(contentItem, getActivity());
            thumbnailImageView.setImageResource(mimeIconId);
        }
    }

    /**
     * Refresh the ImageView with Uri from the desired override path.
     */
    protected void refreshViewImageInImageView() {
        // Proceeds only when the fragment is attached, the stored activity is alive and not
        // finishing, and an image URI has been set.
        if ((getActivity() != null) && (weakReferenceToActivity.get() != null) && !weakReferenceToActivity.get().isFinishing() && uriToImage != null) {
            Bitmap bMap = null;
            try {
                // If decoding throws IOException the error is logged and bMap stays null, so the
                // placeholder is left in place.
                bMap = ImageAdapter.getCorrectlyOrientedImage(getActivity(), uriToImage, true);
            } catch (IOException e) {
                logger.error(StringUtils.stackTraceToString(e));
            }
            if(bMap != null){
                TouchImageView image = new TouchImageView(this.getActivity());
                image.setImageBitmap(bMap);
                // Only single taps act: each one hides or shows the toolbar and bottom tabs
                // depending on the shared flag. Double-tap callbacks return false.
                image.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        FragmentActivity fa = getActivity();
                        if (fa != null) {
                            if (isToolBarShowing) {
                                PreviewDocumentFragment.this.hideToolbar(fa.findViewById(R.id.main_toolbar));
                                ((FullScreenModeDelegate) fa).hideBottomTabs();
                            } else {
                                PreviewDocumentFragment.this.showToolbar(fa.findViewById(R.id.main_toolbar));
                                ((FullScreenModeDelegate) fa).showBottomTabs();
                            }
                        }
                        // The flag flips even when no activity is attached, so it tracks the
                        // intended state for the next tap.
                        isToolBarShowing = !isToolBarShowing;
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });

                // Recorded before the swap so that the re-run of onCreateView returns this
                // TouchImageView.
                documentView = image;

                if ((getActivity() != null) && (weakReferenceToActivity.get() != null) && !weakReferenceToActivity.get().isFinishing()) {
                    try {
                        // Detaching and re-attaching forces onCreateView to run again. If the
                        // commit throws IllegalStateException, for example after the state has
                        // been saved, the exception is ignored and contentSet stays false.
                        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
                        contentSet = true;
                    } catch (IllegalStateException ise) {
                    }
                }
            }
        }
    }

    /**
     * A utility method that retrieves a content based on the content raw data.
     */
    private void retrieveContent(String targetContentType, final IBMECMCompletionHandler<File> onComplete) {
        // Wraps the caller's handler. On success it records the item's MIME type and suggested
        // file name, calls the caller, then ends the loading UI. On error it ends the loading UI,
        // resets the progress bar, and passes the error to the caller, or shows it through
        // showErrorDialog when no caller handler exists.
        logger.debug("retrieveContent");
        IBMECMCompletionHandler<File> getDocumentCallBack = new UICompletionHandler<File>() {

            @Override
            public void onCompletedUI(File results) {
                if (results != null) {
                    logger.debug("retrieveContent - file path: " + results.getAbsolutePath());
                }
                mimeType = contentItem.getMimetype();
                suggestedName = IBMECMContentItemDecorator.getFileName(contentItem);
                logger.debug("retrieveContent - suggested name: " + suggestedName);
                onComplete.onCompleted(results);
                hideConvertedDocumentProgressDialog();
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                hideConvertedDocumentProgressDialog();
                progressBar.setProgress(0);
                if(onComplete != null){
                    onComplete.onError(exp);
                }
                else{
                    showErrorDialog(exp);
                }

            }
        };

        // Both the local lookup and the download use the app cache directory as the file location.
        File cacheDirectory = getActivity().getCacheDir();

        // A build fingerprint starting with "generic" counts as an emulator and is treated as
        // connected, even without Wi-Fi.
        boolean isSimulator = android.os.Build.FINGERPRINT.startsWith("generic");
        boolean connected = (ConnectivityValidator.getInstance(getContext()).isWiFiConnected() || isSimulator);

        // Mobile data is checked only when Wi-Fi (or the emulator shortcut) gives no connection.
        if(!connected){
            connected = ConnectivityValidator.getInstance(getContext()).is3gConnected();
        }

        // The local copy is used when the file is cached and no rendition type was requested, or
        // when there is no connection at all. Example: a "text/html" conversion request while
        // online always downloads, even if the raw file is cached; offline it still reads locally.
        if ((browseBaseDataProvider.fileExistLocally(contentItem, cacheDirectory) && targetContentType == null) || (!connected)) {
            browseBaseDataProvider.getDocumentLocally(contentItem, cacheDirectory, getDocumentCallBack);
        } else {
            browseBaseDataProvider.downloadContentItem(repository, targetContentType, false, contentItem, cacheDirectory, getDocumentCallBack, new IBMECMProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite) {
                    progressBar.setProgress((int) totalBytesWritten / 100);
                }
            });
        }
    }

    /**
     * Asks for the raw content with no conversion target, so a cached copy can be reused.
     */
    private void retrieveContent(final IBMECMCompletionHandler<File> onComplete) {
        retrieveContent(null, onComplete);
    }

    /**
     * Set a contentItem image as a ImageView content in this Fragment.
     */
    protected void setRemoteImageContent(final boolean isGIFHandling) {
        logger.debug("setRemoteImageContent");
        retrieveContent(new UICompletionHandler<File>() {
            @Override
            public void onCompletedUI(File results) {

                // If the returned file does not exist, nothing is shown and the placeholder
                // remains.
                if (results.exists()) {
                    uriToImage = Uri.fromFile(results);
                    path = results.getPath();
                    if (isGIFHandling) {
                        refreshWebViewInputData(isGIFHandling, false);
                    } else {
                        refreshViewImageInImageView();
                    }
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onShowMessageDialog(exp);
            }
        });
    }

    /**
     * Set a contentItem text as a WebView content in this Fragment.
     */
    protected void setRemoteContentAsIs() {
        logger.debug("setContentAsIs");

        retrieveContent(new UICompletionHandler<File>() {
            @Override
            public void onCompletedUI(File results) {

                if (results.exists()) {
                    uriToImage = Uri.fromFile(results);
                    path = results.getPath();
                    String mimeType = getContentItemMimeType();

                    if(ModelUIMapping.isMimeTypeForMediaViewer(mimeType)){
                        refreshWebViewInputData(false, true);
                    }
                    else {
                        refreshWebViewInputData(false, false);
                    }
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onShowMessageDialog(exp);
            }
        });
    }

    /**
     * Downloads the raw PDF and hands its path to a PdfNativeViewer. The activity replaces this
     * fragment with it only when it implements PreviewActionsHandler; otherwise nothing is shown.
     */
    protected void setRemotePdfContent() {
        logger.debug("setRemotePDFContent");

        retrieveContent(new UICompletionHandler<File>() {
            @Override
            public void onCompletedUI(File results) {

                if (results.exists()) {
                    uriToImage = Uri.fromFile(results);
                    path = results.getPath();
                    logger.debug("setRemotePDFContent - path:" + path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PdfNativeViewer pdfFrag = new PdfNativeViewer();
                        pdfFrag.setPdfFileName(path);

                        logger.debug("setRemotePDFContent - pdf viewing");
                        if(getActivity() instanceof PreviewActionsHandler){
                            // The loading UI is ended before the replacement because this
                            // fragment's own view is about to go away.
                            hideConvertedDocumentProgressDialog();
                            ((PreviewActionsHandler)getActivity()).replacePreviewFragment(pdfFrag);
                        }
                    }
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onShowMessageDialog(exp);
            }
        });
    }

    /**
     * Asks the provider for a "text/html" rendition of the item, rewrites it so it works as a
     * local page, and loads it into the WebView.
     */
    protected void setRemoteConvertedDocumentContent() {

        IBMECMCompletionHandler<File> getDocCallback = new UICompletionHandler<File>() {
            @Override
            public void onCompletedUI(File results) {

                if (results.exists()) {
                    uriToImage = Uri.fromFile(results);
                    path = results.getPath();

                    // Must run before the WebView loads, because the page is read from the same
                    // file that this step rewrites.
                    processConvertedData(path,IBMECMFactory.getInstance().getCurrentApplication().getServerContextRootURL());
                    refreshWebViewInputData(false,false);
                    hideConvertedDocumentProgressDialog();
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                // Goes through showErrorDialog, so an HTML error body from the conversion service
                // is replaced by a short title.
                showErrorDialog(exp);
            }
        };

        // if the request is to view the converted document for the conflict file, it should view the converted document of the lastest version
        if(mode == Mode.CONFLICT_PREVIEW) {
            // In conflict mode the fragment's contentItem is replaced by the latest version before
            // the rendition is requested, so later reads of the item see that version.
            browseBaseDataProvider.retrieveContentItemLastestVersion(repository, contentItem, new IBMECMCompletionHandler<IBMECMContentItem>() {
                @Override
                public void onCompleted(IBMECMContentItem result) {
                    contentItem = result;
                    retrieveContent("text/html", getDocCallback);
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    onShowMessageDialog(exception);
                }
            });
        }
        else{
            retrieveContent("text/html", getDocCallback);
        }
    }

    /**
     * Reads the rendition as UTF-8 and re-reads it as windows-1252 if it declares that charset. If
     * it has no "/getConvertedDocument" reference, only the flag is set. Otherwise the service
     * paths are made absolute, size attributes are rewritten, and the file is overwritten. Any
     * exception is logged, the file keeps its previous content, and the caller still loads it.
     */
    private void processConvertedData(String path, String serviceUrl) {
        try {
            String charSetToUse = "UTF-8";
            String dataStr = FileUtils.getStringFromFile(path,charSetToUse);
            if(dataStr.contains("charset=windows-1252")) {
                 charSetToUse = "windows-1252";
                 dataStr = FileUtils.getStringFromFile(path, charSetToUse);
            }

            //if the converted data does not contain the key string, no more processing is needed. It should be the url.
            if (dataStr.indexOf("/getConvertedDocument")==-1){
                this.convertedUrlInput = true;
            }

            else {
                //retrieve the last path segment of the service url
                if (serviceUrl.endsWith("/")) {
                    // Example: for a root URL whose path ends in "/navigator/", the trailing slash
                    // is cut, the last segment becomes "navigator", and each
                    // "/navigator/jaxrs/getConvertedDocument" in the page becomes the full root
                    // URL plus "/jaxrs/getConvertedDocument". This lets the page, loaded from a
                    // file, reach the server.
                    serviceUrl = serviceUrl.substring(0, serviceUrl.length() - 1);
                }
                int i = serviceUrl.lastIndexOf('/');
                String urlHostPart = "";
                // With no slash after position 0 the segment stays empty, and the pattern searched
                // for becomes "//jaxrs/getConvertedDocument".
                if (i > 0) {
                    urlHostPart = serviceUrl.substring(i + 1);
                }
                //change the converted data
                dataStr = dataStr.replaceAll("/" + urlHostPart + "/jaxrs/getConvertedDocument", serviceUrl + "/jaxrs/getConvertedDocument")
                        .replaceAll("width=[0-9]*", "width=100%")
                        .replaceAll("height=[0-9]*", "height=auto")
                        .replaceAll("id=", "src=")
                        .replaceAll("charset=windows-1252","charset=utf-8");
                FileUtils.writeStringtoFile(path, dataStr);
            }
        }
        catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }
    }

    /**
     * Refresh the WebView with text from the desired override path
     */
    protected void refreshWebViewInputData(boolean isGIFHandling, final boolean isVideoHandling) {
        if ((getActivity() != null) && (weakReferenceToActivity.get() != null) && !weakReferenceToActivity.get().isFinishing()) {
            final Context context = getActivity();
            // Settings, the request interceptor and the video bridge are applied only on creation;
            // later calls reuse the same WebView as it was first configured.
            if (webView == null) {
                webView = new WebView(context);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        WebResourceResponse response = null;
                        logger.debug("shouldInterceptRequest url {}", url);
                        // Reads the "loginPreferences" entry from the "authenticationPreferences"
                        // store; a missing value counts as not single sign-on.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("authenticationPreferences", 0);
                        String loginPreference = sharedPreferences.getString("loginPreferences", null);

                        //not a singleSignOn login
                        if (loginPreference == null || !loginPreference.equals("singleSignOn")) {
                            try {
                                URL urlObj = new URL(url);
                                String protocol = urlObj.getProtocol();
                                if (protocol != null && !protocol.isEmpty() && (protocol.equals("http") || protocol.equals("https"))
                                        && isServerUrl(urlObj, IBMECMFactory.getInstance().getCurrentApplication().getServerContextRootURL())) {
                                    IBMECMRequestFactory requestFactory = IBMECMRequestFactory.getInstance();
                                    IBMECMRequest request = requestFactory.getRequest(repository, IBMECMRequest.HTTPMethod.GET, urlObj);
                                    IBMECMResponse response1 = request.submitDownloadCall();
                                    InputStream is = response1.getBodyInputStream();
                                    response = new WebResourceResponse(response1.getContentType(), "utf-8", is);
                                }
                            } catch (MalformedURLException e) {
                                // A malformed URL is only printed, and null is returned, so the
                                // WebView handles the request normally.
                                e.printStackTrace();
                            }
                        }
                        return response;
                    }

                });
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                // JavaScript must be on for the video page, whose script calls ExposedJavaObject
                // when playback starts and ends.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setDisplayZoomControls(false);

                if (isVideoHandling) {
                    webView.setBackgroundColor(Color.BLACK);
                    // The name "ExposedJavaObject" must match the identifier used in the video
                    // page's script.
                    webView.addJavascriptInterface(new JavascriptInterfaceObject(getActivity().getApplicationContext()), "ExposedJavaObject");
                }

                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Detects taps without consuming events: returning false leaves scrolling
                        // and zooming to the WebView. The threshold is 20 dp in pixels; at density
                        // 2.0 a move over 40 px on either axis marks the gesture as a drag.
                        final int action = event.getAction();
                        final float MOVE_THRESHOLD_DP =  20.0f * getResources().getDisplayMetrics().density;

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                moveOccured = false;
                                downPosX = event.getX();
                                downPosY = event.getY();
                                break;

                            case MotionEvent.ACTION_UP:
                                // On a video page a tap toggles the chrome only while the video is
                                // playing, so taps before playback starts leave the toolbar as it
                                // is.
                                if (!moveOccured && (!isVideoHandling || IS_VIDEO_PLAYING )) {
                                    if (isToolBarShowing) {
                                        PreviewDocumentFragment.this.hideToolbar(getActivity().findViewById(R.id.main_toolbar));
                                        ((FullScreenModeDelegate) getActivity()).hideBottomTabs();
                                    } else {
                                        PreviewDocumentFragment.this.showToolbar(getActivity().findViewById(R.id.main_toolbar));
                                        ((FullScreenModeDelegate) getActivity()).showBottomTabs();
                                    }
                                    isToolBarShowing = !isToolBarShowing;
                                }
                                break;

                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(event.getX() - downPosX)> MOVE_THRESHOLD_DP || Math.abs(event.getY() - downPosY)> MOVE_THRESHOLD_DP) {
                                    moveOccured = true;
                                }
                                break;

                            case MotionEvent.ACTION_CANCEL:
                                break;
                        }
                        return false;
                    }
                });
                // Cookies are accepted so server requests made by the page can carry the session;
                // third-party cookies can only be enabled per WebView on API 21 and above.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }
                documentView = webView;
            }

            // The GIF is wrapped in a small HTML page that refers to it by file name, with its
            // parent directory as the base URL. Scrollbars are turned off and the cache cleared
            // before loading.
            if (isGIFHandling) {
                File gifFile = new File(path);
                /**
                 * Base URL - the URL to use as the page's base URL.
                 * If null then all relative URLs on the page will be broken.
                 */
                String gifFileBaseURL = "file://" + gifFile.getParent() + '/';
                /**
                 * Data - a String of data in the given encoding
                 */
                String gifFileName = "<style> img{height:100%; max-width:100%;} </style> <html> <body> <center> <img src=\"" + gifFile.getName() + "\"> </center> </body> </html>";
                /**
                 * MIME type - the MIME type of the data, e.g. 'text/html'.
                 */
                String mimeType = "text/html";
                /**
                 * Data's encoding - 'utf-8', 'base64'
                 */
                String dataEncoding = "UTF-8";
                /**
                 * Historyurl - the URL to use as the history entry.
                 * If null defaults to 'about:blank'. If non-null, this must be a valid URL.
                 */
                String historyURL = "";

                webView.setVerticalScrollBarEnabled(false);
                webView.setVerticalScrollbarOverlay(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setHorizontalScrollbarOverlay(false);
                webView.clearCache(true);
                webView.loadDataWithBaseURL(gifFileBaseURL, gifFileName, mimeType, dataEncoding, historyURL);
            } else if (isVideoHandling) {

                // Builds a page with one video element that points at the file by name and is
                // resolved against its directory. The script reports "playing" and "ended" to the
                // bridge and enters or leaves fullscreen.
                String videoMimeType = getContentItemMimeType();
                File videoFile = new File(path);

                String videoFileBaseURL = "file://" + videoFile.getParent() + '/';
                String htmlPage = "<html><head>" +
                        "<script type=\"text/javascript\">" +
                            "document.addEventListener(\"DOMContentLoaded\", init, false);" +
                            "function init() {" +
                                "var _video = document.getElementById(\"video\");" +
                                "_video.addEventListener(\"playing\", setVideoPlaying, false);" +
                                "_video.addEventListener(\"ended\", clearVideoPlaying, false);" +
                            "}" +
                            "function setVideoPlaying() {" +
                                "ExposedJavaObject.setVideoPlaying();" +
                                "_video.webkitEnterFullscreen();" +
                            "}" +
                            "function clearVideoPlaying() {" +
                                " ExposedJavaObject.clearVideoPlaying();" +
                                "_video.webkitExitFullscreen();" +
                            "}" +
                        "</script>" +
                    "</head>" +
                    "<body>" +
                    "<center><video id=\"video\" style=\"width:100%; height:100%\" controls><source src=\"" + videoFile.getName() + "\" type=\"" + videoMimeType + "\"></video></center>" +
                    "</body></html>";

                String mimeType = "text/html";
                String dataEncoding = "UTF-8";
                String historyURL = "";
                webView.loadDataWithBaseURL(videoFileBaseURL, htmlPage, mimeType, dataEncoding, historyURL);
            } else {
                // Text and converted documents are loaded directly from their path on disk.
                webView.loadUrl("file:///" + path);
            }

            // Same swap as the image path: onCreateView re-runs and returns the WebView; an
            // IllegalStateException on commit is ignored and contentSet stays false.
            if ((getActivity() != null) && (weakReferenceToActivity.get() != null) && !weakReferenceToActivity.get().isFinishing()) {
                try {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
                    contentSet = true;
                } catch (IllegalStateException ise) {
                }
            }
        }
    }

    /**
     * Replaces the page with about:blank only when a WebView was actually swapped in.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null && contentSet) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Only the content item is saved; the repository, provider and views are rebuilt or set again
     * after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FRAGMENT_STATE_CONTENT_ITEM, contentItem);
    }

    /**
     * For offline items the remote MIME type takes priority when present, so viewer selection
     * matches the server's type; requires a non-null contentItem.
     */
    private String getContentItemMimeType() {
        String mimeType;
        if (contentItem instanceof IBMECMOfflineContentItem && ((IBMECMOfflineContentItem) contentItem).getRemoteMimeType() != null) {
            mimeType = ((IBMECMOfflineContentItem) contentItem).getRemoteMimeType();
        } else {
            mimeType = contentItem.getMimetype();
        }
        return mimeType;
    }

    private String getContentItemName() {
        String name;
        if (contentItem instanceof IBMECMOfflineContentItem && ((IBMECMOfflineContentItem) contentItem).getRemoteName() != null) {
            name = ((IBMECMOfflineContentItem) contentItem).getRemoteName();
        } else {
            name = contentItem.getName();
        }
        return name;
    }

    /**
     * Slides the view up by its own height over 300 ms and keeps the end position. Visibility is
     * set to GONE at once, without waiting for the animation.
     */
    private void hideToolbar(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Reverse of hideToolbar: the view starts one height above its place and slides down over 300
     * ms, and is made visible immediately.
     */
    public void showToolbar(View view) {

        TranslateAnimation animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting the flag means that, after a pause, the next placeholder or toggle treats the
     * toolbar as shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        isToolBarShowing = true;
    }

    /**
     * Error messages containing "<html" are swapped for a fixed conversion-failure title that
     * keeps the original error code; other messages are shown unchanged.
     */
    private void showErrorDialog(IBMECMRuntimeException exp) {
        String message = exp.getLocalizedMessage();
        if (isHTML(message)) {
            String htmlTitle = "The document cannot be converted into a viewable format";
            IBMECMRuntimeException htmlException = new IBMECMRuntimeException(exp.getErrorCode(),htmlTitle);
            onShowMessageDialog(htmlException);
        }
        else{
            onShowMessageDialog(exp);
        }
    }

    private static boolean isServerUrl(URL target, String serverUrl) {
        if (serverUrl == null) {
            return false;
        }
        try {
            URL server = new URL(serverUrl);
            int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            int serverPort = server.getPort() == -1 ? server.getDefaultPort() : server.getPort();
            return target.getProtocol().equalsIgnoreCase(server.getProtocol())
                    && target.getHost().equalsIgnoreCase(server.getHost())
                    && targetPort == serverPort;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Case-sensitive check for "<html" anywhere in the message; null gives false.
     */
    private boolean isHTML(String message){
       boolean isHTML = false;
       if (message != null && message.contains("<html"))
           isHTML = true;

        return isHTML;
    }

    // Exposed to the video page's JavaScript to track whether the video is playing
    public class JavascriptInterfaceObject {
        Context context;

        JavascriptInterfaceObject(Context context) {
            this.context = context;
        }

        /**
         * Called from the page's script when playback starts; it only sets the shared flag that
         * enables tap toggling.
         */
        @JavascriptInterface
        public void setVideoPlaying() {
            IS_VIDEO_PLAYING = true;
        }

        /**
         * Called when the video ends: the flag is cleared, and the toolbar and tabs are restored
         * on the UI thread, because views cannot be touched from the JavaScript bridge thread.
         */
        @JavascriptInterface
        public void clearVideoPlaying()
        {
            IS_VIDEO_PLAYING = false;
            PreviewDocumentFragment.this.getActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    if (!isToolBarShowing) {
                        showToolbar(PreviewDocumentFragment.this.getActivity().findViewById(R.id.main_toolbar));
                        ((FullScreenModeDelegate) getActivity()).showBottomTabs();
                        isToolBarShowing = true;
                    }
                }
            });
        }
    }

    /**
     * Preview modes; in this class only CONFLICT_PREVIEW is checked, and only on the
     * converted-document path.
     */
    enum Mode {
        ONLINE_PREVIEW, OFFLINE_PREVIEW, CONFLICT_PREVIEW
    }
}
