/*
 * Each click hands the adapter, challenge, post, post object and holder captured for one row to a
 * static handler, together with the clicked view. All five captured values are final, so a
 * listener stays tied to the row state it was built with.
 */
package app.adapters;

import android.view.View;

import com.ralnoto.tracker.legacy.holders.UserMoveViewHolder;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;

/**
 * Click listener that captures the post context for one row and forwards each click to
 * PostFeedAdapter.submitCommentFor with the clicked view.
 */
public final class SocialPostClickListener implements View.OnClickListener {
	public final PostFeedAdapter adapter;
	public final SocialChallenge challenge;
	public final UserPost post;
	public final PostObject postObject;
	public final UserMoveViewHolder holder;

	public SocialPostClickListener(PostFeedAdapter postFeedAdapter, SocialChallenge socialChallenge,
							UserPost userPost, PostObject postObject, UserMoveViewHolder userMoveViewHolder) {
		this.adapter = postFeedAdapter;
		this.challenge = socialChallenge;
		this.post = userPost;
		this.postObject = postObject;
		this.holder = userMoveViewHolder;
	}

	@Override
	public final void onClick(View view) {
		// The handler is static, so the adapter is passed explicitly as its first argument.
		PostFeedAdapter.submitCommentFor(this.adapter, this.challenge, this.post, this.postObject, this.holder, view);
	}
}
