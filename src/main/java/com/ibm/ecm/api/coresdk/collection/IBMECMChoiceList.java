package com.ibm.ecm.api.coresdk.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to define the structure for a choice list.
 * A choice list is associated with a property.
 * 
 */
public class IBMECMChoiceList {
	
	// Logger
	private static final Logger logger = LoggerFactory.getLogger(IBMECMChoiceList.class);
	
	/**
	 * The display name of the choice list.
	 */
	private String displayName = null;
	
	/**
	 * The list of top level choice items.
	 */
	private List<IBMECMChoiceItem> choices = null;
	
	/**
	 * Constructor for a IBMECMChoiceList instance. It takes a display name.
	 * @param propertyName The display name.
	 */
	public IBMECMChoiceList(String propertyName) {
		
		this.displayName = propertyName;
		this.choices = new ArrayList<IBMECMChoiceItem>();
	}
	
	@SuppressWarnings("unchecked")
	public static IBMECMChoiceList getChoiceList(Map<String, Object> choiceListMap) {
		IBMECMChoiceList choiceList = null;
		if(choiceListMap == null || choiceListMap.size() <=0 ) {
			return choiceList;
		} 
		
		String displayName = (String)choiceListMap.get("displayName");
		// Construct the choice list.
		choiceList = new IBMECMChoiceList(displayName);
		
		// Retrieve the top level choices.
		List<Map<String, Object>> choices = (List<Map<String, Object>>)choiceListMap.get("choices");
		IBMECMChoiceItem rootChoiceItem;
		if(choices != null && choices.size() > 0) {
			for(Map<String, Object> choice: choices) {
				rootChoiceItem = IBMECMChoiceList.constructChoiceItem(choice);
				choiceList.addChoiceItem(rootChoiceItem);
			}
		}
		
		return choiceList;
	}
	
	@SuppressWarnings("unchecked")
	private static IBMECMChoiceItem constructChoiceItem(Map<String, Object> choice) {
		IBMECMChoiceItem choiceItem = null;
		
		if( choice == null ) {
			return choiceItem;
		}
		
		String displayName = (String)choice.get("displayName");
		List<Map<String, Object>> subChoices = (List<Map<String, Object>>)choice.get("choices");
		// The current choice item is not a leaf.
		if(subChoices != null && subChoices.size() > 0) {
			choiceItem = new IBMECMChoiceItem(displayName);
			for(Map<String, Object> subChoice:subChoices) {
				IBMECMChoiceItem subChoiceItem = constructChoiceItem(subChoice);
				choiceItem.addChildIBMECMChoiceItem(subChoiceItem);
			}
		} else {
			// Leaf choice item has value.
			Object value = choice.get("value");
			choiceItem = new IBMECMChoiceItem(displayName, value);
		}
				
		return choiceItem;
	}
	
	/**
	 * Retrieve the display name.
	 * @return The display name.
	 */
	public String getDisplayName() {
		return this.displayName;
	}
	
	/**
	 * Retrieve the top level choice items for the current choice list.
	 * @return The top level choice items for the current choice list.
	 */
	public List<IBMECMChoiceItem> getChoiceItems() {
		return this.choices;
	}
	
	/**
	 * Add a top level choice item to the current choice list.  
	 * @param choiceItem The input choice item, it will be ignored 
	 * if a null value is passed in.
	 */
	public void addChoiceItem(IBMECMChoiceItem choiceItem) {
		// The choice item cannot be null.
		if(choiceItem != null) {
			this.choices.add(choiceItem);
		}
	}
	
	/**
	 * Check whether the current choice list is hierarchical or not.
	 * @return True if it is hierarchical; false otherwise. 
	 */
	public boolean isHierarchicalChoiceList() {
		// True if any top-level item has a children list, even an empty one. Only the top level is
		// checked, since deeper levels imply a top-level parent.
		List<IBMECMChoiceItem> choices = this.getChoiceItems();
		
		// Empty choice list - false.
		if(choices == null || choices.size() <= 0) {
			return false;
		}
		
		for(IBMECMChoiceItem item:choices) {
			if(item.hasChildChoiceItem()) {
				return true;
			}
		}	
		
		return false;
	}
	
	/**
	 * Retrieve the max level of the current choice list.
	 * @return The max level of the choice list.
	 */
	public int getMaxLevel() {
		
		// A flat or empty list is level 1.
		if(!this.isHierarchicalChoiceList()) {
			return 1;
		}
		
		List<IBMECMChoiceItem> choices = this.getChoiceItems();
		// The result is the deepest top-level item. For example, items of levels 1, 3 and 2 give
		// 3.
		int maxLevel = 1;
		if(choices != null && choices.size() > 0) {
			for(IBMECMChoiceItem item:choices) {
				int level = item.getMaxLevel();
				if(level > maxLevel) {
					maxLevel = level;
				}
			}
		}
		
		return maxLevel;
	}
	
	/**
	 * Retrieve the list of leaf choice items from the current choice list.
	 * @return The list of leaf choice items from the top level choice list. 
	 */
	public List<IBMECMChoiceItem> getLeafChoiceItems() {
		List<IBMECMChoiceItem> leafChoiceItems = new ArrayList<IBMECMChoiceItem>();
		
		if(!this.isHierarchicalChoiceList()) {
			// For a flat list this is the internal choices list itself, not a new list, so a
			// caller changing it changes this choice list.
			leafChoiceItems = this.getChoiceItems();
		} else {
			List<IBMECMChoiceItem> choiceItems = this.getChoiceItems();
			for(IBMECMChoiceItem choiceItem : choiceItems) {
				getLeafChoiceItems(choiceItem, leafChoiceItems);
			}
		}
		
		return leafChoiceItems;
	}
	
	private void getLeafChoiceItems(IBMECMChoiceItem choiceItem, List<IBMECMChoiceItem> leafChoiceItems) {
		
		if(choiceItem == null) {
			return;
		}
		
		if(!choiceItem.hasChildChoiceItem()) {
			leafChoiceItems.add(choiceItem);
			return;
		}
		
		List<IBMECMChoiceItem> choices = choiceItem.getChildrenChoiceItems();
		for(IBMECMChoiceItem choice: choices) {
			getLeafChoiceItems(choice,leafChoiceItems);
		}
	}
	
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("IBMECMChoiceList: ");
		sBuilder.append(this.getDisplayName()).append(", ");
		sBuilder.append("Max Level: ");
		sBuilder.append(this.getMaxLevel()).append('\n');
		
		List<IBMECMChoiceItem> choiceItems = this.getChoiceItems();
		if( choiceItems != null ) {
			for(IBMECMChoiceItem choiceItem:choiceItems) {
				sBuilder.append(this.toString(choiceItem, ""));
			}	
		}
		
		return sBuilder.toString();
	}
	
	/**
	 * Uses the same "-->" path format as IBMECMChoiceItem.toString. For example, A containing leaf
	 * B prints "-->A-->B".
	 */
	private String toString(IBMECMChoiceItem choiceItem, String prefix) {
		if(!choiceItem.hasChildChoiceItem()) {
			return prefix + "-->" + choiceItem.getChoiceItemName() + '\n';
		}
		
		List<IBMECMChoiceItem> choiceItems = choiceItem.getChildrenChoiceItems();
		StringBuilder sBuilder = new StringBuilder();
		for(IBMECMChoiceItem choice:choiceItems) {
			sBuilder.append(this.toString(choice, prefix+"-->"+choiceItem.getChoiceItemName())).append('\n');
		}
		
		return sBuilder.toString();
	}
}
