/*
 * Base binding type for a screen of eight options that mix check boxes and radio buttons, plus a
 * radio group, a list view, a title text view and an icon. The constructor stores each view in a
 * final field in parameter order. A subclass supplies the setter for the one bindable value, a
 * click listener, and the getter reads that value back.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

/**
 * Binds the challenge type options: the option buttons and group, the activity list, a title and an icon; the click listener toggles the list.
 */
public abstract class RadioOptionsBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CheckBox option1;

  @NonNull
  public final RadioButton option2;

  @NonNull
  public final RadioButton option3;

  @NonNull
  public final RadioButton option4;

  @NonNull
  public final CheckBox option5;

  @NonNull
  public final CheckBox option6;

  @NonNull
  public final CheckBox option7;

  @NonNull
  public final CheckBox option8;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final ListView optionList;

  @NonNull
  public final FenveriaTextView titleText;

  @Bindable
  protected View.OnClickListener onClickListener;

  /**
   * Options 1 and 5 to 8 are CheckBox parameters and options 2 to 4 are RadioButton, so callers
   * must pass views of exactly those types in this order.
   */
  protected RadioOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage,
      CheckBox option1,
      RadioButton option2,
      RadioButton option3,
      RadioButton option4,
      CheckBox option5,
      CheckBox option6,
      CheckBox option7,
      CheckBox option8,
      RadioGroup optionGroup,
      ListView optionList,
      FenveriaTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.option6 = option6;
    this.option7 = option7;
    this.option8 = option8;
    this.optionGroup = optionGroup;
    this.optionList = optionList;
    this.titleText = titleText;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Null until the subclass setter assigns a listener.
    return onClickListener;
  }
}
