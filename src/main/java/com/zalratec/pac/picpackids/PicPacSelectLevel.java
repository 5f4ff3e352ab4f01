/*
 * Lists the four board sizes, 2 x 2 to 5 x 5, each with its picture, and returns the tapped row's
 * index, 0 to 3, to the caller as the result code.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

public class PicPacSelectLevel extends Activity {

	ListView mList;
	/**
	 * mText and mImageId are paired by index, and that index is what the caller receives.
	 */
	String[] mText = {"2 x 2", "3 x 3", "4 x 4", "5 x 5"};
	Integer[] mImageId = {R.drawable.wuerfel2, R.drawable.wuerfel3, R.drawable.wuerfel4, R.drawable.wuerfel5};


	@Override
	public void onBackPressed() {
		// A back press reports RESULT_OK, which is -1 and so cannot be mistaken for a row index.
		setResult(Activity.RESULT_OK);
		finish();		
		super.onBackPressed();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // requestWindowFeature has to come before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_pac_select_level);
	        
	    PicPacListActivitySelectAdapter adapter = new PicPacListActivitySelectAdapter(this, mText, mImageId);
	    mList = (ListView) findViewById(R.id.select_levelList);
	    mList.setAdapter(adapter);
	    
	    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> argParent, View argView, int argLevelPosition,long argId) {
	        	setResult(argLevelPosition);
	            finish();
	        }  
	    });
		
	}
	
}
