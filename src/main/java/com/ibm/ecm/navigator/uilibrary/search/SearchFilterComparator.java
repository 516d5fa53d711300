/*
 * Orders search results with folders and teamspaces first. Within each group, names starting with
 * the search term come first, then plain string order. Subclasses override getName to compare a
 * different name.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.Comparator;

public class SearchFilterComparator implements Comparator<IBMECMItem> {

    private String term;
    public SearchFilterComparator(String term) {
        // The term is lowercased once here, while names are compared as given.
        this.term = term.toLowerCase();
    }

    public String getName(IBMECMItem item) {
        return item.getName();
    }

    /**
     * Teamspaces count as folders. Other items count only if they are content items whose isFolder
     * is true.
     */
    private boolean isFolder(IBMECMItem item) {
        return IBMECMContentItemDecorator.isTeamspace(item) ? true :
                (item instanceof IBMECMContentItem) ? ((IBMECMContentItem) item).isFolder() : false;
    }

    @Override
    public int compare(IBMECMItem c1, IBMECMItem c2) {
        int i = -1;
        // The result stays -1 only when c1 is a folder and c2 is not, so folders sort before
        // documents.
        if (!isFolder(c1) || isFolder(c2)) {
            if (!isFolder(c1) && isFolder(c2)) {
                i = 1;
            } else {

                String name1 = getName(c1);
                String name2 = getName(c2);
                if ((name1 != null) && (name2 != null)) {
                    name1 = StringUtils.removeBidiChar(name1);
                    name2 = StringUtils.removeBidiChar(name2);

                    // With term "re", "report" sorts before "alpha". When both or neither name
                    // starts with the term, compareTo decides. Bidi characters are removed before
                    // these checks.
                    if (name1.startsWith(term)) {
                        if (!name2.startsWith(term)) {
                            return -1;
                        }
                    } else if (name2.startsWith(term)) {
                        return 1;
                    }

                    i = name1.compareTo(name2);
                } else {
                    // A null name on either side makes the two items compare as equal.
                    i = 0;
                }
            }
        }
        return i;
    }
}
