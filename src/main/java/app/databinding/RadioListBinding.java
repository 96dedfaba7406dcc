/*
 * Declares the view handles for a layout with a title and icon, an expandable list and a plain
 * list, four radio buttons, three linear layouts, three more text views and a BlueCirclesView.
 * RadioListBindingImpl maps the views and calls the constructor, which must receive its fifteen
 * views in the exact parameter order, because several share a type and a swapped pair would still
 * compile.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.BlueCirclesView;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.NonScrollExpandableListView;
import com.ralnoto.tracker.legacy.view.NonScrollListView;

public abstract class RadioListBinding extends ViewDataBinding {

	@NonNull
	public final FenveriaTextView title;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final NonScrollExpandableListView expandableList;

	@NonNull
	public final NonScrollListView list;

	/**
	 * Each radio button is a separate field; nothing in this class groups them or tracks which one
	 * is checked.
	 */
	@NonNull
	public final FenveriaRadioButton radioFirst;

	@NonNull
	public final FenveriaRadioButton radioSecond;

	@NonNull
	public final LinearLayout layoutFirst;

	@NonNull
	public final FenveriaTextView textSecond;

	@NonNull
	public final BlueCirclesView circles;

	@NonNull
	public final FenveriaRadioButton radioThird;

	@NonNull
	public final FenveriaRadioButton radioFourth;

	@NonNull
	public final LinearLayout layoutSecond;

	@NonNull
	public final FenveriaTextView textThird;

	@NonNull
	public final LinearLayout layoutThird;

	@NonNull
	public final FenveriaTextView textFourth;

	protected RadioListBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			FenveriaTextView title,
			ImageView icon,
			NonScrollExpandableListView expandableList,
			NonScrollListView list,
			FenveriaRadioButton radioFirst,
			FenveriaRadioButton radioSecond,
			LinearLayout layoutFirst,
			FenveriaTextView textSecond,
			BlueCirclesView circles,
			FenveriaRadioButton radioThird,
			FenveriaRadioButton radioFourth,
			LinearLayout layoutSecond,
			FenveriaTextView textThird,
			LinearLayout layoutThird,
			FenveriaTextView textFourth) {

		// Base state goes to ViewDataBinding first; each view handle is then stored once and stays
		// fixed for the life of the binding.
		super(_bindingComponent, _root, _localFieldCount);

		this.title = title;
		this.icon = icon;
		this.expandableList = expandableList;
		this.list = list;
		this.radioFirst = radioFirst;
		this.radioSecond = radioSecond;
		this.layoutFirst = layoutFirst;
		this.textSecond = textSecond;
		this.circles = circles;
		this.radioThird = radioThird;
		this.radioFourth = radioFourth;
		this.layoutSecond = layoutSecond;
		this.textThird = textThird;
		this.layoutThird = layoutThird;
		this.textFourth = textFourth;
	}
}
