package com.ibm.ecm.api.coresdk.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to define the structure for an individual choice item on a IBMECMChoiceList.
 * A choice item is either a leaf or has child choice items.
 * 
 */
public class IBMECMChoiceItem implements Serializable {
	
	// Logger
	private static final Logger logger = LoggerFactory.getLogger(IBMECMChoiceItem.class);
	
	// Store name, value, and child choice items.
	
	private String displayName = null;
	private Object value = null;
	
	// Store the child choice items if exist.
	// Leaf choice item don't have children.
	private List<IBMECMChoiceItem> childrenChoices = null;

	/**
	 * Constructor for a leaf, which has a name and a value.
	 * @param choiceItemName The name of the choice item.
	 * @param choiceItemValue The value of the choice item.
	 */
	public IBMECMChoiceItem(String choiceItemName, Object choiceItemValue) {
		// Initialize the name and value.
		this.displayName = choiceItemName;
		this.value = choiceItemValue;
		
		// Initialize the children.
		this.childrenChoices = null;
	}
	
	/**
	 * Constructor for a non-leaf, which only has a name.
	 * @param choiceItemName The name of the choice item.
	 */
	public IBMECMChoiceItem(String choiceItemName) {
		// Initialize the name and value.
		this.displayName = choiceItemName;
		this.value = null;
		
		// Initialize the children.
		this.childrenChoices = new ArrayList<IBMECMChoiceItem>();
	}
	
	/**
	 * Retrieve the choice item name.
	 * @return The choice item name.
	 */
	public String getChoiceItemName() {
		return this.displayName;
	}
	
	/**
	 * Retrieve the choice item value.
	 * @return The choice item value.
	 */
	public Object getChoiceItemValue() {
		return this.value;
	}
	
	/**
	 * Add the input child IBMECMChoiceItem into the list of child choice items.
	 * @param childChoiceItem The input child IBMECMChoiceItem. The child choice
	 * item will be ignored if null value is passed in.
	 */
	public void addChildIBMECMChoiceItem(IBMECMChoiceItem childChoiceItem) {
		// The child choice item cannot be null.
		if(childChoiceItem != null) {
			if(this.childrenChoices == null) {
				// The list is created on first add, so adding a child to an item built as a leaf
				// turns it into a non-leaf; its value is kept.
				this.childrenChoices = new ArrayList<IBMECMChoiceItem>();
			}
			
			this.childrenChoices.add(childChoiceItem);
		}
	}
	
	/**
	 * Retrieve the list of child IBMECMChoiceItem for the current IBMECMChoiceItem.
	 * @return The list of child IBMECMChoiceItem for the current IBMECMChoiceItem,
	 * return null if it is a leaf.  
	 */
	public List<IBMECMChoiceItem> getChildrenChoiceItems() {
		return this.childrenChoices;
	}
	
	/**
	 * Check whether the current choice item has child choice items.
	 * @return Return true if the current choice item has child choice items, 
	 * false otherwise.
	 */
	public boolean hasChildChoiceItem() {
		
		// Any non-null children list counts, even an empty one, so an item built with the
		// name-only constructor is a non-leaf before any child is added.
		return (this.childrenChoices != null);
	}
	
	/**
	 * Retrieve the max level for the current choice item.  
	 * @return The max level of the choice item.
	 */
	public int getMaxLevel() {
		if(!hasChildChoiceItem()) {
			return 1;
		}
		
		return getMaxLevel(this);
	}
	
	/**
	 * A leaf is level 1 and each parent adds one over its deepest child. For example, A with child
	 * B with child C gives C=1, B=2, A=3.
	 */
	private int getMaxLevel(IBMECMChoiceItem curItem) {
		if(curItem == null) {
			return 0;
		}
		
		if(!curItem.hasChildChoiceItem()) {
			return 1;
		}
		
		List<IBMECMChoiceItem> choiceItems = curItem.getChildrenChoiceItems();
		// Starting at 1 gives a non-leaf with an empty children list a level of 2.
		int parentLevel = 1;
		for(IBMECMChoiceItem choiceItem : choiceItems) {
			int curLevel = getMaxLevel(choiceItem);
			if(curLevel > parentLevel) { 
				parentLevel = curLevel;
			}
		}
		parentLevel++;
		
		return parentLevel;
	}
	
	/**
	 * Retrieve the list of leaf IBMECMChoiceItem below the current choice item.
	 * @return The list of leaf IBMECMChoiceItem. 
	 */
	public List<IBMECMChoiceItem> getLeafIBMECMChoiceItems() {
		List<IBMECMChoiceItem> leafChoiceItems = new ArrayList<IBMECMChoiceItem>();
		
		if(!this.hasChildChoiceItem()) {
			// A leaf is its own only leaf, so the result is never empty.
			leafChoiceItems.add(this);
		} else {
			List<IBMECMChoiceItem> choiceItems = this.getChildrenChoiceItems();
			for(IBMECMChoiceItem choiceItem:choiceItems) {
				getLeafChoiceItems(choiceItem, leafChoiceItems);
			}	
		}
		
		return leafChoiceItems;
	}
	
	private void getLeafChoiceItems(IBMECMChoiceItem curChoiceItem, List<IBMECMChoiceItem> leafChoiceItems) {

		if(curChoiceItem == null) {
			return;
		}
		
		if(!curChoiceItem.hasChildChoiceItem()) {
			leafChoiceItems.add(curChoiceItem);
			return;
		}
		
		List<IBMECMChoiceItem> choiceItems = curChoiceItem.getChildrenChoiceItems();
		for(IBMECMChoiceItem choiceItem: choiceItems) {
			getLeafChoiceItems(choiceItem, leafChoiceItems);
		}
	}
	
	/**
	 * A header line for this item, then one line per leaf below it. This item's own name is not
	 * part of the path prefix.
	 */
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("IBMECMChoiceItem: ");
		sBuilder.append(this.getChoiceItemName()).append(", ");
		sBuilder.append("Max Level: ");
		sBuilder.append(this.getMaxLevel()).append('\n');
		
		List<IBMECMChoiceItem> choiceItems = this.getChildrenChoiceItems();
		if( choiceItems != null ) {
			for(IBMECMChoiceItem choiceItem:choiceItems) {
				sBuilder.append(this.toString(choiceItem, ""));
			}	
		}
		
		return sBuilder.toString();
	}
	
	private String toString(IBMECMChoiceItem choiceItem, String prefix) {
		if(!choiceItem.hasChildChoiceItem()) {
			return prefix + "-->" + choiceItem.getChoiceItemName() + '\n';
		}
		
		StringBuilder sBuilder = new StringBuilder();
		
		List<IBMECMChoiceItem> choiceItems = choiceItem.getChildrenChoiceItems();
		for(IBMECMChoiceItem choice:choiceItems) {
			// The prefix gathers "-->name" for each ancestor. For example, B under this item with
			// leaf C prints "-->B-->C".
			sBuilder.append(this.toString(choice, prefix+"-->"+choiceItem.getChoiceItemName())).append('\n');
		}
		
		return sBuilder.toString();		
	}
}
