/*
 * Runs the app's settings screen. It loads the preference list and keeps each list entry's title
 * showing its stored choice. When the menu background is switched to the user option, it opens an
 * image picker, crops the chosen picture to a centred square sized to the screen height, and saves
 * it privately as user.jpg. It also stores the picture's rotation, read from EXIF or the
 * MediaStore orientation column, and bumps Native fields so a new background gets noticed.
 * onCreate must assign the preference fields before any title update. The change listener is live
 * only between onResume and onPause, and Native.SyncPreferences runs at every pause.
 */
package com.branotra.branotra;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.InputStream;

// Settings menu

public class MyPreferencesActivity extends PreferenceActivity implements
OnSharedPreferenceChangeListener {

	//===================================================================
	// Preferences

	// preference keys
	private static final String SoundFixKey = "sound_fix";
	private static final String BackgroundKey = "menu_background";
	private static final String OrientationKey = "orientation";
    private static final String ClockKey = "show_clock";
    private static final String DigitFontKey = "digit_font";
    private static final String PencilFontKey = "pencil_marks";
    private static final String SkinKey = "color_scheme";
    private static final String MarkMistakesKey = "show_mistakes";
    private static final String AutoPencilKey = "auto_pencil";
    private static final String InputKey = "input_method";

    // preference sub titles
    private static final String[] soundFixSubTitle = new String[] {
    	"Off", "One", "Two", "Three"
    };
    /**
     * Each array is indexed by the integer stored as a string under its key. AdjustPreferenceTitle
     * clamps that integer to the array bounds before indexing, so an out-of-range value shows that
     * key's default entry instead.
     */
    private static final String[] backgroundSubTitle = new String[] {
    	"Cliffs", "Swirl", "User", "Flow"
    };
    private static final String[] orientationSubTitle = new String[] {
    	"Automatic", "Portrait", "Landscape"
    };
    private static final String[] clockSubTitle = new String[] {
    	"Never", "At End", "Always"
    };
    private static final String[] digitFontSubTitle = new String[] {
    	"Regular", "Bold", "Serif", "Kangi", "Hanzi", "Letters", "Backwards"
    };
    private static final String[] pencilFontSubTitle = new String[] {
    	"Variable", "Small", "Squares", "Circles"
    };
    private static final String[] skinSubTitle = new String[] {
    	"Salt", "Fog", "Ocean", "Halloween", "Fire", "Sand"
    };
    private static final String[] markMistakesSubTitle = new String[] {
    	"Off", "Illogical", "On"
    };
    private static final String[] autoPencilSubTitle = new String[] {
    	"Off", "Erase", "On"
    };
    private static final String[] inputSubTitle = new String[] {
    	"Hybrid", "Digit Then Cell", "Cell Then Digit"
    };

    // preference screen items
    private ListPreference soundFixPreference;
    /**
     * These are filled in onCreate by key lookup, and AdjustPreferenceTitle calls setTitle on them
     * directly, so each must be assigned before its key is first retitled.
     */
    private ListPreference backgroundPreference;
    private ListPreference orientationPreference;
    private ListPreference clockPreference;
    private ListPreference digitFontPreference;
    private ListPreference pencilFontPreference;
    private ListPreference skinPreference;
    private ListPreference markMistakesPreference;
    private ListPreference autoPencilPreference;
    private ListPreference inputPreference;

	//===================================================================
	// Menu events

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// prepare screed
		setContentView(R.layout.prefs);
    	// The preference XML fills the list inside the prefs layout, and that layout also supplies
    	// the done button looked up next, so both calls must precede findViewById.
    	addPreferencesFromResource(R.xml.preferences);

    	// set listener for done button
    	Button done_button = findViewById(R.id.done_button);
    	done_button.setOnClickListener(doneButtonListener);

    	// update summaries of preferences
    	SharedPreferences store =
                 PreferenceManager.getDefaultSharedPreferences(this);
    	// Each field is fetched and then titled right away; swapping the two steps would make
    	// AdjustPreferenceTitle write to a field that is still null.
    	soundFixPreference =
	        (ListPreference) getPreferenceScreen().findPreference(SoundFixKey);
    	AdjustPreferenceTitle(store, SoundFixKey);
    	backgroundPreference =
	        (ListPreference) getPreferenceScreen().findPreference(BackgroundKey);
    	AdjustPreferenceTitle(store, BackgroundKey);
    	orientationPreference =
	        (ListPreference) getPreferenceScreen().findPreference(OrientationKey);
    	AdjustPreferenceTitle(store, OrientationKey);
    	clockPreference =
	        (ListPreference) getPreferenceScreen().findPreference(ClockKey);
    	AdjustPreferenceTitle(store, ClockKey);
    	digitFontPreference =
	        (ListPreference) getPreferenceScreen().findPreference(DigitFontKey);
    	AdjustPreferenceTitle(store, DigitFontKey);
    	pencilFontPreference =
	        (ListPreference) getPreferenceScreen().findPreference(PencilFontKey);
    	AdjustPreferenceTitle(store, PencilFontKey);
    	skinPreference =
	        (ListPreference) getPreferenceScreen().findPreference(SkinKey);
    	AdjustPreferenceTitle(store, SkinKey);
    	markMistakesPreference =
	        (ListPreference) getPreferenceScreen().findPreference(MarkMistakesKey);
    	AdjustPreferenceTitle(store, MarkMistakesKey);
    	autoPencilPreference =
	        (ListPreference) getPreferenceScreen().findPreference(AutoPencilKey);
    	AdjustPreferenceTitle(store, AutoPencilKey);
    	inputPreference =
	        (ListPreference) getPreferenceScreen().findPreference(InputKey);
    	AdjustPreferenceTitle(store, InputKey);
    }

    // hook for done button
    View.OnClickListener doneButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// Closing goes through onPause, so the listener is removed and Native.SyncPreferences
        	// runs just as for any other way of leaving.
        	finish();
        }
    };

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps titles and the picker launch tied to
        // the visible screen; changes made while paused do not reach onSharedPreferenceChanged.
        super.onResume();

        //  set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
             .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
             .unregisterOnSharedPreferenceChangeListener(this);
		// This runs after the listener is removed and before the superclass pause, on every pause,
		// with false and this activity as arguments.
		Native.SyncPreferences(false, this);
        super.onPause();
    }

    // hook for preference change
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
		// Every changed key is passed on; keys outside the ten handled ones match no branch and
		// change nothing.
		AdjustPreferenceTitle(sharedPreferences,key);
		if (key.equals(BackgroundKey)) {
	    	// The stored string "2" is the User entry (index 2 of backgroundSubTitle), the only
	    	// value that opens the picker; other values only retitle.
	    	int value = Integer.valueOf(sharedPreferences.getString(
	    			BackgroundKey, "0"));
	    	if (value == 2) {
	    		// User specified image - go to file explorer
	    		Intent photoPickerIntent;
				// For Native.SDK below 19 a plain pick intent is used; otherwise a document-open
				// intent with CATEGORY_OPENABLE, so only items that can be streamed are offered.
				if (Native.SDK < 19) {
				    photoPickerIntent = new Intent(Intent.ACTION_PICK);
				} else {
				    photoPickerIntent =
				    	new Intent(Intent.ACTION_OPEN_DOCUMENT);
				    photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
				}
	    	    photoPickerIntent.setType("image/*");
	    	    // Request code 1234 is the one onActivityResult checks; any other code or a
	    	    // cancelled pick leaves background_path and the Native fields as they were.
	    	    startActivityForResult(photoPickerIntent, 1234);
	    	}
		}
    }

    // hook for file explor return
    protected void onActivityResult(final int requestCode,
                final int resultCode,
                final Intent intent) {
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // The result intent is used only when the code and RESULT_OK both match, and a null
            // data Uri skips the import.
            final Uri imageUri = intent.getData();
            // downscale and save image; the background stays as it was when that fails
            if (imageUri != null && ImportUserImage(this, imageUri)) {
            	// get the preferences
                SharedPreferences.Editor prefs =
                    PreferenceManager.getDefaultSharedPreferences(this).edit();
        		// The stored path is the same file name ImportUserImage writes. The rotation is
        		// stored as text, for example "90" from an EXIF rotate-90 tag.
        		prefs.putString("background_path", "user.jpg");
        		prefs.putString("background_orient",
        				getImageRotation(this, imageUri)+"");
        		prefs.commit();
        		// advance sequence number to signal new background
        		Native.background_path = "user.jpg";
        		Native.background_rotate = 360;
        		Native.background_sequence++;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

	//===================================================================
	// Set string modifier under preference heading.
	// List of titles needs to be redundantly updated above.

	private void AdjustPreferenceTitle(SharedPreferences store, String key) {
		// Each branch follows the same pattern: read the stored string (or this key's default when
		// none is stored), clamp out-of-range values to that same default, then set "Label: entry"
		// as the title.
		if (key.equals(SoundFixKey)) {
        	int which = Integer.valueOf(store.getString(SoundFixKey, "0"));
        	if ((which < 0) || (which > 3))
        		which = 0;
    		soundFixPreference.setTitle("Sound Fix: "+soundFixSubTitle[which]);
		} else if (key.equals(BackgroundKey)) {
        	int which = Integer.valueOf(store.getString(BackgroundKey, "0"));
        	if ((which < 0) || (which > 3))
        		which = 0;
    		backgroundPreference.setTitle("Menu Background: "+
    				backgroundSubTitle[which]);
		} else if (key.equals(OrientationKey)) {
        	int which = Integer.valueOf(store.getString(OrientationKey, "0"));
        	if ((which < 0) || (which > 2))
        		which = 0;
    		orientationPreference.setTitle("Orientation: "+
    				orientationSubTitle[which]);
		} else if (key.equals(ClockKey)) {
        	// The clock defaults to 2, not 0. A stored "7" is clamped to 2 and shows "Show Time
        	// Clock: Always".
        	int which = Integer.valueOf(store.getString(ClockKey, "2"));
        	if ((which < 0) || (which > 2))
        		which = 2;
    		clockPreference.setTitle("Show Time Clock: "+
    				clockSubTitle[which]);
		} else if (key.equals(DigitFontKey)) {
        	int which = Integer.valueOf(store.getString(DigitFontKey, "0"));
        	if ((which < 0) || (which > 6))
        		which = 0;
    		digitFontPreference.setTitle("Digit Font: "+
    				digitFontSubTitle[which]);
		} else if (key.equals(PencilFontKey)) {
        	// Pencil marks, mark mistakes and auto pencil default to 1. A missing pencil value
        	// therefore shows "Pencil Marks: Small".
        	int which = Integer.valueOf(store.getString(PencilFontKey, "1"));
        	if ((which < 0) || (which > 3))
        		which = 1;
    		pencilFontPreference.setTitle("Pencil Marks: "+
    				pencilFontSubTitle[which]);
		} else if (key.equals(SkinKey)) {
        	int which = Integer.valueOf(store.getString(SkinKey, "0"));
        	if ((which < 0) || (which > 5))
        		which = 0;
    		skinPreference.setTitle("Skin: "+
    				skinSubTitle[which]);
		} else if (key.equals(MarkMistakesKey)) {
        	int which = Integer.valueOf(store.getString(MarkMistakesKey, "1"));
        	if ((which < 0) || (which > 2))
        		which = 1;
    		markMistakesPreference.setTitle("Mark Mistakes: "+
    				markMistakesSubTitle[which]);
		} else if (key.equals(AutoPencilKey)) {
        	int which = Integer.valueOf(store.getString(AutoPencilKey, "1"));
        	if ((which < 0) || (which > 2))
        		which = 1;
    		autoPencilPreference.setTitle("Auto Pencil: "+
    				autoPencilSubTitle[which]);
		} else if (key.equals(InputKey)) {
        	int which = Integer.valueOf(store.getString(InputKey, "0"));
        	if ((which < 0) || (which > 2))
        		which = 0;
    		inputPreference.setTitle("Input: "+
    				inputSubTitle[which]);
		}
	}

	//===================================================================
	// Bring down user image from gallery, scaling it to fit screen

	public static boolean ImportUserImage(Context context, Uri imageUri) {
		// recover dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight without allocating pixels, so even a
		// very large picture can be measured cheaply.
		options.inJustDecodeBounds = true;
		try {
			ContentResolver content = context.getContentResolver();
			InputStream is = content.openInputStream(imageUri);
			BitmapFactory.decodeStream(is,null,options);
			is.close();
		} catch (Exception e) {
			// On failure the size becomes 1x1, so the scale loop below stops at 1 and the second
			// decode decides the outcome.
			options.outHeight = 1;
			options.outWidth = 1;
		} catch (OutOfMemoryError e) {
			options.outHeight = 1;
			options.outWidth = 1;
		}
		// scale to fit screen width or height
		int scale = 1;
		int size = Native.screen_height;
		// The loop raises scale while both sides divided by scale+1 stay at least the screen
		// height. For 4000x3000 and size 1000, it checks 2000x1500 (scale becomes 2), then
		// 1333x1000 (scale becomes 3), and stops at 1000x750. BitmapFactory rounds inSampleSize
		// down to a power of two, so 3 decodes at half size.
		while (((options.outWidth/(scale+1)) >= size) &&
			   ((options.outHeight/(scale+1)) >= size))
			scale++;
		// read in data
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bm = null;
		try {
			ContentResolver content = context.getContentResolver();
			InputStream is = content.openInputStream(imageUri);
			bm = BitmapFactory.decodeStream(is,null,options);
			is.close();
		} catch (Exception e) {
			bm = null;
		} catch (OutOfMemoryError e) {
			bm = null;
		}
		if (bm == null)
			return false;
		// recover current height and width
		int ch = bm.getHeight();
		int cw = bm.getWidth();
		// select part of image to store, and scale
		float mag;
		int pw,ph;
		// The crop is a centred square whose side is the shorter edge, and mag maps that side to
		// the screen height. A decoded 2000x1500 gives side 1500, mag 0.667, x offset 250, y
		// offset 0, and a 1000x1000 result.
		if (ch < cw) {
			ph = ch;
			pw = ch;
			mag = (float) size / ch;
		} else {
			pw = cw;
			ph = cw;
			mag = (float) size / cw;
		}
		// Squares under 10 pixels are rejected, so tiny images are never saved.
		if ((ph < 10) || (ph > ch) || (pw < 10) || (pw > cw))
			return false;
		Bitmap imgBM = null;
		// When the short side is already under the screen height, the whole decoded bitmap is kept
		// uncropped and unscaled. Clearing bm stops the recycle below from freeing the kept image.
		if (mag > 1.0f) {
			imgBM = bm;
			bm = null;
		} else {
			Matrix m = new Matrix();
		    m.setScale(mag, mag);
		    try {
		    	imgBM = Bitmap.createBitmap(bm,(cw-pw)/2,(ch-ph)/2,pw,ph,m,true);
		    } catch (Exception e) {
		    	imgBM = null;
		    } catch (OutOfMemoryError e) {
		    	imgBM = null;
		    }
		}
		// The decoded source is freed once the cropped, scaled copy exists, or once that copy has
		// failed.
		if (bm != null) bm.recycle();
		if (imgBM == null)
			return false;
		// store the image
		FileOutputStream out = null;
		try {
		    // The file lands in app-private storage under the name recorded as background_path;
		    // MODE_PRIVATE replaces any earlier user.jpg.
		    out = context.openFileOutput("user.jpg", Context.MODE_PRIVATE);
		} catch (Exception e) {
		    out = null;
		}
		boolean saved = false;
		if (out != null)
			try {
			    // The picture is written as JPEG at quality 40. compress's result becomes the
			    // return value, and an unopened stream leaves it false.
			    saved = imgBM.compress(Bitmap.CompressFormat.JPEG, 40, out);
			    out.close();
			} catch (Exception e) {
			    saved = false;
			}
		return saved;
	}

	//===================================================================
	// Get image rotation, in degrees

    public static int getImageRotation(final Context context, final Uri imageUri) {
        // The result is 0, 90, 180 or 270 from EXIF, or whatever integer the MediaStore
        // orientation column holds.
        int degree = 0;
        try {
        	final String path = getImagePath(context, imageUri);
            final ExifInterface exif = new ExifInterface(path);
            final int orientation = exif.getAttributeInt(
            		ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // A tag value of 0 means no orientation was recorded, so the MediaStore column is used
            // instead. A read failure, or a provider that tells no file, falls back the same way.
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED)
            	degree = getRotationFromMediaStore(context, imageUri);
            else
            	degree = exifToDegrees(orientation);
        } catch (Exception e) {
            degree = getRotationFromMediaStore(context, imageUri);
        }
        return degree;
    }

    private static int getRotationFromMediaStore(
    			final Context context, final Uri imageUri) {
    	// The picked Uri itself is queried for the data and orientation columns; a query that
    	// throws is treated like a null cursor and yields 0.
    	int degree = 0;
        final String[] columns = { MediaStore.Images.Media.DATA,
        	MediaStore.Images.Media.ORIENTATION };
    	Cursor cursor = null;
    	try {
    		cursor = context.getContentResolver().query(imageUri,
       			columns, null, null, null);
    	} catch (Exception e) {
    		cursor = null;
    	}
    	if (cursor == null) {
    		degree = 0;
       	} else {
       		// Only the first row is read. A null or empty cursor, or one without the column,
       		// yields 0 degrees.
       		boolean found = cursor.moveToFirst();
       		final int orientationColumnIndex = cursor.getColumnIndex(
       			columns[1]);
       		// A value is read only when a first row exists and the orientation column is present
       		// in the result.
       		if (found && orientationColumnIndex >= 0)
       			degree = cursor.getInt(orientationColumnIndex);
       		cursor.close();
       	}
        return degree;
    }

    /**
     * Only the three plain rotation tags map to angles. Normal, mirrored and transposed tags, and
     * any other value, give 0.
     */
    private static int exifToDegrees(final int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
        	return 90;
    	} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
    		return 180;
    	} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
    		return 270;
    	}
    	return 0;
    }

    private static String getImagePath(final Context context, final Uri imageUri) {
    	// The first column of the first row is read as an id, and the text after its last colon is
    	// kept: "image:42" becomes "42", and a value with no colon stays whole because lastIndexOf
    	// returns -1.
    	Cursor cursor =
    		context.getContentResolver().query(imageUri, null, null, null, null);
    	cursor.moveToFirst();
    	String document_id = cursor.getString(0);
    	document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
    	cursor.close();

    	// That id is matched against _ID in the external images table, and its DATA column is
    	// returned as the file path ExifInterface opens. A null cursor or missing row throws here,
    	// which getImageRotation catches and answers from MediaStore instead.
    	cursor = context.getContentResolver().query(
    				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    				null,
    				MediaStore.Images.Media._ID + " = ? ",
    				new String[] { document_id },
    				null);
    	cursor.moveToFirst();
    	String path = cursor.getString(
    				cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    	cursor.close();
    	return path;
    }
}
