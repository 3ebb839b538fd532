/*
 * Draws a 9x9 puzzle board as an Android View and turns key, trackball and touch input into calls
 * on PlayControl. SetParent must run before SetWidth: it stores the single live view in the static
 * board_view, and Setup, reached through SetWidth, reads that view's layout params while it picks
 * a pixel layout (CellPixels, topLeft, fScale) from a fixed list of widths. onDraw then walks
 * every cell inside the clip rect and paints its background, Medusa sub-squares, and either its
 * placed digit or its pencil marks, using values read from PF, PlayControl and Settings. Static
 * helpers such as DrawCell, FocusCell and ShowTime let other code redraw cells or update the
 * PlayActivity without holding the view; they do nothing once onDetachedFromWindow has cleared
 * board_view.
 */
package com.branotra.branotra;

import DorlaVio.PF;
import DorlaVio.PlayControl;
import DorlaVio.Settings;
import DorlaVio.Tables;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Much of the layout and input state is static (CellPixels, topLeft, focus_cell, board_view), so
 * every BoardView instance shares it, and the last one set up decides the geometry for all of
 * them.
 */
public class BoardView
extends View
{
	/**
	 * The activity that receives the forwarded ShowTime, hint, button and FocusButton calls. It is
	 * set together with board_view in SetParent.
	 */
	public PlayActivity play;
	/**
	 * Colour roles. Role n picks row n-1 of board_colors, both here and in ColorForRole, so
	 * CLR_DEFAULT (0) has no row and is only used inside onDraw to mean "no highlight chosen yet".
	 */
	public static final int CLR_DEFAULT =      0x00;
	public static final int CLR_C_BACKGROUND = 0x01;
	public static final int CLR_M_BACKGROUND = 0x02;
	public static final int CLR_DIGIT =        0x03;
	public static final int CLR_CLUE =         0x04;
	public static final int CLR_MISTAKE =      0x05;
	public static final int CLR_YELLOW =       0x06;
	public static final int CLR_PINK =         0x07;
	public static final int CLR_GREEN =        0x08;
	public static final int CLR_BLUE =         0x09;
	/**
	 * Glyph sets for digits 1 to 9, one row per set. Row 0 is plain digits and row 5 runs in
	 * reverse. WhichAlphabet and onDraw pick the row from Settings.digit_font, and each row is
	 * indexed by a 0-based digit.
	 */
	public static final String[][] alphabets =
		{{"1","2","3","4","5","6","7","8","9"},
		 {"A","B","C","D","E","F","G","H","I"},
		 {"\u4e00","\u4e8c","\u4e09","\u56db","\u4e94","\u516d","\u4e03","\u516b","\u4e5d"},
		 {"\u58F9","\u8D30","\u53C1","\u8086","\u4F0D","\u9646","\u67D2","\u634C","\u7396"},
			// Traditional Chinese.
		 {"\u58F9","\u8CB3","\u53C4","\u8086","\u4F0D","\u9678","\u67D2","\u634C","\u7396"},
		 {"9","8","7","6","5","4","3","2","1"}};
	/**
	 * Pixel offset of each row's or column's first cell, one table per board width. The same table
	 * serves both axes. In the 320 table the cells are 34 px, and the step is 35 within a 3-cell
	 * block and 37 across a block edge (71 to 108), so block edges get a wider gap.
	 */
	private static final int[] topLeftL = {   1,  27,  53,  81, 107, 133, 161, 187, 213};
	private static final int[] topLeftN = {   1,  36,  71, 108, 143, 178, 215, 250, 285};
	private static final int[] topLeftY = {   2,  41,  80, 122, 161, 200, 242, 281, 320};
	private static final int[] topLeftH = {   0,  53, 106, 161, 214, 267, 322, 375, 428};
	private static final int[] topLeftF = {   2,  61, 120, 182, 241, 300, 362, 421, 480};
	private static final int[] topLeftG = {   0,  64, 128, 195, 259, 323, 390, 454, 518};
	private static final int[] topLeftT = {   1,  67, 133, 202, 268, 334, 403, 469, 535};
	private static final int[] topLeftX = {   2,  81, 160, 243, 322, 401, 484, 563, 642};
	private static final int[] topLeftV = {   0,  94, 188, 286, 380, 474, 572, 666, 760};
	/**
	 * Pixel size of the board as chosen by Setup. The two values are swapped in landscape, and
	 * onDraw fills exactly this area with black.
	 */
	private int board_height, board_width;
	/**
	 * Touch-down point. onTouchEvent keeps it until the matching ACTION_UP.
	 */
	private int startX, startY;
	private boolean isLand;
	/**
	 * Side of one square cell in pixels. It is static because the static topLeft and the drawing
	 * and hit-test code all rely on it.
	 */
	private static int CellPixels;
	/**
	 * Size, gap and extra inset of the 3x3 Medusa sub-squares inside a cell. For the 320 layout
	 * (10, 1, 0), sub-column 2 spans topLeft+23 to topLeft+33, which fits in the 34 px cell.
	 */
	private int SubPixels;
	private int SubBorder,SubExtra;
	/**
	 * Multiplier applied to every text size and text or mark offset in onDraw. Those offsets are
	 * written for the 320 layout, so 1.0 is 320 px and 2.0 is 640 px.
	 */
	private float fScale;
	private static final int CellPixelsL = 25;
	private static final int CellPixelsN = 34;
	private static final int CellPixelsY = 38;
	private static final int CellPixelsH = 52;
	private static final int CellPixelsF = 57;
	private static final int CellPixelsG = 62;
	private static final int CellPixelsT = 64;
	private static final int CellPixelsX = 77;
	private static final int CellPixelsV = 91;
	/**
	 * Working copy of the chosen topLeft table, possibly multiplied. It is filled by Setup and
	 * read by drawing, hit-testing and focus code.
	 */
	private static int[] topLeft = new int[9];
	/**
	 * Paints: paintD draws placed digits; paint12, paint356 and paint4 draw compact pencil text
	 * for 1–2, 3 or 5–6, and 4 candidates; paint9 draws cell backgrounds, sub-squares and
	 * grid-style marks.
	 */
	private Paint paintD = new Paint ();
	private Paint paint12 = new Paint ();
	private Paint paint356 = new Paint ();
	private Paint paint4 = new Paint ();
	private Paint paint9 = new Paint ();
	/**
	 * One row per colour role 1 to 9 (CLR_C_BACKGROUND to CLR_BLUE) and one column per
	 * Settings.color_scheme value 0 to 6. Values are packed ARGB ints.
	 */
	private static final int[][] board_colors =
		{{-1, -5524023, -6694177, -13421773, -3600382, -1, -1133069},
		 {-1118482, -7629142, -16468284, -11184811, -39414, -1118482, -986938},
		 {-16777216, -13617856, -11721728, -1, -16777216, -16776995, -15066715},
		 {-16776961, -526085, -12116763, -526567, -65794, -16777216, -8387254},
		 {-2293760, -2408384, -2293760, -7058465, -256, -2293760, -16776987},
		 {-154, -6539582, -659241, -1352192, -9290020, -154, -3376855},
		 {-407609, -8224039, -2536372, -5046272, -2509950, -407609, -6710785},
		 {-10031514, -12605848, -15030774, -15823858, -15551726, -10031514, -15346546},
		 {-2829057, -1396771, -9211792, -12763700, -8289923, -2829057, -990160}};
	/**
	 * The one attached view, used by the static forwarders. It is null before SetParent and after
	 * detach, and in both cases those calls are skipped.
	 */
	private static BoardView board_view = null;
	/**
	 * Trackball remainder. It holds the fraction of a cell not yet moved and the time of the last
	 * event; it is cleared after a 500 ms gap and on focus gain.
	 */
	private static float res_x = 0, res_y = 0;
	private static long res_time = 0;
	/**
	 * True while the hint pane is shown. In that state taps on the board are ignored and the view
	 * is not focusable.
	 */
	private static boolean hints_shown = false;
	/**
	 * Cell index 0 to 80 with keyboard or trackball focus, or -1 for none.
	 */
	private static byte focus_cell;
	/**
	 * Scratch list of candidate digits for one cell, refilled for each cell in onDraw's compact
	 * pencil style.
	 */
	private static byte[] digit_list = new byte[9];

	public BoardView (Context context)
	{
		super (context);
	}
	public BoardView (Context context,AttributeSet attrs)
	{
		super (context,attrs);
	}
	/**
	 * Picks a layout for the width stored in board_width. It sets CellPixels, topLeft, fScale, the
	 * sub-square sizes and the final board size, then writes them into board_view's layout params.
	 * This reads board_view, so SetParent must already have run.
	 */
	private void Setup ()
	{
		// Supported widths in ascending order. The binary search below needs this order, and each
		// value must have a case in the switch or it falls to the 320 layout.
		int[] rezList = {240,320,360,480,540,579,600,638,640,720,851,960,1080,1200,1280,1440,1600,1920,2560};
		isLand = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// A new layout starts with no hint pane and no focused cell.
		hints_shown = false;
		focus_cell = -1;

		// Find the largest listed width that fits the available width.
		int lowBound = 0;
		// Invariant: rezList[lowBound] <= board_width, or lowBound is 0, and highBound is past the
		// match. For width 1000: indx 9 (720) moves low to 9, indx 14 (1280) moves high to 14,
		// indx 11 (960) moves low to 11, indx 12 (1080) moves high to 12, so the choice is 960. A
		// width below 240 stays at index 0.
		int highBound = rezList.length;
		int indx;
		do {
			indx = (lowBound+highBound) / 2;
			if (board_width >= rezList[indx]) lowBound = indx; else highBound = indx;
		} while (highBound > lowBound+1);
		// Each case either copies a base table or multiplies it by 2, 3, 4 or 5, so one set of
		// offsets serves several widths. 638 shares the 640 layout.
		switch (rezList[lowBound]) {
			case 240:
				CellPixels = CellPixelsL;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftL[indx];
				fScale = 0.75f;
				  SubPixels = 7;
				  SubBorder = 1;
				  SubExtra = 0;
				board_width = 240;
				board_height = 242;
				break;
			case 320:
			default:
				CellPixels = CellPixelsN;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftN[indx];
				fScale = 1.0f;
				  SubPixels = 10;
				  SubBorder = 1;
				  SubExtra = 0;
				board_width = 320;
				board_height = 322;
				break;
			case 360:
				CellPixels = CellPixelsY;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftY[indx];
				fScale = 1.125f;
				  SubPixels = 11;
				  SubBorder = 1;
				  SubExtra = 1;
				board_width = 360;
				board_height = 362;
				break;
			case 480:
				CellPixels = CellPixelsH;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftH[indx];
				fScale = 1.5f;
				  SubPixels = 14;
				  SubBorder = 2;
				  SubExtra = 1;
				board_width = 480;
				board_height = 483;
				break;
			case 540:
				CellPixels = CellPixelsF;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftF[indx];
				fScale = 1.6875f;
				  SubPixels = 16;
				  SubBorder = 2;
				  SubExtra = 1;
				board_width = 540;
				board_height = 542;
				break;
			case 579:
				CellPixels = CellPixelsG;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftG[indx];
				fScale = 1.8235f;
				  SubPixels = 17;
				  SubBorder = 2;
				  SubExtra = 1;
				board_width = 579;
				board_height = 581;
				break;
			case 600:
				CellPixels = CellPixelsT;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftT[indx];
				fScale = 1.875f;
				  SubPixels = 18;
				  SubBorder = 2;
				  SubExtra = 1;
				board_width = 600;
				board_height = 601;
				break;
			case 638:
			case 640:
				CellPixels = CellPixelsN*2;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftN[indx]*2;
				fScale = 2.0f;
				  SubPixels = 20;
				  SubBorder = 2;
				  SubExtra = 0;
				board_width = 640;
				board_height = 644;
				break;
			case 720:
				CellPixels = CellPixelsX;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftX[indx];
				fScale = 2.25f;
				  SubPixels = 23;
				  SubBorder = 2;
				  SubExtra = 0;
				board_width = 720;
				board_height = 724;
				break;
			case 851:
				CellPixels = CellPixelsV;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftV[indx];
				fScale = 2.659f;
				  SubPixels = 27;
				  SubBorder = 2;
				  SubExtra = 1;
				board_width = 851;
				board_height = 856;
				break;
			case 960:
				CellPixels = CellPixelsH*2;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftH[indx]*2;
				fScale = 3.0f;
				  SubPixels = 28;
				  SubBorder = 4;
				  SubExtra = 2;
				board_width = 960;
				board_height = 966;
				break;
			case 1080:
				CellPixels = CellPixelsF*2;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftF[indx]*2;
				fScale = 3.375f;
				  SubPixels = 32;
				  SubBorder = 4;
				  SubExtra = 2;
				board_width = 1080;
				board_height = 1084;
				break;
			case 1200:
				CellPixels = CellPixelsT*2;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftT[indx]*2;
				fScale = 3.75f;
				  SubPixels = 36;
				  SubBorder = 4;
				  SubExtra = 2;
				board_width = 1200;
				board_height = 1202;
				break;
			case 1280:
				CellPixels = CellPixelsN*4;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftN[indx]*4;
				fScale = 4.0f;
				  SubPixels = 40;
				  SubBorder = 4;
				  SubExtra = 0;
				board_width = 1280;
				board_height = 1288;
				break;
			case 1440:
				CellPixels = CellPixelsX*2;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftX[indx]*2;
				fScale = 4.5f;
				  SubPixels = 46;
				  SubBorder = 4;
				  SubExtra = 0;
				board_width = 1440;
				board_height = 1448;
				break;
			case 1600:
				CellPixels = CellPixelsN*5;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftN[indx]*5;
				fScale = 5.0f;
				  SubPixels = 50;
				  SubBorder = 5;
				  SubExtra = 0;
				board_width = 1600;
				board_height = 1610;
				break;
			case 1920:
				CellPixels = CellPixelsH*4;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftH[indx]*4;
				fScale = 6.0f;
				  SubPixels = 56;
				  SubBorder = 8;
				  SubExtra = 4;
				board_width = 1920;
				board_height = 1932;
				break;
			case 2560:
				CellPixels = CellPixelsV*3;
				for (indx=0; indx<9; indx++)
					topLeft[indx] = topLeftV[indx]*3;
				fScale = 7.9769998f;
				  SubPixels = 81;
				  SubBorder = 6;
				  SubExtra = 3;
				// 3 × 851 = 2553, so this layout is a little narrower than 2560.
				board_width = 2553;
				board_height = 2568;
				break;
		}
		// In landscape the height and width are swapped, and the arrow-key and trackball wrap
		// rules change with it.
		if (isLand)
		{
			indx = board_height;
			board_height = board_width;
			board_width = indx;
		}
		
		// The new size is written into the existing params object only; this method does not call
		// setLayoutParams.
		ViewGroup.LayoutParams params = board_view.getLayoutParams ();
		  params.width = board_width;
		  params.height = board_height;
	}
	@Override
	protected void onDetachedFromWindow ()
	{
		// Clearing board_view after the focus turns every static forwarder into a no-op for this
		// view from here on.
		focus_cell = -1;
		board_view = null;
		Native.FlushSound ();
		super.onDetachedFromWindow ();
	}
	  
   /**
    * Must be called before SetWidth, because Setup reads board_view.
    */
   public void SetParent(PlayActivity parent) {
		play = parent;
		board_view = this;
   }
   /**
    * Stores the available width, then computes the layout from it.
    */
   public void SetWidth(int width) {
		board_width = width;
		Setup ();
   }
	private void DigitKey (int value)
	{
		// focus_cell may be -1 here; PlayControl.KeyboardDigit receives it as is.
		PlayControl.KeyboardDigit ((byte)value,focus_cell);
	}
	@Override
	public boolean onKeyDown (int keyCode,KeyEvent event)
	{
		boolean retval = true;
		
		// While paused, the key is consumed and only unpauses, and the full redraw replaces the
		// "Paused" text.
		if (PlayActivity.menu_paused)
		{
			// Any key just ends the pause.
			PlayActivity.menu_paused = false;
			DrawCell ((byte)-1);
		}
		else switch (keyCode)
		{
			// Two keys per digit: the number row and the matching letter on the top letter row (Q
			// for 1 … O for 9). 0, P, X and Delete all send 10.
			case KeyEvent.KEYCODE_0 :
			case KeyEvent.KEYCODE_P :
			case KeyEvent.KEYCODE_X :
			case KeyEvent.KEYCODE_DEL :
				DigitKey (10);  break;
			case KeyEvent.KEYCODE_1 :
			case KeyEvent.KEYCODE_Q :
				DigitKey (1);  break;
			case KeyEvent.KEYCODE_2 :
			case KeyEvent.KEYCODE_W :
				DigitKey (2);  break;
			case KeyEvent.KEYCODE_3 :
			case KeyEvent.KEYCODE_E :
				DigitKey (3);  break;
			case KeyEvent.KEYCODE_4 :
			case KeyEvent.KEYCODE_R :
				DigitKey (4);  break;
			case KeyEvent.KEYCODE_5 :
			case KeyEvent.KEYCODE_T :
				DigitKey (5);  break;
			case KeyEvent.KEYCODE_6 :
			case KeyEvent.KEYCODE_Y :
				DigitKey (6);  break;
			case KeyEvent.KEYCODE_7 :
			case KeyEvent.KEYCODE_U :
				DigitKey (7);  break;
			case KeyEvent.KEYCODE_8 :
			case KeyEvent.KEYCODE_I :
				DigitKey (8);  break;
			case KeyEvent.KEYCODE_9 :
			case KeyEvent.KEYCODE_O :
				DigitKey (9);  break;
			case KeyEvent.KEYCODE_DPAD_UP :
			{
				// With no focus, Up starts at 76 (bottom row, middle column) and Down at 4 (top
				// row, middle). In landscape they wrap top to bottom; in portrait they return
				// false at the edge so focus can move to another view.
				int tcell = focus_cell < 0 ? 76 : focus_cell - 9;
				if (tcell < 0)
					if (isLand) tcell += 81;
					else retval = false;
				if (retval) FocusCell (tcell);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN :
			{
				int tcell = focus_cell < 0 ? 4 : focus_cell + 9;
				if (tcell >= 81)
					if (isLand) tcell -= 81;
					else retval = false;
				if (retval) FocusCell (tcell);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT :
			{
				// With no focus, Left starts at 44 and Right at 36, the ends of the middle row, and
				// neither wraps. Java's % is negative for -1, so tcell < 0 catches moving left from
				// cell 0. In portrait, left and right wrap within the row (0 goes to 8, and 8 goes
				// to 0); in landscape they return false at the edge.
				int tcell = focus_cell < 0 ? 44 : focus_cell - 1;
				if (focus_cell >= 0 && (tcell < 0 || tcell%9 == 8))
					if (isLand) retval = false; else tcell += 9;
				if (retval) FocusCell (tcell);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT :
			{
				int tcell = focus_cell < 0 ? 36 : focus_cell + 1;
				if (focus_cell >= 0 && tcell%9 == 0)
					if (isLand) retval = false; else tcell -= 9;
				if (retval) FocusCell (tcell);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER :
			case KeyEvent.KEYCODE_ENTER :
				// Enter with no focused cell is not consumed. After the action, select mode 2
				// moves focus to button 4 of the activity.
				if (focus_cell < 0) retval = false; else
				{
					PlayControl.DoCellAction (focus_cell);
					if (PlayControl.select_mode == 2 && play != null) play.FocusButton (4);
				}
				break;
			case KeyEvent.KEYCODE_SPACE :
				// Space runs PlayControl.DoPencilAction whether or not a cell has focus.
				PlayControl.DoPencilAction ();
				break;
			default :
				retval = super.onKeyDown (keyCode,event);
				break;
		}
		return retval;
	}
	@Override
	public boolean onTrackballEvent (MotionEvent event)
	{
		float dx,dy;
		int col_move,row_move;
		int row_value,col_value;
		boolean retval;
		long event_time;
		
		// A trackball event with no focused cell returns false, so the system can move focus
		// elsewhere.
		if (PlayActivity.menu_paused)
		{
			PlayActivity.menu_paused = false;
			DrawCell ((byte)-1);
			retval = true;
		}
		else if (focus_cell < 0) retval = false;
		else
		{
			// Carry the fractional movement over to events that follow closely.
			event_time = event.getEventTime ();
			// Each axis moves 0.75 of the reported motion, and the rounded part becomes whole
			// cells. For example, res_x 0.3 plus 0.75 × 0.8 gives 0.9, which rounds to 1 cell and
			// leaves -0.1 for the next event.
			if (event_time-res_time > 500) res_x = res_y = 0;
			res_time = event_time;
			
			dx = res_x+(float)(0.75*event.getX ());
			dy = res_y+(float)(0.75*event.getY ());
			col_move = Math.round (dx);
			row_move = Math.round (dy);
			res_x = dx-col_move;
			res_y = dy-row_move;
			
			// Moving on past the far edge lets focus leave the board.
			row_value = Tables.TRow (focus_cell);
			col_value = Tables.TCol (focus_cell);
			// Landscape leaves through the right edge (column 8, moving right, no row change);
			// portrait leaves through the bottom (row 8, moving down, no column change). In that
			// case false is returned and focus is unchanged.
			if (isLand ? (col_value == 8 &&
						  row_move == 0 &&
						  col_move >= 0 &&
						  dx > 0) :
						 (row_value == 8 &&
						  col_move == 0 &&
						  row_move >= 0 &&
						  dy > 0) )
				retval = false;
			else
			{
				row_value += row_move;
				col_value += col_move;
				
				// Clamp across the board, wrap along it.
				if (isLand)
				{
					if (col_value < 0) col_value = 0;
					if (col_value >= 9) col_value = 8;
					// Moves beyond ±90 are pinned to an edge before the loops bring the value into
					// 0 to 8, which keeps those loops short.
					if (row_value < -90) row_value = 8;
					for (;row_value<0;row_value+=9) ;
					if (row_value > 90) row_value = 0;
					for (;row_value>=9;row_value-=9) ;
				}
				else
				{
					if (row_value < 0) row_value = 0;
					if (row_value >= 9) row_value = 8;
					if (col_value < -90) col_value = 8;
					for (;col_value<0;col_value+=9) ;
					if (col_value > 90) col_value = 0;
					for (;col_value>=9;col_value-=9) ;
				}
				FocusCell (Tables.TRCToCell ((byte)row_value,(byte)col_value));
				retval = true;
			}
		}
		return retval;
	}
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		int middleX,middleY;
		int endX,endY;
		byte start_cell,center_cell,end_cell;
		  
		float x = event.getX ();
		float y = event.getY ();
		switch (event.getAction ())
		{
			case MotionEvent.ACTION_DOWN:
				// Only DOWN and UP matter. Every event is consumed so that the UP arrives after
				// the DOWN.
				startX = Math.round (x);
				startY = Math.round (y);
				break;
				
			case MotionEvent.ACTION_UP :
				if (PlayActivity.menu_paused)
				{
					PlayActivity.menu_paused = false;
					DrawCell ((byte)-1);
				}
				else
				{
					endX = Math.round (x);
					endY = Math.round (y);
					// The cell under the midpoint of the drag is the candidate. It is accepted
					// when the start or the end also lies in it, so a tap (start = middle = end)
					// selects its cell, and a drag that begins on one cell and ends on another
					// selects nothing.
					middleX = (startX+endX)/2;
					middleY = (startY+endY)/2;
					// FigureCell gives -1 for points on gaps or off the board, so center_cell >= 0
					// rules those out.
					start_cell = FigureCell (startX,startY);
					center_cell = FigureCell (middleX,middleY);
					end_cell = FigureCell (endX,endY);
					if (!hints_shown)  // ignore if hint pane is up.
					{
						// A single tap hits both start and middle points
						//	to give intended selection.
						// Also allow a drag that dwells on the middle and
						//	slides off the other end.
						if (center_cell >= 0 &&
							(start_cell == center_cell ||
							 center_cell == end_cell))
						{
							FocusCell (-1);  // Turn off old focus.
							PlayControl.DoCellAction (center_cell);
						}
					}
				}
				break;
		}
		return true;
	}
	@Override
	protected void onFocusChanged(boolean gainFocus,int direction, Rect previously)
	{
		int middleX,middleY,middle_line;
		  
		super.onFocusChanged(gainFocus, direction, previously);
		// In touch mode focus is never shown on a cell.
		if (!gainFocus || isInTouchMode())
			FocusCell (-1);
		else
		{
			if (previously != null &&
				(direction == FOCUS_UP || direction == FOCUS_DOWN))
			{
				// Pick the column under the centre of the previous view.
				middleX = (previously.left+previously.right)/2;
				// Finds the first column whose right edge lies past middleX; anything beyond the
				// board falls back to column 4. The row is the bottom one (72 + column) for
				// FOCUS_UP and the top one for FOCUS_DOWN.
				for (middle_line=0; middle_line<9; middle_line++)
					if (middleX < topLeft[middle_line]+CellPixels) break;
				if (middle_line >= 9) middle_line = 4;
				FocusCell ((direction == FOCUS_UP ? 72 : 0)+middle_line);
			}
			else if (previously != null &&
				(direction == FOCUS_LEFT || direction == FOCUS_RIGHT))
			{
				// Pick the row beside the centre of the previous view.
				middleY = (previously.top+previously.bottom)/2;
				for (middle_line=0; middle_line<9; middle_line++)
					if (middleY < topLeft[middle_line]+CellPixels) break;
				if (middle_line >= 9) middle_line = 4;
				// The column is the rightmost one (row×9 + 8) for FOCUS_LEFT and the leftmost one
				// for FOCUS_RIGHT.
				FocusCell ((direction == FOCUS_LEFT ? 8 : 0)+middle_line*9);
			}
			else
			{
				// Otherwise use most recent active.
				FocusCell (PlayControl.active_cell);
			}
			// Clears the trackball remainder so movement from an older session does not carry
			// over.
			res_y = res_x = 0;
		}
	}
	@Override
	public void getFocusedRect (Rect r) 	{

		// An empty rect tells the system there is no focused cell to scroll to.
		if (focus_cell < 0) r.set (0,0,0,0);
		else
		{
			int row = Tables.TRow (focus_cell);
			int col = Tables.TCol (focus_cell);
			r.set (topLeft[col],topLeft[row],
					topLeft[col]+CellPixels,topLeft[row]+CellPixels);
		}
	}
	/**
	 * Redraws the old focused cell before the change and the new one after it, so both show the
	 * right background. A negative value only clears focus.
	 */
	public static void FocusCell (int tcell)
	{
		if (focus_cell >= 0) DrawCell (focus_cell);
		// The cast to byte is exact because cells are 0 to 80 and -1.
		focus_cell = (byte)tcell;
		if (focus_cell >= 0) DrawCell (focus_cell);
	}
	static public int ColorForRole (int active_role)
	{
		// active_role runs from 1 to 9 (CLR_C_BACKGROUND to CLR_BLUE); 0 would index row -1.
		return board_colors[active_role-1][Settings.color_scheme];
	}
	public static int WhichAlphabet ()
	{
		// Font 1, font 2 and any unlisted value use row 0, the plain digits. These values match
		// the which_alphabet choices in onDraw.
		switch (Settings.digit_font)
		{
			default :
			case 1 :
			case 2 :
			  return 0;
			case 3 :
			  return 2;
			case 4 :
			  return 3;
			case 5 :
			  return 1;
			case 6 :
			  return 5;
		}
	}

	@Override
	protected void onDraw (Canvas canvas)
	{
		Rect clip_rect = new Rect ();
		short tpencil;
		byte row_value,col_value;
		byte cell_value;
		int indx;
		int color;
		short omask,mask;
		long mmask;
		int sub_row,sub_col;
		int sub_value;
		byte len = 0;
		short active_mask;
		String tstr;

		super.onDraw(canvas);
		
		paint9.setColor (Color.BLACK);
		// The black fill also shows through the gaps between cells as grid lines. It covers the
		// whole board even when only part is redrawn.
		canvas.drawRect (0,0,board_width,board_height,paint9);
		if (PlayActivity.menu_paused)
		{
			paintD.setTextSize (34*fScale);
			paintD.setTypeface (Typeface.DEFAULT);
			paintD.setColor (Color.WHITE);
			// Text size and position scale from the 320 layout, e.g. 34 × 1.5 = 51 px at 480.
			canvas.drawText ("Paused",102*fScale,80*fScale,paintD);
		}
		else
		{
			// Only cells that meet the clip rect are painted. With no clip, the whole board is
			// painted.
			if (!canvas.getClipBounds (clip_rect))
					clip_rect.set (0,0,board_width,board_height);
			// Bit (active_digit - 1) marks the digit to highlight, e.g. digit 3 gives mask 4. It
			// is 0 when neither highlight setting is on, and then no yellow or pink matching can
			// occur.
			active_mask = (!Settings.show_highlight && !PlayControl.board_highlights)
				? 0 : (short)(1<<(PlayControl.active_digit-1));
			paintD.setAntiAlias (true);
			boolean big_pencil = false;
			int which_alphabet;
			float digit_x,digit_y;
			// Fonts 3 and 4 use smaller, left-shifted digits and the smaller "big_pencil" pencil
			// sizes.
			switch (Settings.digit_font)
			{
				case 1 :
					which_alphabet = 0;
					digit_x = 8*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (34*fScale);
					paintD.setTypeface (Typeface.DEFAULT_BOLD);
					break;
				case 2 :
					which_alphabet = 0;
					digit_x = 8*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (34*fScale);
					paintD.setTypeface (Typeface.SERIF);
					break;
				case 3 :
					big_pencil = true;
					which_alphabet = 2;
					digit_x = 1*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (32*fScale);
					paintD.setTypeface (Typeface.DEFAULT);
					break;
				case 4 :
					big_pencil = true;
					which_alphabet = 3;
					digit_x = 1*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (32*fScale);
					paintD.setTypeface (Typeface.DEFAULT);
					break;
				case 5 :
					which_alphabet = 1;
					digit_x = 8*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (34*fScale);
					paintD.setTypeface (Typeface.DEFAULT);
					break;
				case 6 :
					which_alphabet = 5;
					digit_x = 8*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (34*fScale);
					paintD.setTypeface (Typeface.DEFAULT);
					break;
				default :
					which_alphabet = 0;
					digit_x = 8*fScale;
					digit_y = 29*fScale;
					paintD.setTextSize (34*fScale);
					paintD.setTypeface (Typeface.DEFAULT);
					break;
			}
			// These three paints are only set up for the compact style 0. display_style 0 is only
			// reached when Settings.pencil_marks is 0, so they are never used unset.
			if (Settings.pencil_marks == 0)
			{
				color = board_colors[CLR_DIGIT-1][Settings.color_scheme];
				paint12.setTypeface (Typeface.DEFAULT);
				paint12.setAntiAlias (true);
				paint12.setTextSize ((big_pencil ? 16 : 22)*fScale);
				paint12.setColor (color);
				paint356.setTypeface (Typeface.DEFAULT);
				paint356.setAntiAlias (true);
				paint356.setTextSize ((big_pencil ? 10 : 15)*fScale);
				paint356.setColor (color);
				paint4.setTypeface (Typeface.DEFAULT);
				paint4.setAntiAlias (true);
				paint4.setTextSize ((big_pencil ? 12 : 16)*fScale);
				paint4.setColor (color);
			}
			paint9.setTypeface (Typeface.DEFAULT);
			paint9.setAntiAlias (true);
			paint9.setTextSize ((big_pencil ? 10 : 11)*fScale);
			float pencil_x,pencil_y,d_pencil_y,radius;
			// Style 2 squares run from 4 to 10 (scaled) inside each 10-wide slot, style 3 circles
			// have radius 4 with centres 10 apart, and text style 1 places glyphs 11 apart.
			if (Settings.pencil_marks == 2)
			{
				pencil_x = 4*fScale;
				pencil_y = 10*fScale;
				d_pencil_y = radius = 10*fScale;
			}
			else if (Settings.pencil_marks == 3)
			{
				pencil_x = 7*fScale;
				pencil_y = 10*fScale;
				d_pencil_y = radius = 4*fScale;
			}
			else
			{
				if (big_pencil)
				{
					pencil_x = 1*fScale;
					pencil_y = 9*fScale;
				}
				else
				{
					pencil_x = 3*fScale;
					pencil_y = 10*fScale;
				}
				d_pencil_y = radius = 11*fScale;
			}

			for (row_value=0; row_value<Tables.TDIGITS; row_value++)
				if (!(topLeft[row_value] >= clip_rect.bottom ||
					topLeft[row_value]+CellPixels < clip_rect.top))
				{
					for (col_value=0; col_value<Tables.TDIGITS; col_value++)
					{
						if (topLeft[col_value] >= clip_rect.right ||
							topLeft[col_value]+CellPixels < clip_rect.left) continue;
						cell_value = Tables.TRCToCell (row_value,col_value);
						// Background choice, in order: focus colour; an explicit highlight table
						// when PlayControl.use_highlights >= 0; green for the active cell in
						// select mode 2; matching yellow or pink in other select modes. If none
						// applies, the block parity colour is used.
						if (cell_value == focus_cell)
						{
							paint9.setColor (0xFFF9A91C);
						}
						else
						{
							indx = 0;
							if (PlayControl.use_highlights >= 0)
								indx = PlayControl.highlights[PlayControl.use_highlights][cell_value];
							else if (cell_value == PlayControl.active_cell &&
									 PlayControl.select_mode == 2)
									indx = CLR_GREEN;
							else if (PlayControl.select_mode != 0)
							{
								// When active_mask equals 1<<Tables.TDIGITS, i.e. the active digit
								// is one past the last digit, every placed non-clue digit and
								// every cell whose pencil marks differ from PF.CellDefault is
								// marked pink.
								if (active_mask == (1<<(Tables.TDIGITS)))
								{
									if (PF.IsDigit (cell_value))
									{
										if (!PF.IsClue (cell_value)) indx = CLR_PINK;
									}
									else if ((PF.PencilMarks (cell_value) != PF.CellDefault (cell_value)))
										indx = CLR_PINK;
								}
								else if (PF.IsDigit (cell_value))
								{
									if (PF.DigitAsMask (cell_value) == active_mask)
										indx = CLR_YELLOW;
								}
								else if ((PF.PencilMarks (cell_value)&active_mask) != 0) indx = CLR_PINK;
							}
							// Alternate blocks take the two background colours by the low bit of
							// Tables.TBlock.
							if (indx==0)
								indx = (Tables.TBlock (cell_value)&1) != 0 ?
									CLR_M_BACKGROUND : CLR_C_BACKGROUND;
							paint9.setColor (board_colors[indx-1][Settings.color_scheme]);
						}
						canvas.drawRect (topLeft[col_value],topLeft[row_value],
							topLeft[col_value]+CellPixels,topLeft[row_value]+CellPixels,paint9);
		
						// Medusa colouring: 3 bits per candidate, drawn as a 3x3 grid of sub-squares.
						if (PlayControl.use_medusa >= 0 &&
							!PF.IsDigit (cell_value) &&
							(mmask = PlayControl.medusa[PlayControl.use_medusa][cell_value]) != 0)
						{
							// The mask is read 3 bits at a time from the low end, filling
							// sub-squares in reading order, so bits 0–2 colour the top-left one.
							// Values 1 to 4 become roles 6 to 9 (yellow, pink, green, blue);
							// values 5 to 7 repaint the sub-square in the cell background.
							for (sub_row=0; sub_row<3; sub_row++)
							{
								for (sub_col=0; sub_col<3; sub_col++)
								{
									sub_value = (int)(7&mmask);
									if (sub_value != 0)
									{
										if (sub_value <= 4) sub_value += 5;
										else if ((Tables.TBlock (cell_value)&1) != 0) sub_value = CLR_M_BACKGROUND;
										else sub_value = CLR_C_BACKGROUND;
										paint9.setColor (board_colors[sub_value-1][Settings.color_scheme]);
										canvas.drawRect (topLeft[col_value]+SubBorder+SubExtra+(SubPixels+SubBorder)*sub_col,
														 topLeft[row_value]+SubBorder+SubExtra+(SubPixels+SubBorder)*sub_row,
														 topLeft[col_value]+SubBorder+SubExtra+(SubPixels+SubBorder)*sub_col+SubPixels,
														 topLeft[row_value]+SubBorder+SubExtra+(SubPixels+SubBorder)*sub_row+SubPixels,paint9);
									}
									mmask >>= 3;
								}
							}
							// The shifts emptied mmask, so it is reloaded. Below it only serves as
							// a non-zero test that forces the grid pencil style.
							mmask = PlayControl.medusa[PlayControl.use_medusa][cell_value];
						}
						else mmask = 0;
						// A placed digit uses the clue colour, then the mistake colour, then the
						// normal digit colour. The normal colour is also used for pencil marks.
						if (PF.IsDigit (cell_value) &&
							PF.IsClue (cell_value))
							color = board_colors[CLR_CLUE-1][Settings.color_scheme];
						else if (PF.IsDigit (cell_value) &&
							PF.IsMistaken (cell_value))
							color = board_colors[CLR_MISTAKE-1][Settings.color_scheme];
						else color = board_colors[CLR_DIGIT-1][Settings.color_scheme];
						if (PF.IsDigit (cell_value))
						{
							paintD.setColor (color);
							canvas.drawText (alphabets[which_alphabet][PF.GetDigit (cell_value)],
								topLeft[col_value]+digit_x,topLeft[row_value]+digit_y,paintD);
						}
						else
						{
							mask = PF.PencilMarks (cell_value);
							int display_style = Settings.pencil_marks;
							
							// Crowded or Medusa-coloured cells fall back to the grid layout.
							if (display_style == 0)
							{
								// Seven or more candidates do not fit the compact text, and Medusa
								// squares would overlap it, so style 1 is used instead.
								if (Tables.TCountOnes (mask) >= 7 ||
									mmask > 0) display_style = 1;
							}
							switch (display_style)
							{
								case 0 :
									len = 0;								
									// Each pass removes the single bit Tables.TFOneMask returns,
									// so the list gets one entry per set bit and len ends equal to
									// their count.
									for (tpencil=mask; tpencil != 0; tpencil^=omask)
									{
										omask = Tables.TFOneMask (tpencil);
										digit_list[len++] = Tables.TMaskToDigit (omask);
									}
									// The count chooses the layout: one to three glyphs on one
									// line, four as two lines of two, five or six as three over
									// two or three. Counts of 7 or more never reach here because
									// of the fallback above.
									switch (Tables.TCountOnes ((short)(Tables.TPMapAll&mask)))
									{
										case 0 :
											break;									
										case 1 :
										  if (big_pencil)
											canvas.drawText (alphabets[which_alphabet][digit_list[0]],
												topLeft[col_value]+8*fScale,topLeft[row_value]+22*fScale,paint12);
										  else
											canvas.drawText (alphabets[which_alphabet][digit_list[0]],
												topLeft[col_value]+10*fScale,topLeft[row_value]+25*fScale,paint12);
										  break;
										case 2 :
										  tstr = alphabets[which_alphabet][digit_list[0]]+
												 alphabets[which_alphabet][digit_list[1]];
										  if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+1*fScale,topLeft[row_value]+22*fScale,paint12);
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+5*fScale,topLeft[row_value]+25*fScale,paint12);
										  break;
										case 3 :
										  tstr = alphabets[which_alphabet][digit_list[0]]+
												 alphabets[which_alphabet][digit_list[1]]+
												 alphabets[which_alphabet][digit_list[2]];
										  if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+2*fScale,topLeft[row_value]+20*fScale,paint356);
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+4*fScale,topLeft[row_value]+23*fScale,paint356);
										  break;
										case 4 :
										  tstr = alphabets[which_alphabet][digit_list[0]]+
												 alphabets[which_alphabet][digit_list[1]];
										  if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+5*fScale,topLeft[row_value]+14*fScale,paint4);  // narrower column.
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+8*fScale,topLeft[row_value]+16*fScale,paint4);  // narrower column.
										  tstr = alphabets[which_alphabet][digit_list[2]]+
												 alphabets[which_alphabet][digit_list[3]];
										  if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+5*fScale,topLeft[row_value]+29*fScale,paint4);
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+8*fScale,topLeft[row_value]+31*fScale,paint4);
										  break;
										case 5 :
										case 6 :
										  tstr = alphabets[which_alphabet][digit_list[0]]+
												 alphabets[which_alphabet][digit_list[1]]+
												 alphabets[which_alphabet][digit_list[2]];
										  if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+2*fScale,topLeft[row_value]+14*fScale,paint356);
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+5*fScale,topLeft[row_value]+15*fScale,paint356);
										  tstr = alphabets[which_alphabet][digit_list[3]]+
												 alphabets[which_alphabet][digit_list[4]];
										  if (len > 5) tstr += alphabets[which_alphabet][digit_list[5]];
										 if (big_pencil)
											canvas.drawText (tstr,
												topLeft[col_value]+2*fScale,topLeft[row_value]+28*fScale,paint356);
										  else
											canvas.drawText (tstr,
												topLeft[col_value]+5*fScale,topLeft[row_value]+30*fScale,paint356);
										  break;
									}
									break;
								case 1 :
								case 2 :
								case 3 :
									paint9.setColor (color);
									switch (display_style)
									{
									  case 2 :
										// Bit k (1<<k) is candidate k+1. Its slot is column k%3
										// and row k/3, each step radius pixels, so bit 16
										// (candidate 5) is the centre.
										if ((mask &  1) != 0) canvas.drawRect (topLeft[col_value]+pencil_x,topLeft[row_value]+pencil_x,
																		topLeft[col_value]+pencil_y,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  2) != 0) canvas.drawRect (topLeft[col_value]+radius+pencil_x,topLeft[row_value]+pencil_x,
																		topLeft[col_value]+radius+pencil_y,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  4) != 0) canvas.drawRect (topLeft[col_value]+radius+radius+pencil_x,topLeft[row_value]+pencil_x,
																		topLeft[col_value]+radius+radius+pencil_y,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  8) != 0) canvas.drawRect (topLeft[col_value]+pencil_x,topLeft[row_value]+radius+pencil_x,
																		topLeft[col_value]+pencil_y,topLeft[row_value]+radius+pencil_y,paint9);
										if ((mask & 16) != 0) canvas.drawRect (topLeft[col_value]+radius+pencil_x,topLeft[row_value]+radius+pencil_x,
																		topLeft[col_value]+radius+pencil_y,topLeft[row_value]+radius+pencil_y,paint9);
										if ((mask & 32) != 0) canvas.drawRect (topLeft[col_value]+radius+radius+pencil_x,topLeft[row_value]+radius+pencil_x,
																		topLeft[col_value]+radius+radius+pencil_y,topLeft[row_value]+radius+pencil_y,paint9);
										if ((mask & 64) != 0) canvas.drawRect (topLeft[col_value]+pencil_x,topLeft[row_value]+radius+radius+pencil_x,
																		topLeft[col_value]+pencil_y,topLeft[row_value]+radius+radius+pencil_y,paint9);
										if ((mask &128) != 0) canvas.drawRect (topLeft[col_value]+radius+pencil_x,topLeft[row_value]+radius+radius+pencil_x,
																		topLeft[col_value]+radius+pencil_y,topLeft[row_value]+radius+radius+pencil_y,paint9);
										if ((mask &256) != 0) canvas.drawRect (topLeft[col_value]+radius+radius+pencil_x,topLeft[row_value]+radius+radius+pencil_x,
																		topLeft[col_value]+radius+radius+pencil_y,topLeft[row_value]+radius+radius+pencil_y,paint9);
										break;
									  case 3 :
										// Circle centres sit at pencil_x + n×pencil_y, so with
										// fScale 1 they are at 7, 17 and 27 px on each axis.
										if ((mask &  1) != 0) canvas.drawCircle (topLeft[col_value]+pencil_x,topLeft[row_value]+pencil_x,d_pencil_y,paint9);
										if ((mask &  2) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_x,topLeft[row_value]+pencil_x,d_pencil_y,paint9);
										if ((mask &  4) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_y+pencil_x,topLeft[row_value]+pencil_x,d_pencil_y,paint9);
										if ((mask &  8) != 0) canvas.drawCircle (topLeft[col_value]+pencil_x,topLeft[row_value]+pencil_y+pencil_x,d_pencil_y,paint9);
										if ((mask & 16) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_x,topLeft[row_value]+pencil_y+pencil_x,d_pencil_y,paint9);
										if ((mask & 32) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_y+pencil_x,topLeft[row_value]+pencil_y+pencil_x,d_pencil_y,paint9);
										if ((mask & 64) != 0) canvas.drawCircle (topLeft[col_value]+pencil_x,topLeft[row_value]+pencil_y+pencil_y+pencil_x,d_pencil_y,paint9);
										if ((mask &128) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_x,topLeft[row_value]+pencil_y+pencil_y+pencil_x,d_pencil_y,paint9);
										if ((mask &256) != 0) canvas.drawCircle (topLeft[col_value]+pencil_y+pencil_y+pencil_x,topLeft[row_value]+pencil_y+pencil_y+pencil_x,d_pencil_y,paint9);
										break;
									  default :
										// Text baselines step by d_pencil_y, 11 px scaled, from
										// pencil_y, for example 10, 21 and 32 px with fScale 1.
										if ((mask &  1) != 0) canvas.drawText (alphabets[which_alphabet][0],
																		topLeft[col_value]+pencil_x,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  2) != 0) canvas.drawText (alphabets[which_alphabet][1],
																		topLeft[col_value]+d_pencil_y+pencil_x,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  4) != 0) canvas.drawText (alphabets[which_alphabet][2],
																		topLeft[col_value]+d_pencil_y+d_pencil_y+pencil_x,topLeft[row_value]+pencil_y,paint9);
										if ((mask &  8) != 0) canvas.drawText (alphabets[which_alphabet][3],
																		topLeft[col_value]+pencil_x,topLeft[row_value]+d_pencil_y+pencil_y,paint9);
										if ((mask & 16) != 0) canvas.drawText (alphabets[which_alphabet][4],
																		topLeft[col_value]+d_pencil_y+pencil_x,topLeft[row_value]+d_pencil_y+pencil_y,paint9);
										if ((mask & 32) != 0) canvas.drawText (alphabets[which_alphabet][5],
																		topLeft[col_value]+d_pencil_y+d_pencil_y+pencil_x,topLeft[row_value]+d_pencil_y+pencil_y,paint9);
										if ((mask & 64) != 0) canvas.drawText (alphabets[which_alphabet][6],
																		topLeft[col_value]+pencil_x,topLeft[row_value]+d_pencil_y+d_pencil_y+pencil_y,paint9);
										if ((mask &128) != 0) canvas.drawText (alphabets[which_alphabet][7],
																		topLeft[col_value]+d_pencil_y+pencil_x,topLeft[row_value]+d_pencil_y+d_pencil_y+pencil_y,paint9);
										if ((mask &256) != 0) canvas.drawText (alphabets[which_alphabet][8],
																		topLeft[col_value]+d_pencil_y+d_pencil_y+pencil_x,topLeft[row_value]+d_pencil_y+d_pencil_y+pencil_y,paint9);
										break;
									}
									break;
							}
						}
					}
				}
		}
	}
	// A negative cell redraws the whole board.
	public void DoDrawCell (byte cell_value)
	{
		// Otherwise only the cell's square is invalidated, so onDraw's clip rect limits repainting
		// to that cell.
		if (cell_value < 0) invalidate ();
		else
		{
			byte row_value = Tables.TRow (cell_value);
			byte col_value = Tables.TCol (cell_value);
			Rect i_rect = new Rect (topLeft[col_value],topLeft[row_value],
								   topLeft[col_value]+CellPixels,topLeft[row_value]+CellPixels);
			invalidate (i_rect);
		}
	}
	/**
	 * Safe to call from anywhere; it does nothing while no view is attached.
	 */
	public static void DrawCell (byte cell_value)
	{
		if (board_view != null) board_view.DoDrawCell (cell_value);
	}
   /**
    * This and the other forwarders below pass the call to the activity given to SetParent, and do
    * nothing when no view is attached.
    */
   public static void ShowTime (String time_str) {
		  if (board_view != null) board_view.play.ShowTime(time_str);
   }
   public static void SetHintText (String hint_text) {
		  if (board_view != null) board_view.play.ShowHintText(hint_text);
   }
   public static void ShowDifficulty (String diff_str) {
		  if (board_view != null) board_view.play.ShowDifficulty(diff_str);
   }
   public static void ShowHintPane (boolean visible) {
		if (board_view != null) {
			board_view.play.ShowHintPane (visible);
			board_view.setFocusable (!visible);
			board_view.setFocusableInTouchMode (!visible);
		}
		// The flag is stored even with no view attached, so taps stay ignored by the next view
		// until the pane is hidden.
		hints_shown = visible;
   }
   public static void ShowRedoButton (boolean visible) {
		if (board_view != null) board_view.play.ShowRedoButton(visible);
   }
   public static void FlipColorPairs () {
		if (board_view != null) board_view.play.FlipColorPairs ();
   }
   public static void ColorPlayButton (int button_id, int color) {
		if (board_view != null) board_view.play.ColorPlayButton(button_id,color);
   }
   public static void TitlePlayButton (int button_id, String label) {
		if (board_view != null) board_view.play.TitlePlayButton(button_id,label);
   }
	/**
	 * Maps a pixel point to a cell, or to -1 if either axis misses. Points on a cell's first or
	 * last pixel or in the gaps count as misses; in the 320 layout, x from 2 to 33 hits column 0.
	 */
	private byte FigureCell (int x_value,int y_value)
	{
		int col_value = -1,row_value = -1;
		int indx;
		
		for (indx=0; indx<9; indx++)
		{
			if (x_value > topLeft[indx] &&
				x_value < topLeft[indx]+CellPixels-1)
				col_value = indx;
			if (y_value > topLeft[indx] &&
				y_value < topLeft[indx]+CellPixels-1)
				row_value = indx;
		}
		return row_value < 0 || col_value < 0 ? -1 : Tables.TRCToCell ((byte)row_value,(byte)col_value);
	}
	public static String SubstituteDigitNames (String src)
	{
		// Fonts 3 and 4 get their own glyph rows, and every other font gets plain digits, even
		// letter or reversed fonts.
		StringBuffer dest = new StringBuffer ();
		int index,digit_set;
		
		// Which of Chinese or CJK digits?
		switch (Settings.digit_font)
		{
			case 3 :
			  digit_set = 2;
			  break;
			case 4 :
			  digit_set = 3;
			  break;
			default :
			  digit_set = 0;
			  break;
		}
		
		// Replace each "#1".."#9" with the digit name of the current set.
		for (index=0; index>=0;)
		{
			// Each pass copies text up to the next '#'. "#5" becomes row digit_set[4]; "#0", "#x"
			// or a trailing '#' is copied unchanged. For example, "Try #3 or #0" gives "Try 3 or
			// #0" with plain digits. The loop ends when no '#' remains.
			index = src.indexOf ('#');
			if (index >= 0)
			{
				if (index < src.length ()-1 && Character.isDigit (src.charAt (index+1)) && src.charAt (index+1) != '0')
				{
					dest.append (src.substring (0,index));
					dest.append (alphabets[digit_set][Character.digit (src.charAt (index+1),10)-1]);
					src = src.substring (index+2);
				}
				else
				{
					dest.append (src.substring (0,index+1));
					src = src.substring (index+1);
				}
			}
		}
		// The text after the last '#', or the whole string if it has none, is appended unchanged.
		dest.append (src);
		
		return dest.toString ();
	}
}
