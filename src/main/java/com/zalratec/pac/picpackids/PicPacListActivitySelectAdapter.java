/*
 * Array adapter for rows that each show one icon and one text. mText and mImageId are parallel
 * arrays read by the same position, so the image array must be at least as long as the text array.
 * The text array also sets the row count.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PicPacListActivitySelectAdapter extends ArrayAdapter<String> 
{
	private final Activity mContext;
	private final String[] mText;
	private final Integer[] mImageId;
	
	public PicPacListActivitySelectAdapter(Activity argContext, String[] argText, Integer[] argImageId)
	{
		super(argContext, R.layout.activity_pic_pac_select_picture_single_line, argText);
		
		mContext = argContext;
		mText = argText;
		mImageId = argImageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater = mContext.getLayoutInflater();
		// A fresh row is inflated on every call; the recycled view argument is not reused.
		View rowView= inflater.inflate(R.layout.activity_pic_pac_select_picture_single_line, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.single_lineText);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.single_lineIcon);
		txtTitle.setText(mText[position]);
		imageView.setImageResource(mImageId[position]);
		
		return rowView;
	}
	
}
