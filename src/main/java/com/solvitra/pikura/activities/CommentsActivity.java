package com.solvitra.pikura.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.CommentRowAdapter;
import com.solvitra.pikura.dao.DAOCommentsView;
import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.solvitra.pikura.obj.CommentResponse;
import com.solvitra.pikura.obj.CommentResponseItem;
import com.solvitra.pikura.obj.GenericResponse;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;

import java.util.ArrayList;

import unnamed.CommentDeleteThread;
import unnamed.CommentInsertThread;

/**
 * The comments of one photo (extra "photo_id", long): the cached ones first, then the server's,
 * page by page; a comment can be added, and one's own deleted after a confirmation. With
 * "from_notif" set, the comment notifications are cleared.
 */
public class CommentsActivity extends ActionBarListActivity implements AsyncTaskHandleable {

	private Context context;
	private long photoId;
	private final ArrayList<CommentResponseItem> comments = new ArrayList<CommentResponseItem>();
	private CommentRowAdapter adapter;
	private EditText commentField;
	private int counter = 0;

	/** Pages of comments loaded so far; the next request asks for currentPage + 1. */
	private int currentPage = 0;
	private boolean loading = false;
	private boolean hasMore = true;

	public static Context getContext(CommentsActivity activity) {
		return activity.context;
	}

	/** The photo the comments belong to. */
	public static long getPhotoId(CommentsActivity activity) {
		return activity.photoId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		photoId = extras.getLong("photo_id");
		if (extras.getBoolean("from_notif", false)) {
			CommonIntentServiceImpl.clearCommentNotifications(true);
		}

		setContentView(R.layout.photo_comments_list);
		commentField = (EditText) findViewById(R.id.etComment);
		adapter = new CommentRowAdapter(this, comments);
		setListAdapter(adapter);
		adapter.addAll(DAOCommentsView.getInstance(this).getCommentsOfPhoto(photoId));
		adapter.notifyDataSetChanged();

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
				if (!loading && hasMore && currentPage > 0 && firstVisible + visibleCount + 2 >= totalCount) {
					loadComments();
				}
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.title_comments);

		loadComments();
	}

	private void loadComments() {
		int page = currentPage + 1;
		String url = WebServiceTask.BASE_URL + WebServiceTask.PHOTO_RESOURCE + "/" + photoId + "/comments";
		WebServiceTask task = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(1, page), null, false);
		task.addNameValuePair("pag", "" + page);
		ConcurrentAsyncTask.execute(task, url);
		loading = true;
	}

	/** Button btnComment: sends the text of etComment as a new comment. */
	public void addComment(View view) {
		String text = commentField.getText().toString().trim();
		if (text.equals("")) {
			return;
		}
		if (!SharedPreferencesManager.getInstance().isLogged(context)) {
			startActivity(new Intent(this, RegisterActivity.class));
			return;
		}
		String url = WebServiceTask.BASE_URL + WebServiceTask.PHOTO_RESOURCE + "/" + photoId + "/comments";
		WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK, this, this, new RequestInfo(2), null, false);
		task.addNameValuePair("comment", text);
		ConcurrentAsyncTask.execute(task, url);
		Toast.makeText(context, R.string.adding_comment, Toast.LENGTH_SHORT).show();
	}

	/** Called once the deletion of one's own comment has been confirmed. */
	public void deleteComment(long idComment) {
		String url = WebServiceTask.BASE_URL + "/comment/" + idComment;
		WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK, this, this, new RequestInfo(3), null, false);
		ConcurrentAsyncTask.execute(task, url);
	}

	/** Caches the whole list, which replaces the photo's cached comments. */
	private void saveComments() {
		new CommentInsertThread(this, new ArrayList<CommentResponseItem>(comments)).start();
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String response) {
		try {
			switch (requestInfo.getRequestCode()) {
			case 1:
				loading = false;
				ArrayList<CommentResponseItem> page = new Gson().fromJson(response, CommentResponse.class).getComments();
				if (page != null) {
					if (requestInfo.getSubRequestCode() == 1) {
						adapter.clear();
					}
					hasMore = !page.isEmpty();
					currentPage = requestInfo.getSubRequestCode();
					adapter.addAll(page);
					adapter.notifyDataSetChanged();
					saveComments();
				}
				break;
			case 2:
				CommentResponseItem added = new Gson().fromJson(response, CommentResponseItem.class);
				if (added != null && added.getIdComment() > 0) {
					comments.add(added);
					adapter.notifyDataSetChanged();
					commentField.setText("");
					getListView().setSelection(adapter.getCount() - 1);
					saveComments();
				} else {
					Toast.makeText(context, R.string.error_adding_comment, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				GenericResponse deleted = new Gson().fromJson(response, GenericResponse.class);
				if (deleted != null && deleted.getCode() == GenericResponse.CODE_OK) {
					long idComment = Long.parseLong(deleted.getMessage());
					comments.remove(new CommentResponseItem(idComment));
					adapter.notifyDataSetChanged();
					new CommentDeleteThread(this, idComment).start();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public int getCounter() {
		return counter;
	}

	@Override
	public void modifyCounter(int value) {
		counter += value;
	}
}
