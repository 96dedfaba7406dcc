/*
 * Declares typed handles for a layout with two edit fields, an image and a BlueCirclesView;
 * ScrollLayoutBindingImpl supplies them from its mapped views in the order firstInput,
 * secondInput, image, circles.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

public abstract class ImageEditBinding extends ViewDataBinding {

	@NonNull
	public final FenveriaEditText firstInput;

	@NonNull
	public final FenveriaEditText secondInput;

	@NonNull
	public final FenveriaImageView image;

	@NonNull
	public final BlueCirclesView circles;

	protected ImageEditBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			FenveriaEditText firstInput,
			FenveriaEditText secondInput,
			FenveriaImageView image,
			BlueCirclesView circles) {

		// ViewDataBinding receives the binding component, the root and the local field count
		// before the view handles are stored.
		super(_bindingComponent, _root, _localFieldCount);

		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.image = image;
		this.circles = circles;
	}
}
