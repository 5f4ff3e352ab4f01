/*
 * Lets the user browse external storage, preview a picture file and, once the user confirms, copy
 * it to a fixed file under the storage root before returning RESULT_OK to the caller. getDir fills
 * two parallel lists: item holds the row labels and path holds the full paths. Their indices match
 * the list rows, so onListItemClick finds a tapped row's file through path. Tapping a folder
 * relists it through getDir. Tapping a picture remembers it in mFromFile and starts
 * PicPacPickPicture for a result, which onActivityResult acts on. Unreadable folders and
 * non-picture files show an animated warning toast instead, rate-limited by mToastMirroredBlocked.
 */
package com.zalratec.pac.picpackids;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PicPacFileExplorer extends ListActivity 
{

	/**
	 * Request code that onActivityResult matches to recognise the preview screen's answer.
	 */
	private static final int RETURN_FROM_PICK_PICTURE = 60;
	
	/**
	 * Storage root path; getDir compares against it to decide whether to add the jump-to-root and
	 * parent rows.
	 */
	private String root;
	private TextView myPath;
	/**
	 * Row labels shown by the adapter, kept index for index with path and rebuilt on every getDir
	 * call.
	 */
	private List<String> item = null;
	private List<String> path = null;
	private boolean mIsGerman = false;
	private Toast mToastMirrored = null;
	/**
	 * Set while a warning toast is showing and cleared 1500 ms later by a posted Runnable, so taps
	 * within that window show no second toast.
	 */
	private boolean mToastMirroredBlocked = false;
	/**
	 * File last chosen for preview; onActivityResult uses it as the copy source.
	 */
	private File mFromFile;
	
	/**
	 * Compared against the end of the lowercased file name, written without a dot.
	 */
	private final String[] okFileExtensions =  new String[] {"jpg", "png", "gif","jpeg"};

	/**
	 * Returns true as soon as the lowercased name ends with one entry; for example "Cat.JPG"
	 * becomes "cat.jpg", which ends with "jpg".
	 */
	public boolean isPicture(File myFile)
	{
		boolean lvIsPicture = false;
		for (String extension : okFileExtensions)
		{
            if (myFile.getName().toLowerCase().endsWith(extension))
            {
                lvIsPicture = true;
                break;
            }
        }
		return lvIsPicture;			
	}
	
	// Directories first, then files, each sorted by name ignoring case
	Comparator<? super File> filecomparator = new Comparator<File>(){
	    // Returns -1 when only file1 is a folder and 1 when only file2 is one; otherwise it
	    // compares lowercased names, so "Zoo" sorts after "apple".
	    public int compare(File file1, File file2) {
	    	
	    	if(file1.isDirectory())
	    	{
	    		if(file2.isDirectory())
	    		{
	    			return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
	    		}
	    		else
	    		{
	    			return -1;
	    		}
	    	}
	    	else
	    	{
	    		if(file2.isDirectory())
	    		{
	    			return 1;
	    		}
	    		else
	    		{
	    			return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
	    		}
	    	}
	    }
	}; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pac_file);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      	
		myPath = (TextView) findViewById(R.id.path);
		
		// The three-letter language code is "deu" for German, which switches the toast texts to
		// German.
		String lvLanguage = Locale.getDefault().getISO3Language();
		if (lvLanguage.equalsIgnoreCase("DEU"))
		{
			mIsGerman =  true;
		}
		
		// Set before the first getDir call so that the starting folder counts as root and gets no
		// navigation rows.
		root = Environment.getExternalStorageDirectory().getPath();
		
		getDir(root);
		root = Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * Rebuilds both lists in this order: a root row and a "../" parent row (only away from root),
	 * then the sorted visible entries, with "/" appended to folder labels. For example, inside
	 * root/pics this gives root, "../", "sub/", "a.jpg".
	 */
	private void getDir(String dirPath)
	{ 
	    myPath.setText("Location: " + dirPath);
	    
	    item = new ArrayList<String>();
	    path = new ArrayList<String>();
	    	              
	    File f = new File(dirPath);         
	    File[] files = f.listFiles();
	    // A folder whose listing is denied gives null: it is shown without entries.
	    if(files == null)
	    {
	    	files = new File[0];
	    }
	    
	    if(!dirPath.equals(root))
	    {
	    	// Label and path are added together so the two lists stay aligned.
	    	item.add(root);
	    	path.add(root);
	    	
	    	item.add("../");
		    path.add(f.getParent());
	    }

	    Arrays.sort(files,filecomparator); 
	    for(int i=0; i < files.length; i++)
	    {
	    	File file = files[i];
	    	
	    	// Hidden or unreadable entries are left out of both lists, so positions still match.
	    	if(!file.isHidden() && file.canRead())
	    	{
	    		path.add(file.getPath());
		        if(file.isDirectory())
		        {
		        	item.add(file.getName() + "/");
		        }
		        else
		        {
		        	item.add(file.getName());
		        }
	    	}    	
	    }

	    ArrayAdapter<String> fileList = new ArrayAdapter<String>(this, R.layout.row_pic_pac_file, item);
	    setListAdapter(fileList); 
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		// The row position indexes path directly because getDir filled both lists in step.
		File file = new File(path.get(position));
	 
		if (file.isDirectory())
		{
			// Folder rows were already filtered by canRead, but the root and parent rows were not,
			// so this check can still fail.
			if(file.canRead())
			{
				getDir(path.get(position));
			}
			else
			{
				if (mToastMirroredBlocked == false)
				{
					mToastMirroredBlocked = true;
					
					PicPacSoundManager.getInstance().mirrored();
					
					String lvTextStr1 = file.getName();
					String lvTextStr2 = "folder can't be read!";
					
					if (mIsGerman == true)
					{
						lvTextStr2 = "Verzeichnis nicht lesbar!!";
					}
					
					LayoutInflater inflater = getLayoutInflater();
					View lvView = inflater.inflate(R.layout.activity_pic_pac_mirrored, (ViewGroup) findViewById(R.id.mirroredLayoutMirror));
					TextView lvText1 = (TextView) lvView.findViewById(R.id.mirroredText1);
					TextView lvText2 = (TextView) lvView.findViewById(R.id.mirroredText2);
					lvText1.setText(lvTextStr1);
					lvText2.setText(lvTextStr2);
					
					ImageView lvImageView = (ImageView) lvView.findViewById(R.id.mirroredImageHippo);
					
					FlipAnimation lvRotation = new FlipAnimation(0, 360, 90, 90, false, false, false, (byte) 0);
					// The same 1500 ms used for the unblock delay below, so the spin ends as taps
					// are allowed again.
					lvRotation.setDuration(1500);
					lvRotation.setFillAfter(true);
					lvRotation.setInterpolator(new AccelerateInterpolator());
					
					lvImageView.startAnimation(lvRotation);
					
					mToastMirrored = new Toast(PicPacFileExplorer.this);
					mToastMirrored.setView(lvView);
					mToastMirrored.setGravity(Gravity.CENTER, 0, 0);
					mToastMirrored.setDuration(Toast.LENGTH_SHORT);
					mToastMirrored.show();		
					
					// The Handler is created on the UI thread, so the delayed reset runs there.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							mToastMirroredBlocked = false;
						}
					}, 1500);
				}
			}
		}
		else
		{
			// Kept so that onActivityResult can copy this file if the user confirms.
			mFromFile = new File(path.get(position));
			
			boolean lvNotABitmap = true;	
			
			if (isPicture(mFromFile) == true)
			{
				lvNotABitmap = false;
			}
	        
	        if (lvNotABitmap == false)
			{
				Intent lvIntentPickPicture = new Intent(this.getBaseContext(), PicPacPickPicture.class);
				// PicPacPickPicture reads the image path from this extra.
				lvIntentPickPicture.putExtra("pick_picture_path", path.get(position));
				startActivityForResult(lvIntentPickPicture, RETURN_FROM_PICK_PICTURE);
			}
			else if (mToastMirroredBlocked == false)
			{
				mToastMirroredBlocked = true;
				
				PicPacSoundManager.getInstance().mirrored();
				
				String lvTextStr1 = file.getName();
				String lvTextStr2 = "is not a picture!";
				
				if (mIsGerman == true)
				{
					lvTextStr2 = "ist keine Bilddatei!";
				}
				
				LayoutInflater inflater = getLayoutInflater();
				View lvView = inflater.inflate(R.layout.activity_pic_pac_mirrored, (ViewGroup) findViewById(R.id.mirroredLayoutMirror));
				TextView lvText1 = (TextView) lvView.findViewById(R.id.mirroredText1);
				TextView lvText2 = (TextView) lvView.findViewById(R.id.mirroredText2);
				lvText1.setText(lvTextStr1);
				lvText2.setText(lvTextStr2);
				
				ImageView lvImageView = (ImageView) lvView.findViewById(R.id.mirroredImageHippo);
				
				FlipAnimation lvRotation = new FlipAnimation(0, 360, 90, 90, false, false, false, (byte) 0);
				lvRotation.setDuration(1500);
				lvRotation.setFillAfter(true);
				lvRotation.setInterpolator(new AccelerateInterpolator());
				
				lvImageView.startAnimation(lvRotation);
				
				mToastMirrored = new Toast(PicPacFileExplorer.this);
				mToastMirrored.setView(lvView);
				mToastMirrored.setGravity(Gravity.CENTER, 0, 0);
				mToastMirrored.setDuration(Toast.LENGTH_SHORT);
				mToastMirrored.show();		
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						mToastMirroredBlocked = false;
					}
				}, 1500);
			}
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, replacing any existing content of dst.
	 */
	private void copy(File src, File dst) throws IOException 
	{
	    // Both streams are closed even when opening, reading or writing fails.
	    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
	    {
	    	// Transfer bytes from in to out
	    	byte[] buf = new byte[1024];
	    	int len;
	    	while ((len = in.read(buf)) > 0) 
	    	{
	    		out.write(buf, 0, len);
	    	}
	    }
	}
	
	/**
	 * On RESULT_OK, copies mFromFile to picpac/FILE.jpg under the storage root, then finishes with
	 * RESULT_OK and the launching intent as data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    switch (requestCode) 
	    {

	        case RETURN_FROM_PICK_PICTURE:
	            
	            // A No answer or a back press gives RESULT_CANCELED and keeps the explorer open.
	            if (resultCode != RESULT_CANCELED)
	            {
	            	if (resultCode == RESULT_OK)
	            	{
	            		
	            	File sdcard = Environment.getExternalStorageDirectory();
	            	
	            	//Save a copy of the chosen picture
	            	File Tofile = new File(sdcard,"picpac/FILE.jpg");
	            	try
	            	{
	            		copy(mFromFile, Tofile);
	            	}
	            	catch (Exception e)
	            	{
	            		// No copy, no result: the explorer stays open for another pick.
	            		return;
	            	}
	            	
	                // The intent that started this screen is passed back unchanged as the result
	                // data.
	                Intent lvIntent = getIntent();
	                setResult(RESULT_OK, lvIntent);
	                finish();
	                }
	            }
	           
	    	default: 
	    		break;
	    
	    }
	}
}
