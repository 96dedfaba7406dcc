package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ralnoto.tracker.legacy.view.coach.CoachQuestionView;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects views of the coach screen for animation. Each view is paired with a flag
 * (VISIBLE or HIDDEN); views that are not currently visible are left out of the lists.
 */
public class CoachAnimationHelper {

    /**
     * Flag paired with each collected view; VISIBLE and HIDDEN are the only values used here.
     */
    static final Boolean VISIBLE = true;
    static final Boolean HIDDEN = false;
    /**
     * Returns a one-element list whose view is flagged VISIBLE, with no visibility filtering.
     */
    static List<Pair<View, Boolean>> collectSingleView(View view) {
        List<Pair<View, Boolean>> ret = new ArrayList<>();
        ret.add(Pair.create(view, VISIBLE));
        return ret;
    }

    /**
     * Collects the hint text and the hint bubbles of the feedback view.
     * @param hintView view holding the hint text and bubbles
     * @return visible views, each flagged VISIBLE
     */
    static List<Pair<View, Boolean>> collectHintViews(UserFeedbackView hintView) {
        TextView hintTitleView = hintView.getHintTextView();
        ViewGroup hintAnswers = hintView.getHintBubblesContainer();
        List<Pair<View, Boolean>> ret = new ArrayList<>();
        ret.add(Pair.create(hintTitleView, VISIBLE));
        // Every bubble child is added first; invisible ones are removed only by filterVisible
        // afterwards.
        for(int i = 0; i < hintAnswers.getChildCount(); i++) {
            ret.add(Pair.create(hintAnswers.getChildAt(i), VISIBLE));
        }
        filterVisible(ret);
        return ret;
    }

    /**
     * Collect visible views from question view passed as argument.
     *
     * @param questionView question view with text, content, reward block, icon and category caption
     * @param questionFeedbackView feedback view, flagged HIDDEN
     * @return pair of view and visibility
     */
    static List<Pair<View, Boolean>> collectQuestionViews(CoachQuestionView questionView, View questionFeedbackView) {
        TextView questionTextView = questionView.getQuestionTextView();
        ViewGroup questionContentView = questionView.getQuestionContainerLayout();
        List<Pair<View, Boolean>> ret = new ArrayList<>();
        ret.add(Pair.create(questionTextView, VISIBLE));
        for(int i = 0; i < questionContentView.getChildCount(); i++) {
            ret.add(Pair.create(questionContentView.getChildAt(i), VISIBLE));
        }
        View rewardBlock = questionView.getRewardBlock();
        // The reward block and feedback view are flagged HIDDEN, but they stay in the list only if
        // they are currently visible.
        ret.add(Pair.create(rewardBlock, HIDDEN));
        ret.add(Pair.create(questionFeedbackView, HIDDEN));
        filterVisible(ret);
        // An empty list means nothing was visible, so no header views are added.
        if(ret.size() > 0) {
            // Each insert goes at index 1, so the caption ends up before the icon and the question view
            ret.add(1, Pair.create(questionView, HIDDEN));
            View iconView = questionView.getIcon();
            // The icon is added only while it is visible; the caption below is added regardless.
            if(iconView.getVisibility() == View.VISIBLE) {
                ret.add(1, Pair.create(iconView, HIDDEN));
            }
            // With the icon visible, the result starts as question text, caption, icon, question
            // view, then the content children.
            ret.add(1, Pair.create(questionView.getCategoryCaption(), HIDDEN));
        }
        return ret;
    }

    /**
     * Removes in place through the iterator and returns the same list.
     */
    private static List<Pair<View, Boolean>> filterVisible(List<Pair<View, Boolean>> views) {
        Iterator<Pair<View, Boolean>> iterator = views.iterator();
        while (iterator.hasNext()) {
            Pair<View, Boolean> pair = iterator.next();
            if (pair.first.getVisibility() != View.VISIBLE) {
                iterator.remove();
            }
        }
        return views;
    }
}
