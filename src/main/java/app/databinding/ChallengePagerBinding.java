/*
 * Gives typed access to the one CreateChallengeViewPager in its layout; the constructor hands
 * binding state to ViewDataBinding and keeps the pager reference.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.CreateChallengeViewPager;

public abstract class ChallengePagerBinding extends ViewDataBinding {

	@NonNull
	public final CreateChallengeViewPager pager;

	protected ChallengePagerBinding(Object _bindingComponent,
			View _root,
			int _localFieldCount,
			CreateChallengeViewPager pager) {

		super(_bindingComponent, _root, _localFieldCount);

		this.pager = pager;
	}
}
