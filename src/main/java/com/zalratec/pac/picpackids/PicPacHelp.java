/*
 * Shows the help layout with a white button that counts taps; from the 26th tap on, its label is
 * replaced by an author credit.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PicPacHelp extends Activity 
{
	private int mButtonPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pac_help);

		mButtonPressed = 0;
		
		final Button buttonFun = (Button) findViewById(R.id.buttonFun);
		buttonFun.setBackgroundColor(Color.WHITE);
		buttonFun.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				mButtonPressed++;
				
				// The count must exceed 25, so the label first changes on the 26th tap and is set
				// again on every later tap.
				if (mButtonPressed > 25)
				{
					buttonFun.setText("Author: Alex Sample");
				}
			}
		});
	}
}
