/*
 * Maps content-item MIME types to UI decisions: whether an item is hidden from lists, which
 * drawable icon it gets, a readable type label, a file extension, and which kind of viewer fits
 * it. Every member is static, and the only shared state is the exclusion list, built on first use.
 * The exclusion check drives list filtering. Icon lookup feeds the small and large image ids. The
 * label lookup feeds getMimeTypeText and the binary and printable tests, which rely on it
 * returning an unmatched type unchanged.
 */
package com.ibm.ecm.navigator.uilibrary.base;

import android.content.Context;
import android.content.res.Resources;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * This class holds utilities.
 * 
 */
@SuppressWarnings("serial")
public class ModelUIMapping implements Serializable {
  /**
   * Exclusion list read by the exclusion check; it stays null until getMimeTypeExclusionArray
   * first runs and fills it. Because it is public, a non-null list assigned earlier by a caller is
   * used as it is and never filled.
   */
  public static ArrayList<String> mimeTypeExclusionArray;
  
  /**
   * Pseudo type compared exactly and case-sensitively in getIconForMimeType to choose the folder
   * icons; the field is not final, so the comparison uses whatever value it holds at call time.
   */
  public static String MIME_TYPE_FOLDER = "folder";
  /**
   * Same string as the last entry of the exclusion list, so an item reporting this type is
   * filtered out of lists and, when asked for an icon, gets the teamspace icon.
   */
  public static String TEAMSPACE = "teamspace";
  
  /**
   * Builds the list on the first call and returns the same instance on every later call; every
   * entry is lowercase, which matches the lowercased lookup in
   * shouldDocumentBeExcludedBasedOnMimetype.
   */
  private static ArrayList<String> getMimeTypeExclusionArray () {
    if (mimeTypeExclusionArray == null) {
      mimeTypeExclusionArray = new ArrayList<>();
      mimeTypeExclusionArray.add("application/x-filenet-documentpolicy");
      mimeTypeExclusionArray.add("application/x-filenet-formdata");
      mimeTypeExclusionArray.add("application/x-filenet-itxformtemplate");
      mimeTypeExclusionArray.add("application/x-filenet-workflowpolicy");
      mimeTypeExclusionArray.add("application/x-filenet-customobjectentrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-declarerecordentrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-documententrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-entrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-folderentrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-formdataentrytemplate");
      mimeTypeExclusionArray.add("application/x-filenet-rm-electronicrecord");
      mimeTypeExclusionArray.add("application/x-filenet-rm-emailrecord");
      mimeTypeExclusionArray.add("application/x-filenet-rm-physicalrecord");
      mimeTypeExclusionArray.add("application/x-filenet-search");
      mimeTypeExclusionArray.add("application/x-filenet-scenariodefinition");
      mimeTypeExclusionArray.add("application/x-filenet-workflowdefinition");
      mimeTypeExclusionArray.add("application/x-filenet-xpdlworkflowdefinition");
      mimeTypeExclusionArray.add("application/x-icn-folderentrytemplate");
      mimeTypeExclusionArray.add("application/x-icn-documententrytemplate");
      mimeTypeExclusionArray.add("application/x-unifiedsearchtemplate");
      mimeTypeExclusionArray.add("application/x-filenet-search");
      mimeTypeExclusionArray.add("application/x-icn-declarerecordentrytemplate");
      mimeTypeExclusionArray.add("application/x-workitem");
      mimeTypeExclusionArray.add("application/x-tracker");
      mimeTypeExclusionArray.add("application/vnd.xfdl.design");
      mimeTypeExclusionArray.add("application/vnd.xfdl");
      mimeTypeExclusionArray.add("application/x-ibmecm-acmformdata");
      mimeTypeExclusionArray.add("application/x-filenet-external");
      mimeTypeExclusionArray.add("teamspace");
    }
    return mimeTypeExclusionArray;
  }

