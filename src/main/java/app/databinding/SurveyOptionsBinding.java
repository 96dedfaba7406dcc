/*
 * Gives typed access to the views of a form: eleven cards, seventeen radio buttons and four radio
 * groups, a submit button, header and subheader text, an icon row with two icons, ten further text
 * views and a scroll view. No bindable variables are declared, so callers work with these views
 * directly. The constructor only copies each argument into the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public abstract class SurveyOptionsBinding extends ViewDataBinding {

  /**
   * The fields are public and final, so each points at the same view for the binding's whole life
   * and callers cannot swap it.
   */
  @NonNull
  public final FenveriaButton submitButton;

  /**
   * The cards use two naming runs, firstCard to sixthCard and card7 to card11, eleven in all; code
   * that picks a card by number must handle both runs.
   */
  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final CardView thirdCard;

  @NonNull
  public final CardView fourthCard;

  @NonNull
  public final CardView fifthCard;

  @NonNull
  public final CardView sixthCard;

  @NonNull
  public final FenveriaTextView headerText;

  @NonNull
  public final FenveriaTextView subheaderText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout iconRow;

  /**
   * The seventeen radio buttons are separate fields with no array, so code that walks all the
   * options has to name each one; this type keeps no link from a button to its group.
   */
  @NonNull
  public final FenveriaRadioButton radioOption1;

  @NonNull
  public final FenveriaRadioButton radioOption2;

  @NonNull
  public final FenveriaRadioButton radioOption3;

  @NonNull
  public final FenveriaRadioButton radioOption4;

  @NonNull
  public final FenveriaRadioButton radioOption5;

  @NonNull
  public final FenveriaRadioButton radioOption6;

  @NonNull
  public final FenveriaRadioButton radioOption7;

  @NonNull
  public final FenveriaRadioButton radioOption8;

  @NonNull
  public final FenveriaRadioButton radioOption9;

  @NonNull
  public final FenveriaRadioButton radioOption10;

  @NonNull
  public final FenveriaRadioButton radioOption11;

  @NonNull
  public final FenveriaRadioButton radioOption12;

  @NonNull
  public final FenveriaRadioButton radioOption13;

  @NonNull
  public final FenveriaRadioButton radioOption14;

  @NonNull
  public final FenveriaRadioButton radioOption15;

  @NonNull
  public final FenveriaRadioButton radioOption16;

  @NonNull
  public final FenveriaRadioButton radioOption17;

  /**
   * A RadioGroup allows one checked RadioButton among its children and returns -1 from
   * getCheckedRadioButtonId when none is checked.
   */
  @NonNull
  public final RadioGroup groupOne;

  @NonNull
  public final RadioGroup groupTwo;

  @NonNull
  public final RadioGroup groupThree;

  @NonNull
  public final RadioGroup groupFour;

  /**
   * Exposed so callers can scroll the content, for example with scrollTo, without a findViewById
   * lookup.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final CardView card7;

  @NonNull
  public final CardView card8;

  @NonNull
  public final CardView card9;

  @NonNull
  public final CardView card10;

  @NonNull
  public final CardView card11;

  /**
   * Ten numbered text views, separate from headerText and subheaderText; as with the cards, each
   * is reached only by its own field name.
   */
  @NonNull
  public final FenveriaTextView textOne;

  @NonNull
  public final FenveriaTextView textTwo;

  @NonNull
  public final FenveriaTextView textThree;

  @NonNull
  public final FenveriaTextView textFour;

  @NonNull
  public final FenveriaTextView textFive;

  @NonNull
  public final FenveriaTextView textSix;

  @NonNull
  public final FenveriaTextView textSeven;

  @NonNull
  public final FenveriaTextView textEight;

  @NonNull
  public final FenveriaTextView textNine;

  @NonNull
  public final FenveriaTextView textTen;

  /**
   * Takes forty-nine views, one per field, in the declared order; since many of them share a type,
   * a caller that swaps two arguments of the same type still compiles and wires the wrong view.
   */
  protected SurveyOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FenveriaButton submitButton, CardView firstCard, CardView secondCard, CardView thirdCard,
                                 CardView fourthCard, CardView fifthCard, CardView sixthCard, FenveriaTextView headerText,
                                 FenveriaTextView subheaderText, ImageView leftIcon, ImageView rightIcon, LinearLayout iconRow,
                                 FenveriaRadioButton radioOption1, FenveriaRadioButton radioOption2, FenveriaRadioButton radioOption3,
                                 FenveriaRadioButton radioOption4, FenveriaRadioButton radioOption5, FenveriaRadioButton radioOption6,
                                 FenveriaRadioButton radioOption7, FenveriaRadioButton radioOption8, FenveriaRadioButton radioOption9,
                                 FenveriaRadioButton radioOption10, FenveriaRadioButton radioOption11, FenveriaRadioButton radioOption12,
                                 FenveriaRadioButton radioOption13, FenveriaRadioButton radioOption14, FenveriaRadioButton radioOption15,
                                 FenveriaRadioButton radioOption16, FenveriaRadioButton radioOption17, RadioGroup groupOne,
                                 RadioGroup groupTwo, RadioGroup groupThree, RadioGroup groupFour, ScrollView contentScroll,
                                 CardView card7, CardView card8, CardView card9, CardView card10, CardView card11,
                                 FenveriaTextView textOne, FenveriaTextView textTwo, FenveriaTextView textThree, FenveriaTextView textFour,
                                 FenveriaTextView textFive, FenveriaTextView textSix, FenveriaTextView textSeven, FenveriaTextView textEight,
                                 FenveriaTextView textNine, FenveriaTextView textTen) {
    // The first three arguments go to ViewDataBinding; nothing here checks the views for null, so
    // callers must pass non-null views to honour the @NonNull fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
    this.sixthCard = sixthCard;
    this.headerText = headerText;
    this.subheaderText = subheaderText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.iconRow = iconRow;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.radioOption5 = radioOption5;
    this.radioOption6 = radioOption6;
    this.radioOption7 = radioOption7;
    this.radioOption8 = radioOption8;
    this.radioOption9 = radioOption9;
    this.radioOption10 = radioOption10;
    this.radioOption11 = radioOption11;
    this.radioOption12 = radioOption12;
    this.radioOption13 = radioOption13;
    this.radioOption14 = radioOption14;
    this.radioOption15 = radioOption15;
    this.radioOption16 = radioOption16;
    this.radioOption17 = radioOption17;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.groupThree = groupThree;
    this.groupFour = groupFour;
    this.contentScroll = contentScroll;
    this.card7 = card7;
    this.card8 = card8;
    this.card9 = card9;
    this.card10 = card10;
    this.card11 = card11;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
  }

}
