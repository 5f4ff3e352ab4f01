/*
 * Only inflates the info layout; it has no further behaviour.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.os.Bundle;

public class PicPacInfo extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pac_info);
	}
	
}
