/*
 * Hosts the gameplay screen: onCreate classifies the display into size buckets that pick the
 * layout, the board width and the button sizing, then wires one click listener to every play
 * button. Game logic lives in PlayControl, Native, BoardView and the other helper classes. They
 * call back into the public action methods here to relabel, recolor, pad and show buttons,
 * dialogs, hint text and the clock. The static menu_paused flag is shared by the menus, the button
 * listener and the once-per-second timer; while it is set the clock does not advance and the next
 * click only unpauses. Dialog text travels through the static dialog_title and dialog_mesg from
 * RunDialog into onCreateDialog and onPrepareDialog.
 */
package com.branotra.branotra;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.PlayControl;
import DorlaVio.Settings;
import DorlaVio.Stats;
import DorlaVio.Tables;
import DorlaVio.Tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//
// The activity for gameplay
//
public class PlayActivity extends Activity {
	/**
	 * Slots 0-8 are digits, 9 erase, 10 pencil, 11 hint, 12 undo, 13 redo, 14 game, 15-17 hint
	 * back/more/done, and 18-26 the pencil-digit pad, which is filled only when twoDPad is set and
	 * otherwise stays null.
	 */
	private Button[] play_buttons = new Button[27];
	/**
	 * Holds the time field, the difficulty field, and a second time field that ShowTime updates
	 * only on tall screens.
	 */
	private TextView[] myTexts = new TextView[3];
    private LinearLayout info_bar;
    private LinearLayout digit_pane;
    private LinearLayout labels;
    private LinearLayout hint_pane;
	private WebView hint_text;
	/**
	 * Board width in pixels, chosen from the screen bucket in onCreate and handed to BoardView;
	 * the medusa padding math also subtracts it from the screen height.
	 */
	private int boardWidth;
    private boolean isLand;
    private boolean isTablet;
    private boolean isTallTablet;
    private boolean isFIRE;
    private boolean isLong;
    private boolean isShort;
    private boolean isTall;
	/**
	 * The dialog last prepared, so ClearDialog can dismiss it; a button click on it resets this to
	 * null.
	 */
	private Dialog current_dialog = null;
	private int which_dialog;
	/**
	 * Static so a title set by RunDialog is still there when showDialog later calls onCreateDialog
	 * or onPrepareDialog; when it is null, onCreateDialog fills in a per-dialog default.
	 */
	private static String dialog_title;
	private static String dialog_mesg;
	/**
	 * Bumped on every menu preparation; onOptionsMenuClosed compares against it to tell whether
	 * another menu opened after the one that closed.
	 */
	private static int menu_sequence;
	/**
	 * Set while the main or more menu is up; the clock and the click listener check it, and the
	 * first click after it is set only clears it and redraws.
	 */
	public static boolean menu_paused = false;
	private Timer play_clock = null;
	private PowerManager.WakeLock wakelock = null;
	private boolean saveOnce = true;
	/**
	 * Last background state reported by Native.SetupBackground, passed back on the next resume
	 * together with the orientation used then.
	 */
	private int background_sequence = 0;
	private Boolean background_land;
	/**
	 * Filled in place by onPrepareDialog with saved-game times or "Empty" before each save dialog
	 * appears; the five slots match the five entries of MenuControl.saved_times read there.
	 */
	private static String[] save_list = {"A", "B", "C", "D", "E"};
	private static String[] tutorial_list = new String[0];
	private static String[] tutorial_init = {"Example", "Practice Game",
		"Sudopedia Entry", "Next Tutorial", "Exit Tutorial"};
	private static final String[] rotmir_list = {"Mirror Diagonally",
		"Mirror Vertically", "Mirror Horizontally", "Rotate 90 CCW",
		"Rotate 180", "Rotate 90 CW"};
	/**
	 * Chooses which menu groups onPrepareOptionsMenu shows: 0 for the game menu, 1 for its
	 * more-choices page, 2 for the hint menu.
	 */
	private static int which_menu = 0;
	
