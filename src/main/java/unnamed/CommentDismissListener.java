/*
 * Dialog button handler that closes the adapter's shared options dialog and changes no comment.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.CommentRowAdapter;

public class CommentDismissListener implements DialogInterface.OnClickListener {

	final CommentRowAdapter adapter;

	public CommentDismissListener (CommentRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Dismisses the same dialog instance CommentExpandListener shows; any failure is
			// logged under the adapter's tag instead of propagating.
			CommentRowAdapter.getDialog(adapter).dismiss();
		} catch (Exception e) {
			Log.e("CommentRowAdapter", e.getLocalizedMessage(), e);
		}		
	}

}
