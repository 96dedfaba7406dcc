/*
 * Binds alpha and selected onto the pager screen's text views. The setters store the value, set a
 * dirty bit and request a rebind; executeBindings later reads and clears the bits under the lock
 * and updates only the views whose inputs changed. Bit 0x2 is alpha, 0x4 is selected and 0x8 is a
 * full invalidation, so mask 0xa covers the alpha work and 0xc the title work. The ViewPager,
 * indicator, buttons and progress bar are only looked up by id and never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.view.FenveriaCirclePageIndicator;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import tracker.BR;
import tracker.R;

public class PagerBindingImpl extends PagerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the unbound views need ids here; slots 1 to 6 hold the tagged text views and slot 0 the
    // root ScrollView, giving 12 slots in all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 7);
    sViewsWithIds.put(R.id.nextButton, 8);
    sViewsWithIds.put(R.id.viewPager, 9);
    sViewsWithIds.put(R.id.skipButton, 10);
    sViewsWithIds.put(R.id.pageIndicator, 11);
  }

  @NonNull
  private final ScrollView scrollRoot;

  private long dirtyFlags = -1;

  public PagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes,
      sViewsWithIds));
  }

  private PagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FenveriaTextView) bindings[10], (FenveriaTextView) bindings[8],
      (FenveriaCirclePageIndicator) bindings[11], (ViewPager) bindings[9], (ProgressBar) bindings[7],
      (FenveriaTextView) bindings[1], (FenveriaTextView) bindings[2], (FenveriaTextView) bindings[5],
      (FenveriaTextView) bindings[6], (FenveriaTextView) bindings[3], (FenveriaTextView) bindings[4]);
    this.scrollRoot = (ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    // Clears the tags mapBindings used to find the bound text views.
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.hintText.setTag(null);
    this.detailText.setTag(null);
    this.footerText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.position == variableId) {
      // Each branch unboxes the Object, so passing null for any of the three variables throws
      // NullPointerException.
      setPosition((Integer) variable);
    } else if (BR.alpha == variableId) {
      setAlpha((float) variable);
    } else if (BR.selected == variableId) {
      setSelected((boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the value; it sets no dirty bit and requests no rebind, and executeBindings never
   * reads position.
   */
  public void setPosition(int Position) {
    this.position = Position;
  }

  @Override
  public void setAlpha(float Alpha) {
    this.alpha = Alpha;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.alpha);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean Selected) {
    this.selected = Selected;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    float alpha = this.alpha;
    java.lang.String titleString = null;
    boolean selected = this.selected;

    // Runs on a selected change or a full invalidation; the alpha bit alone leaves the title text
    // as it is.
    if ((dirtyFlags & 0xcL) != 0) {
      if ((dirtyFlags & 0xcL) != 0) {
        if (selected) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }


      titleString = titleText.getResources().getString(selected ?
        R.string.pagerTitleSelected : R.string.pagerTitleUnselected);
    }
    float titleTextAlpha = 0.0f;
    float detailAndFooterTextAlpha = 0.0f;
    float subtitleTextAlpha = 0.0f;
    float hintTextAlpha = 0.0f;
    float actionTextAlpha = 0.0f;

    // For example, setAlpha(0.5f) after a bind leaves flags 0x2: 0x2 & 0xa is nonzero, so all six
    // text views get alpha 0.5, while 0x2 & 0xc is zero, so the title text is not set again.
    if ((dirtyFlags & 0xaL) != 0) {
      titleTextAlpha = alpha;
      detailAndFooterTextAlpha = alpha;
      subtitleTextAlpha = alpha;
      hintTextAlpha = alpha;
      actionTextAlpha = alpha;
    }

    if ((dirtyFlags & 0xaL) != 0) {

      // View.setAlpha exists only from API level 11, so on older builds the views' opacity is left
      // unchanged.
      if (getBuildSdkInt() >= 11) {

        titleText.setAlpha(titleTextAlpha);
        subtitleText.setAlpha(subtitleTextAlpha);
        hintText.setAlpha(hintTextAlpha);
        // Detail and footer share one value, which always equals alpha, as the other four do.
        detailText.setAlpha(detailAndFooterTextAlpha);
        footerText.setAlpha(detailAndFooterTextAlpha);
        actionText.setAlpha(actionTextAlpha);
      }
    }

    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(titleText, titleString);
    }
  }

}
