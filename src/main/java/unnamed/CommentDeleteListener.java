/*
 * Dialog button handler that deletes whichever comment the adapter currently marks as selected.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.CommentRowAdapter;
import com.solvitra.pikura.obj.CommentResponseItem;

public class CommentDeleteListener implements DialogInterface.OnClickListener {

	final CommentRowAdapter adapter;

	public CommentDeleteListener (CommentRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Reads the adapter's static selected index, which CommentExpandListener sets before
			// showing the dialog, and passes that comment's id to the activity; a stale or
			// out-of-range index throws and is only logged.
			CommentRowAdapter.getCommentsActivity(adapter).deleteComment(((CommentResponseItem) CommentRowAdapter.getComments(adapter).get(CommentRowAdapter.getSelectedIndex())).getIdComment());
		} catch (Exception e) {
			Log.e("CommentRowAdapter", e.getLocalizedMessage(), e);
		}		
	}

}