  /**
   * Null or empty types count as excluded, so items without a type never reach a list. Otherwise
   * the type is lowercased and matched exactly: "Application/X-Tracker" becomes
   * "application/x-tracker" and returns true, while "application/pdf" returns false. The result is
   * a boxed Boolean that callers unbox when negating it.
   */
  public static Boolean shouldDocumentBeExcludedBasedOnMimetype (String mimetype) {
    if (mimetype == null || mimetype.equals("")) {
      return Boolean.valueOf(true);
    }
    return getMimeTypeExclusionArray().contains(mimetype.toLowerCase());
  }
  
  /**
   * Returns a new list holding the kept items in their original order, or null when content is
   * null; an empty input gives an empty list. A null element throws NullPointerException at
   * getMimetype.
   */
  public static List<IBMECMContentItem> filterItemsBasedOnMimeType(List<IBMECMContentItem> content, boolean overrideTeamSpaces) {
    ArrayList<IBMECMContentItem> filteredContent = null;

    if (content != null) {
      filteredContent = new ArrayList<IBMECMContentItem>();

      for (IBMECMContentItem item : content) {
        // Runs the exclusion check first, so an excluded item is dropped whatever the flag says.
        if (!shouldDocumentBeExcludedBasedOnMimetype(item.getMimetype())) {
          // With the flag set, a second test uses the item's own teamspace flag, which drops
          // teamspace folders even when their type is not in the exclusion list.
          if (overrideTeamSpaces) {
            if (!item.isTeamspaceFolder())
              filteredContent.add(item);
          } else {
            filteredContent.add(item);
          }

        }
      }
    }
    return filteredContent;
  }

  /**
   * Same filtering with the teamspace test switched off, so only the exclusion list decides.
   */
  public static List<IBMECMContentItem> filterItemsBasedOnMimeType(List<IBMECMContentItem> content) {
    return filterItemsBasedOnMimeType(content, false);
  }

  /**
   * Always asks for the small icon variant; item must be non-null.
   */
  public static int getMimeTypeImageId(IBMECMContentItem item) {
    IBMECMContentItem contentItem = item;
    return getIconForMimeType(contentItem.getMimetype());
  }

  /**
   * Derives a large drawable name from the small one and looks it up by name. For example, small
   * entry "mime_pdf_2x" becomes "mime_pdf_large_2x" and is searched as
   * "drawable/mime_pdf_large_2x". String.replace changes every "_2x" occurrence in the name.
   */
  public static int getMimeTypeLargeImageId(IBMECMContentItem item, Context context) {
    Resources r = context.getResources();
    int smallImageId = getMimeTypeImageId(item);
    String imageName = context.getResources().getResourceEntryName(smallImageId);
    String REPLACE_STR_1 = "_2x";
    String REPLACE_STR_2 = "_large" + REPLACE_STR_1;
    String largeImageName = "drawable/" + imageName.replace(REPLACE_STR_1, REPLACE_STR_2);

    // The name carries the "drawable/" type, and getIdentifier uses a type given in the name
    // instead of the default type argument, so this searches drawables in the app's package.
    int resourceId = r.getIdentifier(largeImageName, "id", context.getPackageName());

    // Zero means no resource has that name, so the small icon is returned and the caller always
    // gets a usable id.
    if (resourceId == 0)
      resourceId = smallImageId;

    return resourceId;
  }

  /**
   * Returns the label for content items and "" for any other item kind, including null, since
   * instanceof is false for null.
   */
  public static String getMimeTypeText(IBMECMItem item) {
    String text = "";

    if (item instanceof IBMECMContentItem) {
      IBMECMContentItem contentItem = (IBMECMContentItem) item;
      text = getFriendlyNameForMimeType(contentItem.getMimetype());
    }
    return text;
  }

  /**
   * Small-icon variant.
   */
  public static int getIconForMimeType(String itemMimeType) {
    return getIconForMimeType(itemMimeType, false);
  }

