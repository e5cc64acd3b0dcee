/*
 * Click handler for one comment row: it records the row position as the adapter's selected index,
 * then shows the adapter's options dialog with a shortened preview of the comment.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.CommentRowAdapter;
import com.solvitra.pikura.obj.CommentResponseItem;

public class CommentExpandListener implements View.OnClickListener {

	final CommentRowAdapter adapter;
	private final CommentResponseItem item;
	private final int position;

	public CommentExpandListener (CommentRowAdapter adapter, int position, CommentResponseItem item) {
		this.adapter = adapter;
		this.position = position; 
		this.item = item;
	}

	@Override
	public void onClick(View v) {	
		// Must run before show(), since the delete listener reads this index when a dialog button
		// is pressed.
		CommentRowAdapter.setSelectedIndex(position);	
		String comment = item.getComment();
		// Texts over 115 characters are cut to 112 plus three dots, so a 200-character comment
		// becomes exactly 115.
		if (comment.length() > 115) { comment = comment.substring(0, 112) + "..."; }
		CommentRowAdapter.getDialog(adapter).setMessage(String.format(CommentRowAdapter.getActivity(adapter).getResources().getString(R.string.comment_long_click_options), comment));
		CommentRowAdapter.getDialog(adapter).show();			
	}

}
