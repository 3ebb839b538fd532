/*
 * Shows one of several pick lists, chosen by a short intent extra, and returns the chosen row to
 * MenuControl.MenuButton with that list id and the row position. Cancel closes the list and calls
 * Native.PopToMain instead.
 */
package com.branotra.branotra;

import DorlaVio.MenuControl;
import DorlaVio.Tutorial;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class MyListActivity extends ListActivity {

    private short which; // which list we are displaying

    View.OnClickListener cancelButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
        	finish();
            Native.PopToMain();
        }
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lists);

        Button cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(cancelButtonListener);
        
        String strings[];
        
		TextView title = findViewById(R.id.list_title);
		which = getIntent().getShortExtra("com.branotra.branotra.which", (short)0);
		switch (which)
		{
		case 2: // fall through
		case 3:
			title.setText((which == 2) ? "Example" : "Practice");
			// Lists 2 and 3 leave out topic 0, so row n is topic n + 1; restoring prev_tutorial 3
			// selects row 2.
			strings = new String[Tutorial.topics.length - 1];
			for (int indx = 0; indx < strings.length; ++indx) strings[indx] = Tutorial.topics[indx + 1];
			break;
		case 8:
		case 9:
			title.setText((which == 8) ? "Tutorial" : "Sudopedia");
			strings = Tutorial.topics;
			break;
		case 10:
			title.setText("Glossary");
			strings = Tutorial.glossary;
			break;
		default:
			title.setText("Difficulty");
			strings = new String[17];
			// 17 rows for difficulties -6 to 10, with row = difficulty + 6; list 4 marks played
			// ones with " *" if finished, else " -".
			for (int indx = 0; indx < 17; ++indx)
			{
				if (which == 4 && MenuControl.PlayedAlready(indx - 6))
					strings[indx] = MenuControl.difficulty_name[indx] +
							(MenuControl.FinishedAlready(indx - 6) ? " *":" -");
				else
					strings[indx] = MenuControl.difficulty_name[indx];
			}
			break;
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, strings));
		// restore the previous selection
		if (which == 2 || which == 3)
		{
			if (MenuControl.prev_tutorial >= 1) setSelection(MenuControl.prev_tutorial - 1);
		}
		else if (which == 4 || which == 5)
		{
			if (MenuControl.prev_diff >= -6) setSelection(MenuControl.prev_diff + 6);
		}
		else if (which == 8 || which == 9)
		{
			if (MenuControl.prev_tutorial >= 0) setSelection(MenuControl.prev_tutorial);
		}
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position is 0 for first entry
		finish();
		// handle the choice after a short delay
		Native.myHandler.postDelayed(new Runnable() {
			public void run() {
				// position is the raw row, without the offset of 1 or 6 used above.
				MenuControl.MenuButton(which, 1, position);
			}
		}, 10);
	}
}
