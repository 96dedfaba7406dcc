/*
 * Exposes the check box and its title and subtitle texts of one layout as final, non-null fields,
 * so callers skip id lookups; CheckBoxTextsBindingImpl fills them from the inflated view tree.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class CheckBoxTextsBinding extends ViewDataBinding {

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final FenveriaTextView titleText;

	@NonNull
	public final FenveriaTextView subtitleText;

	protected CheckBoxTextsBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			CheckBox checkBox,
			FenveriaTextView titleText,
			FenveriaTextView subtitleText) {

		// The super call runs first, as Java requires; after it each view field is set once and
		// never changes.
		super(_bindingComponent, _root, _localFieldCount);

		this.checkBox = checkBox;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}
}
