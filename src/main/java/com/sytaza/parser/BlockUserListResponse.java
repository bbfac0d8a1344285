/*
 * Gson fills the envelope fields inherited from Response, plus the "Result" array as a list of
 * BlockUserModel.
 */
package com.sytaza.parser;

import com.sytaza.model.BlockUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * parser class for Block User information
 *
 */

public class BlockUserListResponse extends Response{
	
	@SerializedName("Result")
	public ArrayList<BlockUserModel> arrBlockUserList;

}
