/*
 * Declares the view handles and bindable variables for a row showing an activity type: an icon
 * view, an image, and title and subtitle texts, plus a label and a position for subclasses to
 * bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class ActivityTypeBinding extends ViewDataBinding {

	@NonNull
	public final ActivityTypeIconView typeIcon;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final FenveriaTextView titleText;

	@NonNull
	public final FenveriaTextView subtitleText;

	/**
	 * Bindable variables are set through the concrete subclass; only label has a setter declared
	 * here.
	 */
	@Bindable
	protected String label;

	@Bindable
	protected int position;

	protected ActivityTypeBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			ActivityTypeIconView typeIcon,
			ImageView imageView,
			FenveriaTextView titleText,
			FenveriaTextView subtitleText) {

		super(_bindingComponent, _root, _localFieldCount);

		this.typeIcon = typeIcon;
		this.imageView = imageView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	/**
	 * The label may be null, and the concrete subclass decides how it reaches the views.
	 */
	public abstract void setLabel(@Nullable String label);
}
