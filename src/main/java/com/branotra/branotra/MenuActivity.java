/*
 * Runs a menu screen of up to seven buttons whose labels, and whether each is disabled, come from
 * MenuControl.SetupMenu for the page named in the launching intent. onStart builds and spaces the
 * buttons, and a click on an enabled button goes to MenuControl.MenuButton with the page and
 * button index. RunDialog stores a title and message and shows a dialog by id; the dialog's
 * buttons report back through MenuControl.DialogButtonAction. onResume either hands off to play or
 * sets up the background.
 */
package com.branotra.branotra;

import DorlaVio.MenuControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MenuActivity extends Activity {

	/**
	 * Parallel arrays indexed 0 to 6 by button position; menu_disable entries stay null until
	 * SetupMenu fills all seven, and the click listener unboxes them.
	 */
	private Button[] menu_buttons = new Button[7];
	private Boolean[] menu_disable = new Boolean[7];
	private Dialog current_dialog = null;
	
	private int menu_page; // which menu is being displayed
	private Boolean isLand; // landscape working
	private Boolean isTablet; // tablet-sized screen
	
	/**
	 * Static so RunDialog can set them before showDialog and both onCreateDialog and
	 * onPrepareDialog can read them; which_dialog holds the id last prepared.
	 */
	private static String dialog_title;
	private static String dialog_mesg;
	private static int which_dialog;
	
	private int background_sequence = 0;
	private Boolean background_land; // orientation the background was set up for
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        
        Native.GetDisplayMetrics(this);
        isLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        isTablet = (Native.SDK < 13 &&
        		Native.screen_width >= 600 && Native.screen_height > 960 && Native.screen_density <= 150);
        // screen size in hundredths of an inch, rounded
        if (Native.SDK >= 13
        		&& (Native.screen_width * 100 + Native.screen_density / 2) / Native.screen_density >= 480
        		&& (Native.screen_height * 100 + Native.screen_density / 2) / Native.screen_density >= 690)
        {
	        isTablet = true;
        }
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC); // use music volume buttons
        Native.MenuStarted(this);
        
        EnjoyApp.not_in_play = false;

        menu_buttons[0] = findViewById(R.id.menu_button_0);
        menu_buttons[1] = findViewById(R.id.menu_button_1);
        menu_buttons[2] = findViewById(R.id.menu_button_2);
        menu_buttons[3] = findViewById(R.id.menu_button_3);
        menu_buttons[4] = findViewById(R.id.menu_button_4);
        menu_buttons[5] = findViewById(R.id.menu_button_5);
        menu_buttons[6] = findViewById(R.id.menu_button_6);
        for (int indx = 0; indx < 7; ++indx) menu_buttons[indx].setOnClickListener(menuButtonListener);
		
		// Check for our menu to show
		String which = getIntent().getStringExtra("com.branotra.branotra.page");
		if (which == null) which = "0";
		menu_page = Integer.parseInt(which);
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
		SetupMenu(menu_page);
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    	if (isFinishing()) Native.MenuStopped(this);
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before acting so a later resume does not jump to play again.
		if (EnjoyApp.goto_play)
		{
			EnjoyApp.goto_play = false;
			ClearDialog();
			Native.GotoPlay();
		}
		else
		{
			Native.LogPlayActivity(null);
			View page = findViewById(R.id.background);
			// Passes the previous sequence and orientation with the current one, then saves the
			// new sequence and orientation for the next resume.
			Native.SetupBackground(this, background_sequence, background_land, isLand, page);
			background_sequence = Native.background_sequence;
			background_land = isLand;
		}
	}

    @Override
    protected void onDestroy()
    {
    	Native.MenuStopped(this);
    	super.onDestroy();
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		DialogInterface.OnClickListener listen = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// By Android's constants, positive (OK) maps to 0, negative (Cancel) to 1 and
				// neutral (Random) to 2.
				MenuControl.DialogButtonAction(which_dialog, -1 - whichButton); // button ids -1, -2, -3 become 0, 1, 2
				current_dialog = null;
			}
        };
        switch (id) {
        
        	case 0:
        	{
				if (dialog_title == null) dialog_title = "Sorry";
				if (dialog_mesg == null) dialog_mesg = "Unknown error!";
        		dialog = new AlertDialog.Builder(this)
                		.setTitle(dialog_title)
                		.setMessage(dialog_mesg)
                		.setPositiveButton("OK", listen)
                		.create();
        	} break;
            
            case 1: // progress dialog
            {
				if (dialog_mesg == null) dialog_mesg = "Working";
            	ProgressDialog pdialog = new ProgressDialog(this);
            	pdialog.setMessage(dialog_mesg);
            	pdialog.setIndeterminate(true);
            	dialog = pdialog;
            } break;
            
        	case 2:
        	{
				if (dialog_title == null) dialog_title = "Play Again";
				if (dialog_mesg == null) dialog_mesg = "You have already played today's " +
        				MenuControl.difficulty_name[MenuControl.difficulty + 6] + " puzzle of the day. " +
        				"Would you like to play it again?";
        		dialog = new AlertDialog.Builder(this)
                		.setTitle(dialog_title)
                		.setMessage(dialog_mesg)
                		.setPositiveButton("OK", listen)
                		.setNeutralButton("Random", listen)
                		.setNegativeButton("Cancel", listen)
                		.create();
        	} break;
            
        	// Ids 3 and 4 share one dialog; which_dialog still carries the id, so
        	// DialogButtonAction can tell them apart.
        	case 3: // fall through
        	case 4:
        	{
				if (dialog_title == null) dialog_title = "Puzzle in Progress";
				if (dialog_mesg == null) dialog_mesg = "You have a puzzle in progress. " +
        				"Would you like to throw it away and start a new puzzle?";
        		dialog = new AlertDialog.Builder(this)
                		.setTitle(dialog_title)
                		.setMessage(dialog_mesg)
                		.setPositiveButton("OK", listen)
                		.setNegativeButton("Cancel", listen)
                		.create();
        	} break;
        }
        return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		which_dialog = id;
		current_dialog = dialog;
		// Android calls onCreateDialog only the first time an id is shown but onPrepareDialog on
		// every show, so text passed to a later RunDialog reaches the dialog only here.
		if (dialog_title != null) dialog.setTitle(dialog_title);
		if (dialog_mesg != null) ((AlertDialog)dialog).setMessage(dialog_mesg);
	}
	
	public void RunDialog(int which, String title, String message)
	{
		dialog_title = title;
		dialog_mesg = message;
		showDialog(which);
	}
	
	public void ClearDialog()
	{
		if (current_dialog != null)
		{
			current_dialog.dismiss();
			current_dialog = null;
		}
	}
	
	View.OnClickListener menuButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The clicked view is matched against the array to find its index; a disabled button
			// is found but ignored.
			for (int indx = 0; indx < 7; ++indx)
			{
				if (menu_buttons[indx] == v)
				{
					if (!menu_disable[indx]) MenuControl.MenuButton(menu_page, indx, 0);
					break;
				}
			}
		}
	};
    
    private void SetupMenu(int for_page)
    {
    	String titles[] = new String[7];
    	int count;
    	
    	menu_page = for_page;
    	count = MenuControl.SetupMenu(menu_page, titles);
    	
    	// In landscape the buttons sit two per line, so 5 buttons take (5 + 1) / 2 = 3 lines.
    	int lines = isLand ? (count + 1) / 2 : count; // how many lines we display
    	int remainder = isLand ? Native.screen_width : Native.screen_height;
    	// Example, portrait, 5 buttons, height 800, density 160: (5 * 42 + 97) * 160 / 100 = 491
    	// is subtracted, leaving 309, which over 6 gaps gives 51 each.
    	remainder -= (lines * 42 + 97) * Native.screen_density / 100;
    	remainder /= (lines + 1); // spread spare space over lines + 1 gaps
    	if (remainder < 0) remainder = 0;
    	// Tablets cap each gap at 40 hundredths of an inch, 64 pixels at density 160.
    	if (isTablet && remainder > Native.screen_density * 40 / 100) remainder = Native.screen_density * 40 / 100;
    	
    	for (int indx = 0; indx < 7; ++indx)
    	{
    		if (indx < count)
    		{
	    		// A leading "D*" marks a disabled entry and is cut off before display, so every
	    		// title needs at least two characters.
	    		if (titles[indx].charAt(0) == 'D' && titles[indx].charAt(1) == '*')
	    		{ // disabled
	    			titles[indx] = titles[indx].substring(2);
	    			menu_disable[indx] = true;
	    			menu_buttons[indx].setBackgroundResource(R.drawable.menu_down);
	    			menu_buttons[indx].setTextColor(0xff666666);
	    		}
	    		else
	    		{ // normal
	    			menu_disable[indx] = false;
	    			menu_buttons[indx].setBackgroundResource(R.drawable.menubutton);
	    			menu_buttons[indx].setTextColor(Color.BLACK);
	    		}
	    		
				// Padding is in hundredths of an inch scaled by density; landscape top padding is
				// 6 on screens shorter than 480 pixels, else 5.
				if (isLand)
				menu_buttons[indx].setPadding(12 * Native.screen_density / 100,
		    			(Native.screen_height < 480 ? 6 : 5) * Native.screen_density / 100, 0, 0);
				else
	    			menu_buttons[indx].setPadding(16 * Native.screen_density / 100,
	    					3 * Native.screen_density / 100, 0, 0);
	    		menu_buttons[indx].setText(titles[indx]);
				menu_buttons[indx].setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams)menu_buttons[indx].getLayoutParams()).topMargin = remainder;
    		}
    		else
    		{ // not showing
    			menu_buttons[indx].setVisibility(View.GONE);
    			menu_disable[indx] = true;
    			((LinearLayout.LayoutParams)menu_buttons[indx].getLayoutParams()).topMargin = 0;
    		}
    	}
		// Margins changed through LayoutParams take effect only after a layout pass; a request on
		// one child propagates up and relays out the whole container.
		menu_buttons[1].requestLayout();
    }
}