  /**
   * Tests the branches in order and the first match wins. Most tests are exact, case-sensitive
   * equals; the search-template test uses contains, and audio, image and video use prefixes. A
   * null or unmatched type keeps doc_icon_2x, as does the explicit group of server types whose
   * branch is empty. A null largeIcon throws when a branch that unboxes it is reached.
   */
  public static int getIconForMimeType(String itemMimeType, Boolean largeIcon) {
    int imageResource = R.drawable.doc_icon_2x;
    if (itemMimeType != null) {

      // Folders get a dedicated pair of small and large icons.
      if (itemMimeType.equals(MIME_TYPE_FOLDER)) {
        if (largeIcon) {
          imageResource = R.drawable.folder_large_3x;
        } else {
          imageResource = R.drawable.folder_2x;
        }
      } else if (itemMimeType.equals(TEAMSPACE)) {
          // Teamspaces use one icon for both sizes.
          imageResource = R.drawable.mime_teamspaces_2x;
      } else if (itemMimeType.equals("application/afp")) {
        // This type shares the PDF icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_pdf_large_3x;
        } else {
          imageResource = R.drawable.mime_pdf_2x;
        }
      } else if (itemMimeType.equals("application/pdf")) {
        if (largeIcon) {
          imageResource = R.drawable.mime_pdf_large_3x;
        } else {
          imageResource = R.drawable.mime_pdf_2x;
        }
      } else if (itemMimeType.equals("text/plain") || itemMimeType.equals("application/rtf")
          || itemMimeType.equals("application/x-rtf") || itemMimeType.equals("text/richtext")
          || itemMimeType.equals("application/dca-rft")) {
        // Plain text and the rich-text variants share one icon; "text/rtf" is not listed here, so
        // it falls through to the default document icon.
        if (largeIcon) {
        	imageResource = R.drawable.mime_richtext_large_3x;
        } else {
        	imageResource = R.drawable.mime_richtext_2x;
        }
      } else if (itemMimeType.equals("text/html") || itemMimeType.equals("text/htm")) {
        // HTML reuses the rich-text icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_richtext_large_3x;
        } else {
          imageResource = R.drawable.mime_richtext_2x;
        }
      } else if ((itemMimeType.equals("application/x-compress") || itemMimeType.equals("application/x-compressed")
          || itemMimeType.equals("application/x-zip-compressed") || itemMimeType.equals("application/zip") || itemMimeType
          .equals("multipart/x-zip"))) {
        // Compressed and zip types share the archive icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_zip_large_3x;
        } else {
        	imageResource = R.drawable.mime_zip_2x;
        }
      } else if ((itemMimeType.equals("text/xml") || itemMimeType.equals("application/xml"))) {
        // XML also reuses the rich-text icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_richtext_large_3x;
        } else {
        	imageResource = R.drawable.mime_richtext_2x;
        }
      } else if ((itemMimeType.equals("application/vnd.ms-powerpoint")
          || itemMimeType.equals("application/mspowerpoint")
          || itemMimeType.equals("application/vnd.lotus-freelance")
          || itemMimeType.equals("application/vnd.oasis.opendocument.presentation")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.template")
          || itemMimeType.equals("application/vnd.ms-powerpoint.presentation.macroEnabled.12") || itemMimeType
          .equals("application/vnd.ms-powerpoint.template.macroEnabled.12"))) {
        // Presentation formats from several office suites share one icon pair.
        if (largeIcon) {
          imageResource = R.drawable.mime_presentation_large_3x;
        } else {
          imageResource = R.drawable.mime_presentation_2x;
        }

      } else if (itemMimeType.equals("application/vnd.ms-excel")
          || itemMimeType.equals("application/vnd.ms-excel.sheet.binary.macroEnabled.12")
          || itemMimeType.equals("application/vnd.ms-excel.addin.macroEnabled.12")
          || itemMimeType.equals("application/vnd.ms-excel.sheet.macroEnabled.12")
          || itemMimeType.equals("application/vnd.lotus-1-2-3")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.template")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
          || itemMimeType.equals("application/vnd.oasis.opendocument.spreadsheet")) {
        // Spreadsheet formats share one icon pair.
        if (largeIcon) {
          imageResource = R.drawable.mime_spreadsheet_large_3x;
        } else {
          imageResource =R.drawable.mime_spreadsheet_2x;
        }
      } else if (itemMimeType.equals("application/msword")
          || itemMimeType.equals("application/vnd.lotus-wordpro")
          || itemMimeType.equals("application/wordperfect5.1")
          || itemMimeType.equals("application/vnd.oasis.opendocument.text")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
          || itemMimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
          || itemMimeType.equals("application/vnd.ms-word.template.macroEnabled.12") || itemMimeType
          .equals("application/vnd.ms-word.document.macroEnabled.12")) {
    	  
        // Word-processing formats share one icon pair.
        if (largeIcon) {
          imageResource = R.drawable.mime_doc_large_3x;
        } else {
        	imageResource = R.drawable.mime_doc_2x;
        }
      } else if (itemMimeType.equals("application/x-filenet-filetype-msg")
          || itemMimeType.equals("application/x-filenet-searchtemplate")
          || itemMimeType.contains("application/x-searchtemplate")
          || itemMimeType.equals("application/x-filenet-documententrytemplate")
          || itemMimeType.equals("application/x-filenet-entrytemplate")
          || itemMimeType.equals("application/x-filenet-customobjectentrytemplate")
          || itemMimeType.equals("application/x-filenet-search") || itemMimeType.equals("application/x-filenet-workflowdefinition")
          || itemMimeType.equals("application/x-filenet-xpdlworkflowdefinition")
          || itemMimeType.equals("application/x-filenet-documentpolicy") || itemMimeType
          .equals("application/x-filenet-workflowpolicy")
          || itemMimeType.equals("application/x-filenet-folderentrytemplate")
          || itemMimeType.equals("application/x-filenet-itxformtemplate")
          || itemMimeType.equals("application/x-filenet-formdata")
          || itemMimeType.equals("application/x-filenet-formdataentrytemplate")) {
        // these types keep the default document icon
      } else if (itemMimeType.startsWith("audio/")) {
        // Prefix tests come after all exact matches, so for example "audio/mpeg" lands here; the
        // prefix is case-sensitive.
        if (largeIcon) {
          imageResource =R. drawable.mime_audio_large_3x;
        } else {
        	imageResource = R.drawable.mime_audio_2x;
        }
      } else if (itemMimeType.startsWith("image/")) {
        // Every image subtype, TIFF included, gets the image icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_image_large_3x;
        } else {
        	imageResource = R.drawable.mime_image_2x;
        }
      } else if (itemMimeType.startsWith("video/")) {
        // Any "video/" type gets the video icons.
        if (largeIcon) {
          imageResource = R.drawable.mime_video_large_3x;
        } else {
        	imageResource = R.drawable.mime_video_2x;
        }
      }
    }

    // Holds the default document icon when no branch assigned one.
    return imageResource;
  }

  /**
   * Returns a label, or the input unchanged when no rule matches: "application/json" returns
   * "application/json". Null gives "". isMimeTypeForBinary relies on this echo to spot types with
   * no label.
   */
  public static String getFriendlyNameForMimeType(String aMimeType) {
    if (aMimeType == null) {
      return "";
    }
    String mimeType = aMimeType;

    // Matches are exact and case-sensitive; "APPLICATION/PDF" falls through and is returned as it
    // was given.
    if (mimeType.equals("application/afp")) {
      mimeType = "IBM Advanced Function Printing Document";

    } else if (mimeType.equals("application/pdf")) {
    	mimeType = "Adobe Acrobat Document";
    } else if (mimeType.equals("text/plain")) {
    	mimeType = "Text Document";
    } else if (mimeType.equals("application/rtf") || mimeType.equals("application/x-rtf") || mimeType.equals("text/richtext")
    		|| mimeType.equals("text/rtf") || mimeType.equals("application/dca-rft")) {
    	// Unlike the icon lookup, this group includes "text/rtf".
    	mimeType = "Rich Text Document";
    } else if ((mimeType.equals("text/html") || mimeType.equals("text/htm"))) {
    	mimeType = "HTML Document";
    } else if ((mimeType.equals("application/x-compress") || mimeType.equals("application/x-compressed")
        || mimeType.equals("application/x-zip-compressed") || mimeType.equals("application/zip") || mimeType
        .equals("multipart/x-zip"))) {
    	// "Archive" is the label the binary and printable tests check for.
    	mimeType = "Archive";
    } else if ((mimeType.equals("text/xml") || mimeType.equals("application/xml"))) {
    	mimeType = "XML Document";
    } else if ((mimeType.equals("application/vnd.ms-powerpoint") || mimeType.equals("application/mspowerpoint")
      || mimeType.equals("application/vnd.lotus-freelance")
      || mimeType.equals("application/vnd.oasis.opendocument.presentation")
      || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
      || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow")
      || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.template")
      || mimeType.equals("application/vnd.ms-powerpoint.presentation.macroEnabled.12") || mimeType
        .equals("application/vnd.ms-powerpoint.template.macroEnabled.12"))) {
    	mimeType = "Microsoft PowerPoint Presentation";
    } else if (mimeType.equals("application/vnd.ms-excel")
        || mimeType.equals("application/vnd.ms-excel.sheet.binary.macroEnabled.12")
        || mimeType.equals("application/vnd.ms-excel.addin.macroEnabled.12")
        || mimeType.equals("application/vnd.ms-excel.sheet.macroEnabled.12")
        || mimeType.equals("application/vnd.lotus-1-2-3")
        || mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.template")
        || mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        || mimeType.equals("application/vnd.oasis.opendocument.spreadsheet")) {
    	mimeType = "Spreadsheet";
    } else if (mimeType.equals("application/msword")
        || mimeType.equals("application/vnd.lotus-wordpro")
        || mimeType.equals("application/wordperfect5.1")
        || mimeType.equals("application/vnd.oasis.opendocument.text")
        || mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        || mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template")
        || mimeType.equals("application/vnd.ms-word.template.macroEnabled.12") || mimeType
        .equals("application/vnd.ms-word.document.macroEnabled.12")) {
    	mimeType = "Microsoft Word Document";
    } else if (mimeType.equals("application/x-filenet-filetype-msg")) {
    	mimeType = "Mail Document";
    } else if (mimeType.equals("application/x-filenet-searchtemplate")
        || mimeType.contains("application/x-searchtemplate")) {
    	// Uses contains, so any string holding that substring gets this label.
    	mimeType = "Search Template";
    } else if (mimeType.equals("application/x-filenet-documententrytemplate")) {
    	mimeType = "Document Entry Template";
    } else if (mimeType.equals("application/x-filenet-entrytemplate")) {
    	mimeType = "Entry Template";
    } else if (mimeType.equals("application/x-filenet-customobjectentrytemplate")) {
    	mimeType = "Custom Object Entry Template";
    } else if (mimeType.equals("application/x-filenet-search")) {
    	mimeType = "Stored Search";
    } else if (mimeType.equals("application/x-filenet-workflowdefinition")
        || mimeType.equals("application/x-filenet-xpdlworkflowdefinition")) {
    	mimeType = "Workflow Document";
    } else if (mimeType.equals("application/x-filenet-documentpolicy")) {
    	mimeType = "Policy Document";
    } else if (mimeType.equals("application/x-filenet-workflowpolicy")) {
    	mimeType = "Policy Workflow";
    } else if (mimeType.equals("application/x-filenet-folderentrytemplate")) {
    	mimeType = "Folder Entry Template";
    } else if (mimeType.equals("application/x-filenet-itxformtemplate")) {
    	mimeType = "Template Form";
    } else if (mimeType.equals("application/x-filenet-formdata")) {
    	mimeType = "Form Data";
    } else if (mimeType.equals("application/x-filenet-formdataentrytemplate")) {
    	// Same label as the form-template type above it.
    	mimeType = "Template Form";
    } else if (mimeType.startsWith("audio/")) {
    	mimeType = "Audio File";
    } else if (mimeType.startsWith("image/")) {
      // Searches the whole string for a subtype keyword in this order: jpeg, png, jpg, bitmap,
      // bmp, gif, tiff. For example, "image/x-png" gives "PNG Image" and "image/svg+xml" falls to
      // "Image".
      if (mimeType.indexOf("jpeg") != -1) {
    	  mimeType = "JPEG Image";
      }
      else if (mimeType.indexOf("png") != -1) {
    	  mimeType = "PNG Image";
      } else if (mimeType.indexOf("jpg") != -1) {
    	  mimeType = "JPG Image";
      } else if (mimeType.indexOf("bitmap") != -1) {
    	  mimeType = "BITMAP Image";
      } else if (mimeType.indexOf("bmp") != -1) {
    	  mimeType = "BITMAP Image";
      } else if (mimeType.indexOf("gif") != -1) {
    	  mimeType = "GIF Image";
      } else if (mimeType.indexOf("tiff") != -1) {
    	  mimeType = "TIFF Image";
      } else {
    	  mimeType = "Image";
      }
    } else if (mimeType.startsWith("video/")) {
    	mimeType = "Video";
    } else if (mimeType.contains("octet")) {
    	// Any type containing "octet", such as "application/octet-stream", is labelled "Unknown",
    	// which the binary and printable tests act on.
    	mimeType = "Unknown";
    } else if (mimeType.equals("(null)")) {
    	// The literal text "(null)" maps to an empty label, which isMimeTypePrintable treats as
    	// not printable.
    	mimeType = "";
    }

    return mimeType;
  }

  /**
   * Scans for the same keywords as the image labels, in the same order, so "image/x-ms-bmp" gives
   * "bmp". Returns null when none matches and throws on a null argument.
   */
  public static String getExtensionFromMimeType(String mimeType) {
    String result = null;

    if (mimeType.indexOf("jpeg") != -1) {
      result = "jpeg";
    }
    else if (mimeType.indexOf("png") != -1) {
      result = "png";
    } else if (mimeType.indexOf("jpg") != -1) {
      result = "jpg";
    } else if (mimeType.indexOf("bmp") != -1) {
      result = "bmp";
    } else if (mimeType.indexOf("gif") != -1) {
      result = "gif";
    } else if (mimeType.indexOf("tiff") != -1) {
      result = "tiff";
    } 

    return result;
  }
  
  public static boolean isMimeTypeForImageViewer(String mimeType) {
    // Every image type qualifies except one ending in "tiff"; "image/tif" still passes. A null
    // argument throws.
    return (mimeType.startsWith("image/") && !mimeType.endsWith("tiff"));
  }
  
  public static boolean isMimeTypeForTextViewer(String mimeType) {
    // Text types qualify apart from the two rich-text ones, so "text/plain", "text/html" and
    // "text/xml" all land here.
    return (mimeType.startsWith("text/") && !mimeType.equals("text/rtf") && !mimeType.equals("text/richtext"));
  }
  
  public static boolean isMimeTypeForMediaViewer(String mimeType) {
    // Audio and video both count as media.
    return (mimeType.startsWith("video/") || mimeType.startsWith("audio/"));
  }
  
  public static boolean isMimeTypeForVideoViewer(String mimeType) {
	    // Video alone, a subset of the media test.
	    return (mimeType.startsWith("video/"));
  }

  public static boolean isMimeTypeForPDFViewer(String mimeType) {
	    // Suffix test: "application/pdf" qualifies, "application/afp" does not.
	    return (mimeType.endsWith("pdf"));
  }

  public static boolean isMimeTypeForBinary(String mimeType){
	  // Binary when the label is "Archive" or "Unknown", or when the label equals the input
	  // because no rule matched. "application/json" is binary; "application/pdf" is not. A null
	  // argument throws: the label is "", so the check reaches mimeType.equals.
	  String friednlyName= getFriendlyNameForMimeType(mimeType);
	 return ((friednlyName.equals("Archive")||friednlyName.equals("Unknown") || mimeType.equals(friednlyName)));
 }
  
  public static boolean isMimeTypePrintable(String mimeType) {
    // Printable unless the type is audio or video, or the label is "Archive", "Unknown" or empty.
    // An unlabelled type echoes itself and so counts as printable here, though it counts as binary
    // above. A null argument throws inside the media test.
    String friendlyName = getFriendlyNameForMimeType(mimeType);
    return (!isMimeTypeForMediaViewer(mimeType)
            && !friendlyName.equals("Archive")
            && !isMimeTypeForMediaViewer(mimeType)
            && !friendlyName.equals("Unknown") && !friendlyName.equals(""));
  }
  

}
