/*
 * Declares typed handles for a four-row table form: each row has a TableRow and an edit field, and
 * eight text views serve as labels. TableFormBindingImpl maps the views and calls the constructor,
 * whose sixteen view parameters must arrive in the declared order, because the same-typed edits,
 * rows and labels would accept a wrong order without a compile error.
 */
package app.databinding;

import android.view.View;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class TableFormBinding extends ViewDataBinding {

	/**
	 * Edit fields and rows are declared in pairs, each edit followed by its row, and the
	 * constructor takes them in that same pairing.
	 */
	@NonNull
	public final FenveriaEditText firstEdit;

	@NonNull
	public final TableRow firstRow;

	@NonNull
	public final FenveriaEditText secondEdit;

	@NonNull
	public final TableRow secondRow;

	@NonNull
	public final FenveriaEditText thirdEdit;

	@NonNull
	public final TableRow thirdRow;

	@NonNull
	public final FenveriaEditText fourthEdit;

	@NonNull
	public final TableRow fourthRow;

	/**
	 * Nothing in this class ties a particular label to a particular row.
	 */
	@NonNull
	public final FenveriaTextView labelFirst;

	@NonNull
	public final FenveriaTextView labelSecond;

	@NonNull
	public final FenveriaTextView labelThird;

	@NonNull
	public final FenveriaTextView labelFourth;

	@NonNull
	public final FenveriaTextView labelFifth;

	@NonNull
	public final FenveriaTextView labelSixth;

	@NonNull
	public final FenveriaTextView labelSeventh;

	@NonNull
	public final FenveriaTextView labelEighth;

	protected TableFormBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			FenveriaEditText firstEdit,
			TableRow firstRow,
			FenveriaEditText secondEdit,
			TableRow secondRow,
			FenveriaEditText thirdEdit,
			TableRow thirdRow,
			FenveriaEditText fourthEdit,
			TableRow fourthRow,
			FenveriaTextView labelFirst,
			FenveriaTextView labelSecond,
			FenveriaTextView labelThird,
			FenveriaTextView labelFourth,
			FenveriaTextView labelFifth,
			FenveriaTextView labelSixth,
			FenveriaTextView labelSeventh,
			FenveriaTextView labelEighth) {

		// Base state is passed to ViewDataBinding before each of the sixteen handles is stored
		// once.
		super(_bindingComponent, _root, _localFieldCount);

		this.firstEdit = firstEdit;
		this.firstRow = firstRow;
		this.secondEdit = secondEdit;
		this.secondRow = secondRow;
		this.thirdEdit = thirdEdit;
		this.thirdRow = thirdRow;
		this.fourthEdit = fourthEdit;
		this.fourthRow = fourthRow;
		this.labelFirst = labelFirst;
		this.labelSecond = labelSecond;
		this.labelThird = labelThird;
		this.labelFourth = labelFourth;
		this.labelFifth = labelFifth;
		this.labelSixth = labelSixth;
		this.labelSeventh = labelSeventh;
		this.labelEighth = labelEighth;
	}
}
