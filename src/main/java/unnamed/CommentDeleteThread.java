/*
 * Deletes one comment of the photo open in CommentsActivity on a background thread, through the
 * DAOComments instance for the activity's context.
 */
package unnamed;

import com.solvitra.pikura.activities.CommentsActivity;
import com.solvitra.pikura.dao.DAOComments;

public class CommentDeleteThread extends Thread {

	final CommentsActivity	activity;
	private final long		commentId;

	public CommentDeleteThread(CommentsActivity activity, long commentId) {
		this.activity = activity;
		this.commentId = commentId;
	}

	@Override
	public void run() {
		try {
			// The photo id is read when run executes, and failures are only printed.
			DAOComments.getInstance(CommentsActivity.getContext(this.activity)).deleteComment(CommentsActivity.getPhotoId(this.activity),
					this.commentId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