	/**
	 * True when the layout has the separate pencil-digit pad in slots 18-26; digit clicks then
	 * enter final values and the pad enters pencil marks.
	 */
	public static boolean twoDPad;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Native.orientation_lock 0 leaves rotation free, 1 locks portrait, 2 locks landscape;
		// other values request nothing.
		switch (Native.orientation_lock) {
		case 0: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		    break;
		case 1: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    break;
		case 2: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    break;
		}
        isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		isTablet = false;
        isLong = isShort = isTall = false;
		super.onCreate(savedInstanceState);
        EnjoyApp.goto_play = false;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must run before the size tests below, which read the screen width, height and density it
        // fills in.
        Native.GetDisplayMetrics(this);
		twoDPad = false;
		// Converts pixels to density-independent units rounded to nearest, with the density scaled
		// so 100 is baseline; e.g. a 1600x2560 screen at density 200 gives (160000+100)/200 = 800
		// and 1280, so it is a tall tablet with boardWidth (640*200+50)/100 = 1280.
		if (Native.SDK >= 13 && ((Native.screen_width*100 + Native.screen_density/2)/
				 Native.screen_density) >= 720 && ((Native.screen_height*100 +
				 Native.screen_density/2)/Native.screen_density) >= 920) {
			isFIRE = false;
			isTablet = isTallTablet = isTall = twoDPad = true;
	        boardWidth = (640*Native.screen_density + 50)/100;
		} else if (Native.SDK >= 13 && ((Native.screen_width*100 + Native.screen_density/2)/
					 Native.screen_density) >= 480 && ((Native.screen_height*100 +
					 Native.screen_density/2)/Native.screen_density) >= 690) {
			isFIRE = false;
			isTablet = true;
			isTallTablet = false;
			isTall = twoDPad = true;
	        boardWidth = (480*Native.screen_density + 50)/100;
		} else if (Native.SDK < 13 && Native.screen_width >= 600 && Native.screen_height > 960 &&
				 Native.screen_density <= 150) {
			isFIRE = Build.MODEL.indexOf("Kindle Fire") >= 0;
			isTablet = true;
			isTallTablet = isTall = twoDPad = true;
			if (isFIRE && isLand)
				boardWidth = 579;
			else
				boardWidth = 600;
		} else if (Native.screen_width >= 2560 && Native.screen_height >= 3412) {
			if (Native.screen_height < 3840)
				isShort = true;
			else if (Native.screen_height >= 4064) {
				isTall = true;
				if (Native.screen_height >= 4536)
					isLong = true;
			}
	        boardWidth = 2560;
		} else if (Native.screen_width >= 1920 && Native.screen_height >= 2559) {
			if (Native.screen_height < 2880)
				isShort = true;
			else if (Native.screen_height >= 3048) {
				isTall = true;
				if (Native.screen_height >= 3402)
					isLong = true;
			}
	        boardWidth = 1920;
		} else if (Native.screen_width >= 1600 && Native.screen_height >= 2130) {
			if (Native.screen_height < 2400)
				isShort = true;
			else if (Native.screen_height >= 2540) {
				isTall = true;
				if (Native.screen_height >= 2835)
					isLong = true;
			}
	        boardWidth = 1600;
		} else if (Native.screen_width >= 1440 && Native.screen_height >= 1866) {
			if (Native.screen_height < 2080)
				isShort = true;
			else if (Native.screen_height >= 2192) {
				isTall = true;
				if (Native.screen_height >= 2428)
					isLong = true;
			}
	        boardWidth = 1440;
		} else if (Native.screen_width >= 1280 && Native.screen_height >= 1706) {
			if (Native.screen_height < 1920)
				isShort = true;
			else if (Native.screen_height >= 2032) {
				isTall = true;
				if (Native.screen_height >= 2268)
					isLong = true;
			}
	        boardWidth = 1280;
		} else if (Native.screen_width >= 1200 && Native.screen_height >= 1600) {
			if (Native.screen_height < 1800)
				isShort = true;
			else if (Native.screen_height >= 1904) {
				isTall = true;
				if (Native.screen_height >= 2126)
					isLong = true;
			}
	        boardWidth = 1200;
		} else if (Native.screen_width >= 1080 && Native.screen_height >= 1440) {
			if (Native.screen_height < 1620)
				isShort = true;
			else if (Native.screen_height >= 1714) {
				isTall = true;
				if (Native.screen_height >= 1912)
					isLong = true;
			}
	        boardWidth = 1080;
		} else if (Native.screen_width >= 960 && Native.screen_height >= 1280) {
			if (Native.screen_height < 1440)
				isShort = true;
			else if (Native.screen_height >= 1524) {
	            isTall = true;
				if (Native.screen_height >= 1700)
					isLong = true;
			}
	        boardWidth = 960;
		} else if (Native.screen_width >= 851 && Native.screen_height >= 1134) {
			if (Native.screen_height < 1276)
				isShort = true;
			else if (Native.screen_height >= 1351) {
	            isTall = true;
				if (Native.screen_height >= 1508)
					isLong = true;
			}
	        boardWidth = 851;
		} else if (Native.screen_width >= 720 && Native.screen_height >= 933) {
			if (Native.screen_height < 1040)
				isShort = true;
            else if (Native.screen_height >= 1096) {
				isTall = true;
				if (Native.screen_height >= 1214)
					isLong = true;
            }
            boardWidth = 720;
		} else if (Native.screen_width >= 640 && Native.screen_height >= 853) {
			if (Native.screen_height < 960)
				isShort = true;
			else if (Native.screen_height >= 1016) {
	            isTall = true;
				if (Native.screen_height >= 1134)
					isLong = true;
			}
	        boardWidth = 640;
		} else if (Native.screen_width >= 600 && Native.screen_height >= 800) {
            if (Native.screen_height < 900)
                isShort = true;
            else if (Native.screen_height >= 952) {
                isTall = true;
                if (Native.screen_height >= 1063)
                    isLong = true;
            }
            boardWidth = 600;
        } else if (Native.screen_width >= 540 && Native.screen_height >= 720) {
			if (Native.screen_height < 810)
				isShort = true;
			else if (Native.screen_height >= 857) {
	            isTall = true;
				if (Native.screen_height >= 956)
					isLong = true;
			}
	        boardWidth = 540;
		} else if (Native.screen_width >= 480 && Native.screen_height >= 640) {
			if (Native.screen_height < 720)
				isShort = true;
           	else if (Native.screen_height >= 762) {
	            isTall = true;
				if (Native.screen_height >= 850)
					isLong = true;
	        	}
	        boardWidth = 480;
		} else if (Native.screen_width >= 320 && Native.screen_height >= 426) {
			if (Native.screen_height < 480)
				isShort = true;
            else if (Native.screen_height >= 508) {
				isTall = true;
				if (Native.screen_height >= 567)
					isLong = true;
            }
            boardWidth = 320;
		} else {
			if (Native.screen_height < 360)
				isShort = true;
            else if (Native.screen_height >= 381) {
                isTall = true;
				if (Native.screen_height >= 425)
					isLong = true;
            }
            boardWidth = 240;
		}
		// Landscape always counts as tall, and only a long landscape screen gains the pencil pad;
		// in portrait the long flag is dropped so the long layout is never used there.
		if (isLand) {
			isTall = true;
            if (isLong)
				twoDPad = true;
			// Less than 30 density-independent units beside the board leaves too little room for
			// the status bar, e.g. at density 200 a gap under 60 pixels.
			if (Native.screen_width-boardWidth < (Native.screen_density*30)/100)
				// hide status bar, but only if not much room for it
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
						 | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
						 WindowManager.LayoutParams.FLAG_FULLSCREEN
						 | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else
            isLong = false;
        // The layout must match twoDPad: the pencil-pad ids p1-p9 looked up below exist only in
        // layouts chosen when twoDPad was set.
        setContentView(isTablet? (isLand && isFIRE? R.layout.play_fire : R.layout.play_tablet) :
         	isLong ? R.layout.play_long : R.layout.play);
		play_buttons[0] = this.findViewById(R.id.play_button_1);
		play_buttons[1] = this.findViewById(R.id.play_button_2);
		play_buttons[2] = this.findViewById(R.id.play_button_3);
		play_buttons[3] = this.findViewById(R.id.play_button_4);
		play_buttons[4] = this.findViewById(R.id.play_button_5);
		play_buttons[5] = this.findViewById(R.id.play_button_6);
		play_buttons[6] = this.findViewById(R.id.play_button_7);
		play_buttons[7] = this.findViewById(R.id.play_button_8);
		play_buttons[8] = this.findViewById(R.id.play_button_9);
		play_buttons[9] = this.findViewById(R.id.play_button_erase);
		play_buttons[10] = this.findViewById(R.id.play_button_pencil);
		play_buttons[11] = this.findViewById(R.id.play_button_hint);
		play_buttons[12] = this.findViewById(R.id.play_button_undo);
		play_buttons[13] = this.findViewById(R.id.play_button_redo);
		play_buttons[14] = this.findViewById(R.id.play_button_game);
		play_buttons[15] = this.findViewById(R.id.hint_button_back);
		play_buttons[16] = this.findViewById(R.id.hint_button_more);
		play_buttons[17] = this.findViewById(R.id.hint_button_done);
		if (twoDPad) {
			play_buttons[18] = this.findViewById(R.id.play_button_p1);
			play_buttons[19] = this.findViewById(R.id.play_button_p2);
			play_buttons[20] = this.findViewById(R.id.play_button_p3);
			play_buttons[21] = this.findViewById(R.id.play_button_p4);
			play_buttons[22] = this.findViewById(R.id.play_button_p5);
			play_buttons[23] = this.findViewById(R.id.play_button_p6);
			play_buttons[24] = this.findViewById(R.id.play_button_p7);
			play_buttons[25] = this.findViewById(R.id.play_button_p8);
			play_buttons[26] = this.findViewById(R.id.play_button_p9);
		}
		// One listener serves all buttons; it finds which slot was clicked and dispatches on that
		// index.
		View.OnClickListener play_listener = new View.OnClickListener() {
			public void onClick(View v) {
				// A click while a menu paused play is used up in resuming, so it does not also act
				// on the board.
				if (menu_paused) {
	                menu_paused = false;
					BoardView.DrawCell((byte) -1);
	                return;
                }
				// A touch clears the board's keyboard focus cell; key navigation keeps it.
				if (v.isInTouchMode())
					BoardView.FocusCell(-1);
				// Limit is 27 with the pencil pad and 18 without, so the loop never touches the
				// null slots 18-26.
				for (int indx = 0, limit=twoDPad? 18 + 9 : 18; indx < limit; indx++) {
					if (play_buttons[indx] != v)
						continue;
					switch (indx) {				
					// Default and slots 6 and 7 fall through into the digit-entry cases below
					// unless the medusa branch for slot 7 breaks out first.
					default: 
					case 6:
					case 7:
						if (indx == 7 && Settings.manual_coloring &&
							 PlayControl.coloring_mode == 1) { 
						    // Medusa mode: cycle through colors
						    if (twoDPad) {
								// With the pad, the medusa digit resets to 0 and the highlight
								// moves from its pad button (slot digit+17) to slot 7.
								ColorPlayButton(PlayControl.medusa_digit != 0?
								 PlayControl.medusa_digit + 18 - 1 : 7, 0);
								PlayControl.medusa_digit = 0;
								ColorPlayButton(PlayControl.medusa_digit != 0?
								 PlayControl.medusa_digit + 18 - 1 : 7, 1);
							} else {
								// Without the pad, the digit cycles 0,1,...,9,0 and slot 7 shows
								// its letter, or "_" for 0.
								if (PlayControl.medusa_digit < 9)
									PlayControl.medusa_digit++;
								else
									PlayControl.medusa_digit = 0;
								play_buttons[7].setText(PlayControl.medusa_digit != 0 && !twoDPad?
								 BoardView.alphabets[BoardView.WhichAlphabet()]
								 [PlayControl.medusa_digit-1] : "_");
							}
							break;
						}
					case 0: case 1: case 2: case 3: case 4: case 5:
					case 8: case 9:
						if (indx == 8 && Settings.manual_coloring &&
							 PlayControl.coloring_mode == 1) { // Medusa mode: erase
							Native.PlayDialog(9, null, "Erase manual coloring?");
							break;
						}
						// Cycles coloring_mode 0 to 1 to 2 and back to 0; any nonzero mode turns
						// on highlights and medusa marking with selection mode 1.
						if (indx == 9 && Settings.manual_coloring) {
							// Medusa mode: toggle Erase/Color/Off
							if (PlayControl.coloring_mode < 2)
								PlayControl.coloring_mode++;
							else
								PlayControl.coloring_mode = 0;
							if (PlayControl.coloring_mode != 0) {
								// Caps the active digit at 1 when it is 8 or 9, since only seven
								// color marks exist in coloring mode.
								if (PlayControl.active_digit > 7)
									PlayControl.active_digit = 1;
								PlayControl.use_highlights = 2;
								PlayControl.use_medusa = 1;
								PlayControl.select_mode = 1;
							} else {
								PlayControl.use_highlights =
								 PlayControl.use_medusa = -1;
								if (Settings.input_method == 2)
									PlayControl.select_mode = 2;
							}
							BoardView.DrawCell((byte) -1);
							ReLabelDigits();
							PlayControl.ReColorDigits();
							break;
						}
						// With the pad, the main digits enter final values, so pencil mode is
						// toggled off first; the old state goes into SetDigit.
						boolean old_pencil = PlayControl.pencil_mode;
						if (twoDPad && PlayControl.pencil_mode)
							PlayControl.DoPencilAction(); // toggle off
						PlayControl.SetDigit((byte)(indx + 1),
							!twoDPad, !twoDPad || !old_pencil);
						// In selection mode 2 focus goes back to the board after a digit is picked
						// from the keyboard.
						if (PlayControl.select_mode == 2 && play_buttons[indx].hasFocus())
							findViewById(R.id.board_view).requestFocus();
						break;
					case 10:
					    PlayControl.DoPencilAction();
						// After toggling pencil mode on the pad layout, re-highlights the active
						// digit's button so it shows the pad-side color rules in ColorPlayButton.
						if (twoDPad && PlayControl.active_digit > 0 &&
						 !(Settings.manual_coloring && PlayControl.coloring_mode == 1) &&
						 PlayControl.active_digit <= 9 && PlayControl.select_mode == 1)
					    	ColorPlayButton(PlayControl.active_digit - 1, 1);
					    break;
					case 11:
						// Mode 2 makes onPrepareOptionsMenu show only the hint group; landscape
						// phones anchor the popup to the difficulty field.
						which_menu = 2;
		                PopupMenu popupMenu = new PopupMenu(PlayActivity.this,
		                 isLand && !isTablet ? myTexts[1] : play_buttons[11]);
		                popupMenu.inflate(R.menu.play_menu);
				        onPrepareOptionsMenu(popupMenu.getMenu());
		                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		                    public boolean onMenuItemClick(MenuItem item) {
	                            onOptionsItemSelected(item);
		                        return true;
		                    }
		                });
	                    popupMenu.show();
						break;
					case 12:
						PlayControl.DoUndoAction();
						break;
					case 13:
						PlayControl.DoRedoAction();
						break;
					case 14:
						// Mode 0 shows the game groups; this popup's dismiss clears the pause that
						// onPrepareOptionsMenu set, unless a later menu changed which_menu.
						which_menu = 0;
		                PopupMenu popupMenu2 = new PopupMenu(PlayActivity.this,
		                 isLand && !isTablet ? myTexts[1] : play_buttons[14]);
		                popupMenu2.inflate(R.menu.play_menu);
				        onPrepareOptionsMenu(popupMenu2.getMenu());
		                popupMenu2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		                    public boolean onMenuItemClick(MenuItem item) {
	                            onOptionsItemSelected(item);
		                        return true;
		                    }
		                });
		                popupMenu2.setOnDismissListener(new PopupMenu.OnDismissListener() {
		                	public void onDismiss(PopupMenu menu) {
		                		if (menu_paused && which_menu == 0) {
			                        menu_paused = false;
									BoardView.DrawCell((byte) -1);
			                    }
		                	}
		                });
	                    popupMenu2.show();
						break;
					case 15:
						PlayControl.DoBackAction();
						break;
					case 16:
						PlayControl.DoMoreAction();
						break;
					case 17:
						PlayControl.DoDoneAction();
						break;
					case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: 
					case 26: {
						// In medusa mode a pad button only selects the medusa digit, moving the
						// green highlight from the old pad button to this one.
						if (Settings.manual_coloring &&
							 PlayControl.coloring_mode == 1) {
							// Medusa mode
							ColorPlayButton(PlayControl.medusa_digit != 0?
							 PlayControl.medusa_digit + 18 - 1 : 7, 0);
							PlayControl.medusa_digit = (byte)(indx - 18 + 1);
							ColorPlayButton(PlayControl.medusa_digit + 18 - 1, 1);
							break;
						}
						// Pad buttons enter pencil marks, so pencil mode is toggled on first; slot
						// 18 maps to digit 1 and slot 26 to digit 9.
						old_pencil = PlayControl.pencil_mode;
						if (twoDPad && !PlayControl.pencil_mode)
							PlayControl.DoPencilAction(); // toggle on
						PlayControl.SetDigit((byte)(indx+1-18),
							!twoDPad, !twoDPad || old_pencil);
						if (PlayControl.select_mode == 2 && play_buttons[indx].hasFocus())
							findViewById(R.id.board_view).requestFocus();
						break;
					}
					}
					break;
				}
			}
		};
		// Slots 18-26 get the listener only when the pad exists, since they are null otherwise.
		for (int indx = 0; indx < 18; indx++)
			play_buttons[indx].setOnClickListener(play_listener);
		if (twoDPad) {
			for (int indx = 18; indx < 27; indx++)
				play_buttons[indx].setOnClickListener(play_listener);
		}
		// hide dedicated redo button unless on a portrait tablet
		if (!isTablet || isLand)
			play_buttons[13].setVisibility(View.GONE);
		// Hint, game and done start in the normal color.
		ColorPlayButton(11, 0);
		ColorPlayButton(14, 0);
		ColorPlayButton(17, 0);
		myTexts[0] = this.findViewById(R.id.time_field);
		myTexts[1] = this.findViewById(R.id.diff_field);
		// Difficulty names are indexed with an offset of 6 from MenuControl.difficulty.
		myTexts[1].setText(MenuControl.difficulty_name[MenuControl.difficulty+6]);
		myTexts[2] = this.findViewById(R.id.time_fieldxx);
		hint_text = this.findViewById(R.id.hint_text);
		info_bar = this.findViewById(R.id.info_bar);
		digit_pane = this.findViewById(R.id.digit_pane);
		labels = this.findViewById(R.id.labels);
		hint_pane = this.findViewById(R.id.hint_pane);
		// Short screens drop the info bar, so ShowTime writes the second time field only when
		// isTall.
		if (!isTall)
			info_bar.setVisibility(View.GONE);
		// The hint pane starts hidden; ShowHintPane swaps it with the digit pane.
		hint_pane.setVisibility(View.GONE);
		BoardView board_view = this.findViewById(R.id.board_view);
		board_view.SetParent(this);
		board_view.SetWidth(boardWidth);
}

	@Override
	public void onStart() {
		super.onStart();
		Native.LogPlayActivity(this);
		// Ends a play session flagged as no longer in play before redrawing digits, undo state and
		// the clock.
		if (EnjoyApp.not_in_play) {
			EnjoyApp.not_in_play = false;
			Native.EndPlay();
		}
		PlayControl.ReColorDigits();
		PlayControl.AbleUndo();
		PlayControl.DisplayTime();
        // Highlights and medusa flags are rebuilt from coloring_mode: 2 and 1 when on, -1 when
        // off, matching what the erase button sets.
        PlayControl.use_highlights = Settings.manual_coloring &&
         (PlayControl.coloring_mode != 0)? 2 : -1;
        PlayControl.use_medusa = Settings.manual_coloring && 
         (PlayControl.coloring_mode == 1)? 1 : -1;
        if (PlayControl.HintAvailable())
        	PlayControl.ReShowHints();
	 	// The state is saved on the first start of this activity instance only; onPause saves
	 	// again on every pause.
	 	if (saveOnce) {
	 		saveOnce = false;
	 		Native.SaveState(this);
	 	}
	}
	
	@Override
	public void onStop() {
	    // Only unregister when the Activity is finishing
	    if (isFinishing())
	        Native.LogPlayActivity(null);
		super.onStop();
	}
	
	@Override
	public void onPause() {
	    // The timer is canceled here and a new one made in onResume, since a canceled Timer cannot
	    // be scheduled again.
	    if (play_clock != null) {
	    	play_clock.cancel();
	    	play_clock = null;
	    }
	    if (wakelock != null && wakelock.isHeld())
	    	wakelock.release();
		Native.SaveState(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Native.LogPlayActivity(this);
		// The wake lock is made once and then acquired on each resume when sleep is disabled;
		// onPause releases it if held.
		if (Settings.disable_sleep) {
			if (wakelock == null) {
				PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakelock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BranoTra");
			}
			wakelock.acquire();
		}
		ReLabelDigits();
		if (play_clock == null) {
			play_clock = new Timer();
			// Ticks every second after a one-second delay; StepTime moves the work onto the main
			// thread.
			play_clock.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Executed by a timer thread
					StepTime();
				}
			}, 1000, 1000);
		}
		// Only tablets set a background here; the previous sequence and orientation are passed in
		// and the new sequence is kept for next time.
		if (isTablet) {
   			View page = this.findViewById(R.id.playBackground);
   			Native.SetupBackground(this, background_sequence, background_land, isLand, page);
   			background_sequence = Native.background_sequence;
   			background_land = isLand;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.play_menu, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Counts preparations so a delayed reset in onOptionsMenuClosed can tell whether another
		// menu followed.
		menu_sequence++;
		menu.setGroupEnabled(R.id.menu_group, which_menu == 0);
		menu.setGroupVisible(R.id.menu_group, which_menu == 0);
		// Play and enter groups exclude each other by PF.entering_clues; the return group also
		// needs a bookmark set.
		menu.setGroupEnabled(R.id.play_group, which_menu == 0 && !PF.entering_clues);
		menu.setGroupVisible(R.id.play_group, which_menu == 0 && !PF.entering_clues);
		menu.setGroupEnabled(R.id.enter_group, which_menu == 0 && PF.entering_clues);
		menu.setGroupVisible(R.id.enter_group, which_menu == 0 && PF.entering_clues);
		menu.setGroupEnabled(R.id.return_group, which_menu == 0 && !PF.entering_clues &&
			 PF.bookmark[0] > 0);
		menu.setGroupVisible(R.id.return_group, which_menu == 0 && !PF.entering_clues &&
			 PF.bookmark[0] > 0);	
		menu.setGroupEnabled(R.id.more_group, which_menu == 1);
		menu.setGroupVisible(R.id.more_group, which_menu == 1);
		menu.setGroupEnabled(R.id.more_play_group, which_menu == 1 && !PF.entering_clues);
		menu.setGroupVisible(R.id.more_play_group, which_menu == 1 && !PF.entering_clues);		
		menu.setGroupEnabled(R.id.hint_group, which_menu == 2);
		menu.setGroupVisible(R.id.hint_group, which_menu == 2);
		boolean valid = false;
		// While clues are being entered, the start group is offered only when Tables.SnapCount
		// reports exactly one result for the digits on the board.
		if (which_menu == 0 && PF.in_progress && PF.entering_clues) {
			StringBuffer tstr = new StringBuffer();
			PF.ExtractDigits(tstr);
			if (Tables.SnapCount(tstr, null, false) == 1)
				valid = true;
		}
		menu.setGroupEnabled(R.id.start_group, valid);
		menu.setGroupVisible(R.id.start_group, valid);
		// Opening the game menu or its more page pauses play and redraws the board; the hint menu
		// does not pause.
		if (which_menu == 0 || which_menu == 1) {
			menu_paused = true;
			BoardView.DrawCell((byte) -1);
		}
		return true;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		// Captures the count now; 750 ms later which_menu goes back to 0 only if no menu was
		// prepared meanwhile, e.g. a more-choices popup opened within that time keeps which_menu
		// at 1.
		final int seq = menu_sequence;
		if (menu_paused) {
			menu_paused = false;
			BoardView.DrawCell((byte) -1);
		}
        Native.myHandler.postDelayed(new Runnable() {
            @Override
        	public void run() {
                 if (seq == menu_sequence)
               		which_menu = 0;
             }
		}, 750);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		// Choosing more choices keeps the pause, since the next popup follows at once and its
		// dismiss listener clears it.
		if (menu_paused && item.getItemId() != R.id.more_choices) {
			menu_paused = false;
			BoardView.DrawCell((byte) -1);
		}
		switch (item.getItemId()) {
		default:
			retval = false;
			break;
		// Each item maps to a numbered PlayControl action; the two clear items also relabel digits
		// afterward.
		case R.id.main_menu:
			PlayControl.MenuAction(3);
			break;
		case R.id.save_exit:
			PlayControl.MenuAction(2);
			break;
		case R.id.throw_away:
		case R.id.give_up:
			PlayControl.MenuAction(1);
			break;
		case R.id.save_continue:
			PlayControl.MenuAction(8);
			break;
		case R.id.play_it:
			PlayControl.MenuAction(4);
			break;
		case R.id.set_bookmark:
			PlayControl.MenuAction(5);
			break;
		case R.id.return_bookmark:
			PlayControl.MenuAction(6);
			break;
		case R.id.clear_pencil:
			PlayControl.MenuAction(9);
			break;
		case R.id.clear_board:
		case R.id.start_over:
			PlayControl.MenuAction(0);
			ReLabelDigits();
			break;
		case R.id.rotate_mirror:
			PlayControl.MenuAction(7);
			break;
		case R.id.more_choices:
			// Opens the more page as a new popup after 100 ms, once the current menu has closed;
			// it skips the popup if the window is gone.
			which_menu = 1;
	        Native.myHandler.postDelayed(new Runnable() {
	            @Override
	        	public void run() {
	            	if (PlayActivity.this.getWindow() != null) {
	            		PopupMenu popupMenu = new PopupMenu(PlayActivity.this,
			                 isLand && !isTablet ? myTexts[1] : play_buttons[14]);
			            popupMenu.inflate(R.menu.play_menu);
			            onPrepareOptionsMenu(popupMenu.getMenu());
			            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			                public boolean onMenuItemClick(MenuItem item) {
		                        onOptionsItemSelected(item);
			                    return true;
			                }
			            });
			            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			                public void onDismiss(PopupMenu menu) {
			                	if (menu_paused) {
			                	    menu_paused = false;
									BoardView.DrawCell((byte) -1);
				                }
			                }
			            });
			            popupMenu.show();
			        }
	            }
	         }, 100);
			break;
		// Hint items send dialog code 6 with a negative choice, the same path dialog buttons use.
		case R.id.hint:
			PlayControl.DialogButtonAction(6, -3);
			break;
		case R.id.pencil_marks:
			PlayControl.DialogButtonAction(6, -2);
			break;
		case R.id.check_entries:
			PlayControl.DialogButtonAction(6, -4);
			break;
		case R.id.solve:
			PlayControl.DialogButtonAction(6, -1);
			break;
		case R.id.solveone:
			PlayControl.DialogButtonAction(6, -5);
			break;
		}
		return retval;
	}

	// The dialogs shown during play
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Maps the clicked button to a non-negative choice: the positive button (-1) becomes 0,
		// the negative (-2) becomes 1, and list item i becomes -1-i.
		DialogInterface.OnClickListener listen = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				PlayControl.DialogButtonAction(which_dialog, -1-whichButton);
				current_dialog = null;
				// The tutorial dialog is removed after each click so the next showDialog rebuilds
				// its list for the current tutorial.
				if (which_dialog == 11)
					removeDialog(11);
			}
		};
		switch (id) {
		case 2:
			// Defaults apply only when RunDialog passed null for the text; a non-null value from
			// RunDialog is used instead.
			if (dialog_title == null)
				dialog_title = "Solve";
			if (dialog_mesg == null)
				dialog_mesg = "Are you sure you want to display the solution to the puzzle?";
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setMessage(dialog_mesg)
				.setPositiveButton("OK", listen)
				.setNegativeButton("Cancel", listen)
				.create();
			break;
		case 0:
			if (dialog_title == null)
				dialog_title = "Sorry";
			if (dialog_mesg == null)
				dialog_mesg = "Unknown error!";
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setMessage(dialog_mesg)
				.setPositiveButton("OK", listen)
				.create();
			break;
		case 9:
			if (dialog_mesg == null)
				dialog_mesg = "Erase manual coloring?";
			dialog = new AlertDialog.Builder(this)
				.setMessage(dialog_mesg)
				.setPositiveButton("OK", listen)
				.setNegativeButton("Cancel", listen)
				.create();
			break;
		case 1:
			if (dialog_mesg == null)
				dialog_mesg = "Working";
			ProgressDialog pdialog = new ProgressDialog(this);
			pdialog.setMessage(dialog_mesg);
			pdialog.setIndeterminate(true);
			dialog = pdialog;
			break;
		case 3:
		case 4:
			if (dialog_title == null)
				dialog_title = "Save Game";
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setItems(save_list, listen)
				.create();
			break;
		// The rating dialog always sets its own title and message, overwriting anything from
		// RunDialog.
		case 10:
			dialog_title =
				"How many \u2606s do you give Enjoy Sudoku?";
			dialog_mesg =
				"Now that you have had a chance to become familiar "
				+ "with Enjoy Sudoku version " + Stats.current_version + ", please "
				+ "take a moment to rate or review it at Google Play.";
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setMessage(dialog_mesg)
				.setPositiveButton("OK", listen)
				.setNegativeButton("Not Right Now", listen)
				.create();
			break;
		case 11:
			// Clamps the tutorial index to 0..44 before indexing Tutorial.topics.
			if (MenuControl.prev_tutorial < 0)
				MenuControl.prev_tutorial = 0;
			else if (MenuControl.prev_tutorial > 44)
				MenuControl.prev_tutorial = 44;
			dialog_title = Tutorial.topics[MenuControl.prev_tutorial];
			List<String> temp_list = new LinkedList<String>(
				 Arrays.asList(tutorial_init));
			// The last tutorial drops the fourth entry; the first drops the second and then the
			// first, removed in that order so the first index is still valid.
			if (MenuControl.prev_tutorial >= 44)
				temp_list.remove(3); // next tutorial
			else if (MenuControl.prev_tutorial == 0)
				temp_list.remove(1); // practice game
			if (MenuControl.prev_tutorial == 0)
				temp_list.remove(0); // Example
			tutorial_list = new String[temp_list.size()];
			temp_list.toArray(tutorial_list);
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setItems(tutorial_list, listen)
				.create();
			break;
		case 7:
			if (dialog_title == null)
				dialog_title = "Rotate and Mirror";
			dialog = new AlertDialog.Builder(this)
				.setTitle(dialog_title)
				.setItems(rotmir_list, listen)
				.create();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs on every show, so a reused dialog gets the latest text; which_dialog tells the
		// click listener which dialog answered.
		which_dialog = id;
        current_dialog = dialog;
		if (dialog_title != null)
			dialog.setTitle(dialog_title);
		if (dialog_mesg != null)
			((AlertDialog)dialog).setMessage(dialog_mesg);
		// Refills save_list, the array the save dialog's item list was built from, and notifies
		// the adapter so reused dialogs show current times; slots with time 0 read "Empty".
		if (id == 3 || id == 4) {
			StringBuffer tstr = new StringBuffer();
			for (int indx = 0; indx < 5; indx++) {
				if (MenuControl.saved_times[indx] == 0)
					save_list[indx] = "Empty";
				else {
					Native.FormatDateTime(tstr, MenuControl.saved_times[indx]);
					save_list[indx] = tstr.toString();
				}
			}
			ListView view = ((AlertDialog)dialog).getListView();
			ArrayAdapter<?> adapter = (ArrayAdapter<?>)view.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}
	
	// Action
	public void ClearDialog() {
		// Dismisses the tracked dialog, if any, and forgets it; a second call does nothing.
		if (current_dialog != null) {
		    current_dialog.dismiss();
		    current_dialog = null;
		}
	}
	
	//Action
	public void RunDialog(
	 int which, String title, String message) {
	    // Stores the text in the static fields before showDialog, which reads them in
	    // onCreateDialog or onPrepareDialog.
	    dialog_title = title;
	    dialog_mesg = message;
	    showDialog(which);
    }
	
	// Action
    public void StepTime() {
    	// Called on the timer thread; posts to the main handler so DoStepTime runs on the UI
    	// thread, and skips the tick while a menu pauses play.
    	Native.myHandler.post(new Runnable() {
		    @Override
			public void run() {
				// Executed by main thread
				if (!menu_paused)
		    		PlayControl.DoStepTime();
		    }
    	});
    }

    // Action:
	// The mechanism to draw the first 7 play buttons in colored-marking
	// Medusa mode that look considerably different.
	private static int ColorForMark(int mark) {
		// Marks 0, 1, 3, 4 and 6 map to color roles; any other mark falls to yellow.
		int role;
		switch (mark) {
		default:
		case 0:
			role = BoardView.CLR_YELLOW;
			break;
		case 6:
			role = BoardView.CLR_C_BACKGROUND;
			break;
		case 3:
			role = BoardView.CLR_PINK;
			break;
		case 1:
			role = BoardView.CLR_GREEN;
			break;
		case 4:
			role = BoardView.CLR_BLUE;
			break;
		}
		return BoardView.ColorForRole(role);
	}

	// Action
	public void ReLabelDigits() {
        int alphabet = BoardView.WhichAlphabet();
		// In medusa mode slots 0-6 show color swatches instead of digits; slots 2 and 5 are
		// skipped here because FlipColorPairs draws them as two-color pairs.
		if (Settings.manual_coloring && PlayControl.coloring_mode == 1) {
			//Medusa mode
			for (int indx = 0; indx < 7; indx++) {
				play_buttons[indx].setText("");
				if (indx == 2 || indx == 5)
					continue;
				BitmapDrawable bmd;
				byte buffer[] = ColorMark.MakeOneMark(ColorForMark(indx));
				// SDK 4 and later build the drawable through CallSDK4 with the resources; older
				// systems decode the bytes directly.
				if (Native.SDK >= 4)
					bmd = CallSDK4.MakeBitmapDrawable(buffer, PlayActivity.this.getResources());
				else
					bmd = new BitmapDrawable(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
				play_buttons[indx].setCompoundDrawablesWithIntrinsicBounds(null, bmd, null, null);
			}
			FlipColorPairs();
			play_buttons[7].setText(PlayControl.medusa_digit > 0 && !twoDPad ?
			 BoardView.alphabets[alphabet][PlayControl.medusa_digit-1] : "_");
			play_buttons[8].setText("X");
			play_buttons[9].setText("Digits");
		} else {
			//normal full size 1-9
			for (int indx = 0; indx < 9; indx++) {
				// Clears any swatch left from medusa mode so the digit text shows alone.
				play_buttons[indx].setText(BoardView.alphabets[alphabet][indx]);
            	play_buttons[indx].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			if (twoDPad) {
				for (int indx = 0; indx < 9; indx++)
					play_buttons[indx+18].setText(BoardView.alphabets[alphabet][indx]);
			}
			// With manual coloring the erase slot is the mode switch, showing "Off" in mode 2 and
			// "Color" otherwise.
			if (Settings.manual_coloring)
				if (PlayControl.coloring_mode == 2)
					play_buttons[9].setText("Off");
				else
					play_buttons[9].setText("Color");
			else
				play_buttons[9].setText("Erase");
		}
		// Sizing and padding depend on the labels just set, so they are redone every time.
		RePencilDigits();
	}

	// Action
	public void FlipColorPairs() {
		// Runs for i = 2 and i = 5; unflipped, slot 2 shows marks 0 then 1 and slot 5 marks 3 then
		// 4, and colorFlip swaps each pair.
		for (int i = 2; i <= 5; i+=3) {
			BitmapDrawable bmd;
			byte buffer[] = ColorMark.MakeTwoMark(
			 ColorForMark(i - (PlayControl.colorFlip? 1 : 2)),
			 ColorForMark(i - (PlayControl.colorFlip? 2 : 1)));
			if (Native.SDK >= 4)
				bmd = CallSDK4.MakeBitmapDrawable(buffer, PlayActivity.this.getResources());
			else
				bmd = new BitmapDrawable(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
        	play_buttons[i].setCompoundDrawablesWithIntrinsicBounds(null, bmd, null, null);
		}
	}
	
	// Action
	public void RePencilDigits() {
		// Older tablets size text as if the density were 150.
		int support_density = (isTablet && Native.SDK < 13) ? 150 : Native.screen_density;
		int padding;
		if (Settings.manual_coloring && PlayControl.coloring_mode == 1) {
			// Pushes the swatch down from the top; portrait phones also share leftover height,
			// e.g. height 1280, board 720, density 200, tall gives (1280-720-376)/7 = 26 extra on
			// a base of 18.
			padding = (isShort ? 6 : 9)*Native.screen_density/100;
			if (isTablet) {
				if (Native.screen_density < 150)
					padding += isLand ? 18 : 10;
				else
					padding += isLand ? 8 : 0;
			} else if (!isShort && !isLand) {
				padding +=
				 (Native.screen_height-boardWidth-(isTall? 188:160)*Native.screen_density/100)/7;
			}
			for (int indx = 0; indx < 7; indx++)
				play_buttons[indx].setPadding(0, padding, 0, 0);
			padding = (2*Native.screen_density)/100;
			int text_size = (isShort ? 24 : 28)*support_density/100;
			play_buttons[7].setPadding(0, 0, 0, padding);
			play_buttons[7].setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			play_buttons[8].setPadding(0, 0, 0, padding);
			play_buttons[8].setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		} else if (PlayControl.pencil_mode && !twoDPad) {
			// Pencil mode places each digit where it sits in a 3x3 cell: column 0 gets right
			// padding, column 2 left, row 0 bottom, row 2 top; e.g. digit 5 has none and stays
			// centered, and at density 200 the side padding is 30 and the vertical 20.
			int padding2 = (15*Native.screen_density)/100;
			int padding3 = (10*Native.screen_density)/100;
			int hp = 0;
			int vp = 0;
			for (int i = 0; i < 9; i++) {
	        	play_buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (16*support_density)/100);
				play_buttons[i].setPadding(hp==2 ? padding2 : 0, vp==2 ? padding3 : 0,
				 hp==0 ? padding2 : 0, vp==0 ? padding3 : 0);
				hp++;
				if (hp >= 3) {
					hp = 0;
					vp++;
				}
			}
		} else {
			int text_size = (isShort ? 24 : 28)*support_density/100;
			padding = (2*Native.screen_density)/100;
			for (int i = 0; i < 9; i++) {
				play_buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
				play_buttons[i].setPadding(0, 0, 0, padding);
			}
		}
		// The pad always uses the 3x3 pencil placement, whatever mode the main digits are in.
		if (twoDPad) {
			int padding2 = (15*Native.screen_density)/100;
			int padding3 = (10*Native.screen_density)/100;
			int hp = 0;
			int vp = 0;
			for (int i = 0; i < 9; i++) {
	        	play_buttons[i+18].setTextSize(TypedValue.COMPLEX_UNIT_PX, (16*support_density)/100);
				play_buttons[i+18].setPadding(hp==2 ? padding2 : 0, vp==2 ? padding3 : 0,
				 hp==0 ? padding2 : 0, vp==0 ? padding3 : 0);
				hp++;
				if (hp >= 3) {
					hp = 0;
					vp++;
				}
			}
		}
	}

	// Action:
	public void ColorPlayButton(int which, int color) {
		Button button = play_buttons[which];
		int draw;
		// Color 0 normal, 1 highlight, 2 inactive, 3 disabled; other values are treated as normal.
		switch (color) {
		default:
		case 0: // BUTTON_NORMAL
			draw = R.drawable.playbutton;
			break;
		case 1: // BUTTON_HIGHLIGHT
			draw = R.drawable.playbutton_green;
			// With the pad in pencil mode the highlight belongs on the pad button, so the main
			// digit shows normal, or yellow when PF.digit_used reports 9 or more for the active
			// digit.
			if (twoDPad &&  which < 9 && PlayControl.pencil_mode &&
			 !(Settings.manual_coloring &&
			 (PlayControl.coloring_mode == 1)))
				// overhead for pencil mode
				if (PF.digit_used[PlayControl.active_digit-1] >= 9 &&
				 PlayControl.coloring_mode != 1)
					draw = R.drawable.playbutton_yellow; // like inactive color
				else
					draw = R.drawable.playbutton;
			break;
		case 2: // BUTTON_INACTIVE
			draw = R.drawable.playbutton_yellow;
			break;
		case 3: // BUTTON_DISABLE
			draw = R.drawable.play_button_disable;
			break;
		}
		button.setBackgroundResource(draw);
		// Slots 9-17 take no padding; medusa slots 0-6 repeat the swatch padding from
		// RePencilDigits.
		if (which >= 9 && which < 18)
			button.setPadding(0, 0, 0, 0);
		else if (Settings.manual_coloring &&
		 PlayControl.coloring_mode == 1 && which < 18) {
			if (which < 7) {
				int padding = (isShort ? 6 : 9)*Native.screen_density/100;
				if (isTablet) {
					if (Native.screen_density < 150)
						padding += isLand ? 18 : 10;
					else
						padding += isLand ? 8 : 0;
				} else if (!isShort && !isLand) {
					padding +=
					 (Native.screen_height-boardWidth-(isTall? 188:160)*Native.screen_density/100)/7;
				}
				play_buttons[which].setPadding(0, padding, 0, 0);
			} else
				play_buttons[which].setPadding(0, 0, 0, (2*Native.screen_density)/100);
		} else {
			// Pad buttons always use pencil placement; main digits do only in pencil mode without
			// the pad.
			boolean pencil = twoDPad? (which >= 18) : PlayControl.pencil_mode;
			if (pencil) {
				int row, col;
				if (which >= 18) {
					row = (which-18) / 3;
					col = (which-18) % 3;
				} else {
					row = which / 3;
					col = which % 3;
				}
				int padding1 = (15*Native.screen_density)/100;
				int padding2 = (10*Native.screen_density)/100;
				button.setPadding(col==2 ? padding1 : 0, row==2 ? padding2 : 0,
				 col==0 ? padding1 : 0, row==0 ? padding2 : 0);
			} else {
				button.setPadding(0, 0, 0, (2*Native.screen_density)/100);
			}
		}
		button.setTextColor(color == 3 ? Color.GRAY : Color.BLACK);
		// Disabled buttons lose focus so key navigation skips them.
		button.setFocusable(color != 3);
		// Mirrors a main digit's state to its pad button (which+18): in medusa mode by the medusa
		// digit, otherwise highlighted only in pencil mode; the mirrored call has which of 18 or
		// more, so it goes no deeper.
		if (twoDPad && which < 9) {
			if (Settings.manual_coloring && PlayControl.coloring_mode == 1)
				ColorPlayButton(which+18, PlayControl.medusa_digit == which+1 ? 1 : 0);
			else
				ColorPlayButton(which+18, PlayControl.pencil_mode && color == 1 ? 1 : 0);
		}
	}
	
	// Action
	public void TitlePlayButton(int which, String title) {
		Button button = play_buttons[which];
		button.setText(title);
		// Digit slots keep the small bottom padding; other slots get none.
		int padding = (which < 9) ? (2*Native.screen_density)/100 : 0;
		button.setPadding(0, 0, 0, padding);
	}
	
	// Action:
	public void ShowTime(String time_text) {
		myTexts[0].setText(time_text);
	    if (isTall)
		    myTexts[2].setText(time_text);
	}
	
	// Action:
	public void ShowDifficulty(String diff_text) {
		myTexts[1].setText(diff_text);
	}

	// Action:
	public void ShowHintText(String new_text) {
	    // Font size and margins follow the screen class: large on low-density tall tablets, small
	    // on short screens, medium in landscape, and largest otherwise.
	    String doc = ("<HTML><HEAD><STYLE type=\"text/css\" media=\"all\">Body {" +
	     "font-family: Arial;background-color: #E4E4E4;color: #000000;" +
	     (isTablet && isTallTablet && Native.screen_density <= 100 ?
	     "font-size: 24px;line-height: 28px;" :
	     isShort ?
	     "font-size: 13px;line-height: 16px;" :
	     isLand ?
	     "font-size: 15px;line-height: 18px;" :
	     "font-size: 17px;line-height: 21px;")
	     + (isShort && isLand ?
	     "margin: 1px 2px 0px 2px;" :
	     "margin: 1px 5px 0px 5px;") + '}')
	     + "</STYLE></HEAD><BODY>"
	     + new_text
	     + "</BODY></HTML>";
	    // The hint HTML is loaded with a fixed base URL, so any relative links in the hint text
	    // resolve against it.
	    hint_text.loadDataWithBaseURL("http://www.puzzle-app.example/",
	     doc, "text/html", "utf-8", null);
	}

	// Action:
	public void ShowHintPane(boolean showHintPane) {
		// The hint pane and the digit pane swap places, so exactly one of them is visible.
		hint_pane.setVisibility(showHintPane? View.VISIBLE : View.GONE);
		digit_pane.setVisibility(!showHintPane? View.VISIBLE : View.GONE);
	}
	
	// Action:
	public void ShowRedoButton(boolean showRedoButton) {
		// the redo button shares its space with other controls unless on a portrait tablet
		if (!isTablet || isLand) {
			// On short portrait phones the redo button takes the erase slot; elsewhere it replaces
			// the labels.
			play_buttons[13].setVisibility(
			 showRedoButton? View.VISIBLE : View.GONE);
			if (isShort && !isLand)
				play_buttons[9].setVisibility(!showRedoButton? View.VISIBLE : View.GONE);
			else
				labels.setVisibility(!showRedoButton? View.VISIBLE : View.GONE);
		}
	}
	
	// Action
	public void FocusButton(int which) {
		// The index uses the same slot numbering as play_buttons; slots 18-26 exist only with the
		// pad.
		play_buttons[which].requestFocus();
	}

}
