/*
 * Presents a fixed list of questions in shuffled order, each with a seek bar whose position is
 * stored as an answer in a Feelings object. Answers are keyed by the question's index in the
 * unshuffled resource array. Display positions index shuffledQuestions, and both binding and the
 * seek-bar callback map them back with questions.indexOf, so each answer stays tied to its
 * question whatever the shuffle. Each answered question is recorded and its row tinted, and once
 * every question is recorded the completion listener is called. Calling notifyDataSetChanged
 * discards all answers.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.listeners.SimpleSeekBarListener;
import app.resources.ArrayIds;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeelingsAdapter extends BaseAdapter {

    public interface OnAllAnsweredListener {
        void onAllAnswered();
    }

    /**
     * Keys are unshuffled question indexes; only the key set matters, since values are always
     * true.
     */
    private Map<Integer, Boolean> answered;

    private List<String> questions;

    /**
     * A separate copy of the same array, so shuffling leaves questions in resource order.
     * Arrays.asList lists are fixed-size but support the set calls that shuffle makes.
     */
    private List<String> shuffledQuestions;

    private Feelings feelings;

    private LayoutInflater inflater;

    private OnAllAnsweredListener completionListener;

    public FeelingsAdapter(Context context, OnAllAnsweredListener completionListener) {
        questions = Arrays.asList(context.getResources().getStringArray(ArrayIds.feelingQuestions));
        shuffledQuestions = Arrays.asList(context.getResources().getStringArray(ArrayIds.feelingQuestions));
        Collections.shuffle(shuffledQuestions);
        answered=new HashMap<>();
        feelings = new Feelings(0.5f);
        inflater = LayoutInflater.from(context);
        this.completionListener=completionListener;
    }

    public Feelings getFeelings() {
        return feelings;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        QuestionViewHolder holder = null;
        // Standard view recycling: the holder constructor stores the holder as the tag of a new
        // row, and a reused row reads it back.
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.layoutFeeling, parent, false);
            holder = new QuestionViewHolder(view);
        } else {
            view = convertView;
            holder = (QuestionViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    /**
     * One listener is shared by every row. It finds its row through tags set in bind: the seek
     * bar's tag is the answer container, and the container's tag is the display position.
     */
    private SimpleSeekBarListener seekBarListener = new SimpleSeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                View answerContainer = (View) seekBar.getTag();
                int realPosition = (int) answerContainer.getTag();
                // Progress is stored as tenths: progress 7 becomes answer 0.7 for the question's
                // unshuffled index, and bind reverses this with round(0.7 * 10) = 7.
                feelings.setAnswer(questions.indexOf(shuffledQuestions.get(realPosition)), (float) (progress / 10.0));
                answerContainer.setBackground(ViewUtils.getTintedDrawable(answerContainer.getContext(), DrawableIds.answerBackground, BrandingHelper.getToolbarColorRes(answerContainer.getContext())));
                answered.put(questions.indexOf(shuffledQuestions.get(realPosition)),true);
                // Fires whenever the map reaches the full question count. Once all are answered,
                // the size stays equal, so it also fires on every later move by the user.
                if (answered.size()==questions.size()) {
                    completionListener.onAllAnswered();
                }
            }
        }

    };

    public void setFeelings(Feelings feelings) {
        this.feelings = feelings;
    }

    /**
     * Resets the answers and the answered set before redrawing, so setFeelings must be called
     * after any notifyDataSetChanged to keep supplied answers.
     */
    @Override
    public void notifyDataSetChanged() {
        feelings = new Feelings(0.5f);
        answered.clear();
        super.notifyDataSetChanged();
    }

    public class QuestionViewHolder {

        private TextView questionText;

        private View answerContainer;

        private AppCompatSeekBar answerBar;

        public QuestionViewHolder(View view) {
            view.setTag(this);
            questionText = (TextView) view.findViewById(ViewIds.questionText);
            answerBar = (AppCompatSeekBar) view.findViewById(ViewIds.answerBar);
            answerBar.setThumb(ViewUtils.getTintedDrawable(view.getContext(), DrawableIds.seekBarThumb, BrandingHelper.resolveAttrResId(view.getContext(), AttrIds.seekBarThumbTint)));
            answerContainer = view.findViewById(ViewIds.answerContainer);
        }

        public void bind(int position) {
            // Maps the shown position to the unshuffled index; duplicate question strings would
            // all resolve to the first occurrence.
            int realPosition = questions.indexOf(shuffledQuestions.get(position));
            questionText.setText(shuffledQuestions.get(position));
            AppLog.logWarning("setupData1", "realPosition="+realPosition+" "+feelings.toString());
            // An absent answer puts the bar at 0.
            int progress = feelings.getAnswer(realPosition) != null ? (int) Math.round(feelings.getAnswer(realPosition) * 10.0) : 0;
            answerBar.setProgress(progress);
            answerContainer.setTag(position);
            answerBar.setTag(answerContainer);
            answerBar.setOnSeekBarChangeListener(seekBarListener);
            // Tints answered rows with the toolbar colour and resets unanswered ones, because a
            // recycled row may still carry the tint of a previous question.
            if (answered.containsKey(questions.indexOf(shuffledQuestions.get(position)))) {
                answerContainer.setBackground(ViewUtils.getTintedDrawable(answerContainer.getContext(), DrawableIds.answerBackground, BrandingHelper.getToolbarColorRes(answerContainer.getContext())));
            } else {
                //unanswered
                answerContainer.setBackground(answerContainer.getResources().getDrawable(DrawableIds.answerBackground));
            }
        }
    }

}
