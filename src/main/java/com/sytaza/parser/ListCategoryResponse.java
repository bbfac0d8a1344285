/*
 * A Response envelope whose "Result" array Gson reads into ListCategoryModel entries.
 */
package com.sytaza.parser;

import com.sytaza.model.ListCategoryModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListCategoryResponse extends Response{

	@SerializedName("Result")
	public List<ListCategoryModel> arrayCategory;
}
