package com.ibm.ecm.api.impl.util;

import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.impl.model.IBMECMContentClassImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassUtil {
	
	/**
	 * Content classes checked by isExcludedClasses:</br> 
	 * <ul>
	 *  <li>FormData</li>
	 *  <li>FormPolicy</li>
	 *  <li>FormTemplate</li>
	 *  <li>WebFormTemplate</li>
	 * </ul>
	 */
	private static final String EXCLUDED_CLASSES[] = { "FormData", "FormPolicy", "FormTemplate", "WebFormTemplate" };
	
	/**
	 * Constructs the class hierarchy from the classes array.
	 * 
	 * @param classes, contains all classes on the OS
	 * @return the list containing only the top-level classes, the other classes are embedded in these ones
	 */
	public static List<IBMECMContentClass> constructClassHierachy(List<IBMECMContentClass> classes) {
		List<IBMECMContentClass> headContentClasses = new ArrayList<IBMECMContentClass>();

		Map<String, List<IBMECMContentClass>> allSubClasses = new HashMap<String, List<IBMECMContentClass>>();

		// loop over all classes
		for (Iterator<IBMECMContentClass> iterator = classes.iterator(); iterator.hasNext();) {
			IBMECMContentClass contentClass = iterator.next();
			String contentClassId = contentClass.getId();
			String parentClassId = contentClass.getParentClassId();
			
			// Document and Folder are checked by id, so they stay top-level even when the store
			// reports a parent for them.
			if (parentClassId == null ||contentClassId.equals("Document") || contentClassId.equals("Folder")) {
				// classes without a parent, Document and Folder are top-level classes
				headContentClasses.add(contentClass);
			} else {
				// group the class under its parent class id
				List<IBMECMContentClass> currentSubClass = null;
				if (!allSubClasses.containsKey(parentClassId)) {
					currentSubClass = new ArrayList<IBMECMContentClass>();
					allSubClasses.put(parentClassId, currentSubClass);
				} else {
					currentSubClass = allSubClasses.get(parentClassId);
				}
				currentSubClass.add(contentClass);
			}

		}

		// Second pass attaches each group to its parent; a class whose parent id matches no class
		// in the list is dropped from the tree.
		for (Iterator<IBMECMContentClass> iterator = classes.iterator(); iterator.hasNext();) {
			IBMECMContentClass contentClass = iterator.next();
			// Every element must be an IBMECMContentClassImpl, or this cast throws
			// ClassCastException.
			IBMECMContentClassImpl impl = (IBMECMContentClassImpl) contentClass;

			List<IBMECMContentClass> subClasses = allSubClasses.get(contentClass.getId());
			if (subClasses != null) {
				impl.setSubClasses(subClasses);
			}
		}

		return headContentClasses;
	}

	/**
	 * True when the class itself or its direct parent is one of EXCLUDED_CLASSES; deeper ancestors
	 * are not checked.
	 */
	private static boolean isExcludedClasses(String classId, String parentClassId) {
		boolean excluded = false;
		for (String excludedClass : EXCLUDED_CLASSES) {
			if (excludedClass.equals(classId) || (parentClassId != null && excludedClass.equals(parentClassId))) {
				excluded = true;
				break;
			}
		}
		return excluded;
	}

}
