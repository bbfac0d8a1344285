package com.my.lib;

/**
 * Open state and row heights of a list item that Aelv opens and closes. Subclasses are Gson
 * models, so this row state is transient and never read from or written to JSON.
 */
public class AelvListItem {

	transient int intExpandedHeight, intCollapsedHeight, intCurrentHeight;
	transient boolean isOpen;
	transient ListViewHolder holder;

	public void setUp(int expandedHeight, int collapsedHeight, boolean isOpen) {
		intExpandedHeight = expandedHeight;
		intCollapsedHeight = collapsedHeight;
		this.isOpen = isOpen;
		intCurrentHeight = isOpen ? expandedHeight : collapsedHeight;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public int getCurrentHeight() {
		return intCurrentHeight;
	}

	/** The holder of the row that shows this item now. */
	public void setHolder(ListViewHolder holder) {
		this.holder = holder;
	}
}
