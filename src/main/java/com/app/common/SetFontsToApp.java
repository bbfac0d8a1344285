/*
 * Applies bundled fonts to text widgets: every method loads one font file from the app's "fonts/"
 * assets folder with Typeface.createFromAsset and sets it on the TextView, EditText or Button
 * passed in. No method depends on another or on earlier calls, so they can be called in any order
 * on any instance. Each call reads the asset again rather than reusing an earlier Typeface, and a
 * missing asset file makes createFromAsset throw.
 */
package com.app.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SetFontsToApp {

	
	/**
	 * Each field keeps the last Typeface loaded for its style and is overwritten on every call of
	 * that style. The Sacramento methods store their font in tf_ishot_pacifico.
	 */
	Typeface tf_ishot_regular, tf_ishot_light, tf_ishot_medium, tf_ishot_bold,tf_ishot_pacifico,tf_ishot_DomineBold;
	Context context;
	
	/**
	 * The Context is used only to reach its AssetManager, so any Context of this app works, for
	 * example an Activity.
	 */
	public void setTextViewChatInReg(Context context1, TextView Get_tv) {
		tf_ishot_regular = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoRegular.ttf");
		Get_tv.setTypeface(tf_ishot_regular);
	}

	public void setTextViewChatInLight(Context context1, TextView Get_tv) {
		tf_ishot_light = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoLight.ttf");
		Get_tv.setTypeface(tf_ishot_light);
	}

	public void setTextViewChatInMedium(Context context1, TextView Get_tv) {
		tf_ishot_medium = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Medium.ttf");
		Get_tv.setTypeface(tf_ishot_medium);
	}
	
	public void setTextViewChatInBold(Context context1, TextView Get_tv) {
		tf_ishot_bold = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Bold.ttf");
		Get_tv.setTypeface(tf_ishot_bold);
	}
	
	public void setTextViewChatInSacramento(Context context1, TextView Get_tv) {
		tf_ishot_pacifico = Typeface.createFromAsset(context1.getAssets(),"fonts/SacramentoRegular.ttf");
		Get_tv.setTypeface(tf_ishot_pacifico);
	}
	
	public void setTextViewChatInDomineBold(Context context1, TextView Get_tv) {
		tf_ishot_DomineBold = Typeface.createFromAsset(context1.getAssets(),"fonts/DomineBold.ttf");
		Get_tv.setTypeface(tf_ishot_DomineBold);
	}
	
	
	/**
	 * EditText and Button extend TextView, so these variants do the same work as the TextView
	 * methods above with the same font files.
	 */
	public void setEditTextChatInReg(Context context1, EditText ed_tv) {
		tf_ishot_regular = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoRegular.ttf");
		ed_tv.setTypeface(tf_ishot_regular);
	}

	public void setEditTextChatInLight(Context context1, EditText ed_tv) {
		tf_ishot_light = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoLight.ttf");
		ed_tv.setTypeface(tf_ishot_light);
	}

	public void setEditTextChatInMedium(Context context1, EditText ed_tv) {
		tf_ishot_medium = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Medium.ttf");
		ed_tv.setTypeface(tf_ishot_medium);
	}
	
	public void setEditTextChatInBold(Context context1, EditText ed_tv) {
		tf_ishot_bold = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Bold.ttf");
		ed_tv.setTypeface(tf_ishot_bold);
	}
	
	public void setEditTextChatInSacramento(Context context1, EditText ed_tv) {
		tf_ishot_pacifico = Typeface.createFromAsset(context1.getAssets(),"fonts/SacramentoRegular.ttf");
		ed_tv.setTypeface(tf_ishot_pacifico);
	}
	
	
	
	public void setButtonChatInReg(Context context1, Button Get_btn) {
		tf_ishot_regular = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoRegular.ttf");
		Get_btn.setTypeface(tf_ishot_regular);
	}

	public void setButtonChatInLight(Context context1, Button Get_btn) {
		tf_ishot_light = Typeface.createFromAsset(context1.getAssets(),"fonts/RobotoLight.ttf");
		Get_btn.setTypeface(tf_ishot_light);
	}

	public void setButtonChatInMedium(Context context1, Button Get_btn) {
		tf_ishot_medium = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Medium.ttf");
		Get_btn.setTypeface(tf_ishot_medium);
	}
	
	public void setButtonChatInBold(Context context1, Button Get_btn) {
		tf_ishot_bold = Typeface.createFromAsset(context1.getAssets(),"fonts/Roboto_Bold.ttf");
		Get_btn.setTypeface(tf_ishot_bold);
	}
	
	public void setButtonChatInSacramento(Context context1, Button Get_btn) {
		tf_ishot_pacifico = Typeface.createFromAsset(context1.getAssets(),"fonts/SacramentoRegular.ttf");
		Get_btn.setTypeface(tf_ishot_pacifico);
	}
	

}
