/*
 * Category with an id and a name from JSON, plus an isSelected flag that starts false. Both getID
 * and getValue return null.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class ListCategoryModel  extends Model {
	
	@SerializedName("Category Id")
	public String category_id;
	@SerializedName("Category Name")
	public String category_name;
	
	public boolean isSelected;
	
	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

}
