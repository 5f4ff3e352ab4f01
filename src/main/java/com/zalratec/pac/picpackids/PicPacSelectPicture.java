/*
 * Lists the picture sources for a puzzle, camera, file and 46 built-in pictures, with German or
 * English labels chosen from the device language. It returns the tapped row's position as the
 * activity result code. Position 0 is the camera row, position 1 the file row, and each position n
 * from 2 upward is built-in picture startbild(n-1). Pressing back returns RESULT_OK instead.
 */
package com.zalratec.pac.picpackids;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

public class PicPacSelectPicture extends Activity {

	ListView mList;
	/**
	 * Each label array and mImageId must stay the same length and order, 48 entries each, because
	 * row i shows label i with image i and the caller gets only i back; adding a picture means
	 * appending to all three.
	 */
	String[] mText = {"Kamera", "Datei", // die beiden ersten Einträge
			          "Affe", "Krokodil", "Nilpferd", "Rennfahrer", "Kuh",
			          "Fuchs", "Pinguin", "Ziegenbock", "Huhn", "Schaf", 
			          "Biene", "Biber", "Schildkr\u00f6te", "Frosch", "Osterhase",
			          "Dino", "Eule", "Hase", "Auto", "Katze",
			          "K\u00fcken", "Stier", "Maulwurf", "Hund", "B\u00f6ser Geist",
			          "Elefant", "Babyb\u00e4r", "Verr\u00fcckter Frosch", "Geist", "Lachender Hund",
			          "Flugzeug", "Dicker Brummer", "M\u00fccke", "Marienk\u00e4fer", "Maus",
			          "Sonne", "Piraten Papagei", "Eis Pinguin", "Piraten Pinguin", "Blume",
			          "Eisb\u00e4r", "H\u00e4schen", "Robbe", "Seel\u00f6we", "Schlaue Eule",
			          "Schwein"};
	String[] mTextEnglish = {"Camera", "File", // die beiden ersten Einträge
	                         "Monkey", "Crocodile", "Hippo", "Racer", "Cow",
	                         "Fox", "Penguin", "Billy-goat", "Chicken", "Sheep", 
	                         "Bee", "Beaver", "Turtle", "Frog", "Easter bunny",
	                         "Dino", "Owl", "Rabbit", "Car", "Cat",
	                         "Chicks", "Taurus", "Mole", "Dog", "Gremlin",
	                         "Elephant", "Baby bear", "Crazy frog", "Ghost", "Laughing Dog",
	                         "Aircraft", "Whopper", "Mosquito", "Ladybug", "Mouse",
	                         "Sun", "Pirate parrot", "Ice penguin", "Pirate penguin","Flower",
	                         "Polar bear", "Bunny", "Sea dog", "Sea lion", "Clever owl",
	                         "Pig"};

	/**
	 * Two source icons followed by startbild1 to startbild46, so startbild k sits at position k +
	 * 1, for example startbild10 at position 11.
	 */
	Integer[] mImageId = {
							R.drawable.camera,
							R.drawable.folder,
							R.drawable.startbild1_icon_transparent,
							R.drawable.startbild2_icon_transparent,
							R.drawable.startbild3_icon_transparent,
							R.drawable.startbild4_icon_transparent,
							R.drawable.startbild5_icon_transparent,
							R.drawable.startbild6_icon_transparent,
							R.drawable.startbild7_icon_transparent,
							R.drawable.startbild8_icon_transparent,
							R.drawable.startbild9_icon_transparent,
							R.drawable.startbild10_icon_transparent,
							R.drawable.startbild11_icon_transparent,
							R.drawable.startbild12_icon_transparent,
							R.drawable.startbild13_icon_transparent,
							R.drawable.startbild14_icon_transparent,
							R.drawable.startbild15_icon_transparent,
							R.drawable.startbild16_icon_transparent,
							R.drawable.startbild17_icon_transparent,
							R.drawable.startbild18_icon_transparent,
							R.drawable.startbild19_icon_transparent,
							R.drawable.startbild20_icon_transparent,
							R.drawable.startbild21_icon_transparent,
							R.drawable.startbild22_icon_transparent,
							R.drawable.startbild23_icon_transparent,
							R.drawable.startbild24_icon_transparent,
							R.drawable.startbild25_icon_transparent,
							R.drawable.startbild26_icon_transparent,
							R.drawable.startbild27_icon_transparent,
							R.drawable.startbild28_icon_transparent,
							R.drawable.startbild29_icon_transparent,
							R.drawable.startbild30_icon_transparent,
							R.drawable.startbild31_icon_transparent,
							R.drawable.startbild32_icon_transparent,
							R.drawable.startbild33_icon_transparent,
							R.drawable.startbild34_icon_transparent,
							R.drawable.startbild35_icon_transparent,
							R.drawable.startbild36_icon_transparent,
							R.drawable.startbild37_icon_transparent,
							R.drawable.startbild38_icon_transparent,
							R.drawable.startbild39_icon_transparent,
							R.drawable.startbild40_icon_transparent,
							R.drawable.startbild41_icon_transparent,
							R.drawable.startbild42_icon_transparent,
							R.drawable.startbild43_icon_transparent,
							R.drawable.startbild44_icon_transparent,
							R.drawable.startbild45_icon_transparent,
							R.drawable.startbild46_icon_transparent
						  };

	@Override
	public void onBackPressed() {
		// RESULT_OK is -1, outside the 0 to 47 range of row positions, so the caller can tell a
		// back press from a pick.
		setResult(Activity.RESULT_OK);
		finish();		
		super.onBackPressed();
	}
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must precede setContentView; requesting a window feature after the content is set makes
	    // Android throw.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_pac_select_picture);
	    PicPacListActivitySelectAdapter adapter;
		
	    // Only an ISO 639-2 code of "deu", in any case, selects the German labels; every other
	    // language gets the English ones, while both share the same image array.
	    String lvCurrentLocale = Locale.getDefault().getISO3Language();
		if (lvCurrentLocale.equalsIgnoreCase("DEU")){
			adapter = new PicPacListActivitySelectAdapter(this, mText, mImageId);
		} else {
			adapter = new PicPacListActivitySelectAdapter(this, mTextEnglish, mImageId);
		}
		mList = (ListView) findViewById(R.id.select_pictureList);
		mList.setAdapter(adapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> argParent, View argView,int argPicturePos, long argId) {
				// The position alone is the answer, so the caller has to map it back through the
				// same order as these arrays.
				setResult(argPicturePos);
				finish();
			}
		});

	}
	
}
