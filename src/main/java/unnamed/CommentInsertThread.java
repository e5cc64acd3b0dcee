/*
 * Stores a list of comments for the photo open in CommentsActivity on a background thread, through
 * the DAOComments instance for the activity's context.
 */
package unnamed;

import com.solvitra.pikura.activities.CommentsActivity;
import com.solvitra.pikura.dao.DAOComments;

import java.util.ArrayList;

public class CommentInsertThread extends Thread {

	final CommentsActivity								activity;
	private final ArrayList comments;

	public CommentInsertThread(CommentsActivity activity, ArrayList comments) {
		this.activity = activity;
		// Kept by reference, so changes made to the list before run executes reach the insert.
		this.comments = comments;
	}

	@Override
	public void run() {
		try {
			DAOComments.getInstance(CommentsActivity.getContext(this.activity)).insertComments(this.comments, CommentsActivity.getPhotoId(this.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
