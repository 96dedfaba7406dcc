/*
 * Feeds an expandable list in which each group is one DatumHealthScores entry and each child is
 * one of that entry's Explanation items. A group row shows the entry's date, or a 7- or 30-day
 * range when setPeriod selects weekly or monthly. It also shows the rounded score, a signed delta
 * with an up or down icon and colour, and a summary that names the explanations' domains. Each
 * group is expanded as soon as its view is built. A child row shows either just the signed score
 * delta, or from, to and difference values formatted per domain. setScores and setPeriod change
 * state without refreshing the list themselves.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.Delta;
import com.ralnoto.tracker.legacy.model.beans.Explanation;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.UiIconView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.Period2;
import app.resources.ResourceIds2;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class HealthScoresAdapter extends BaseExpandableListAdapter {

	private List<DatumHealthScores> scores;
	private Context context;
	private LayoutInflater inflater;
	private SimpleDateFormat formatter;
	/**
	 * The period affects only the date text of group rows, and daily shows a single date.
	 */
	private Period2 period = Period2.DAILY;
	/**
	 * The parser reads the leading date part of each entry's date string, and the formatter
	 * renders the result for display.
	 */
	private final SimpleDateFormat parser;

	public HealthScoresAdapter(Context context, List<DatumHealthScores> scores) {
		this.scores = scores;
		this.context = context;
		this.parser = DateUtils2.newFormat(context.getResources().getString(StringIds.scoreDateParseFormat));
		this.formatter = DateUtils2.newFormat(context.getResources().getString(StringIds.scoreDateDisplayFormat));
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the reference is replaced, and no refresh is triggered here.
	 */
	public void setScores(List<DatumHealthScores> scores) {
		this.scores = scores;
	}

	public void clearScores() {
		// The list is emptied in place, so the caller's own list object is cleared too.
		scores.clear();
	}

	@Override
	public Explanation getChild(int groupPosition, int childPosition) {
		return scores.get(groupPosition).getExplanations().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ExplanationViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(LayoutIds.healthScoreExplanationItem, parent, false);
			holder = new ExplanationViewHolder(view);
		} else {
			holder = (ExplanationViewHolder) view.getTag();
		}
		holder.bindExplanation(groupPosition, childPosition);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each entry has a non-null explanation list.
		return scores.get(groupPosition).getExplanations().size();
	}

	@Override
	public DatumHealthScores getGroup(int groupPosition) {
		return scores.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return scores.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ScoreGroupViewHolder holder = null;
		// A recycled view is reused only when its tag is a group holder, and anything else is
		// replaced by a freshly inflated row.
		boolean canReuse = (convertView != null && convertView.getTag() instanceof ScoreGroupViewHolder) ? true : false;
		if (!canReuse) {
			convertView = inflater.inflate(LayoutIds.healthScoreGroupItem, parent, false);
			holder = new ScoreGroupViewHolder(convertView);
		} else {
			holder = (ScoreGroupViewHolder) convertView.getTag();
		}
		holder.bind(groupPosition);

		// always expand items
		((ExpandableListView) parent).expandGroup(groupPosition);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Treats a null list as empty, whereas the other accessors dereference the list directly.
		return scores == null || scores.isEmpty();
	}

	public void setPeriod(Period2 period) {
		this.period = period;
	}

	private class ScoreGroupViewHolder {

		private TextView dateText;
		private TextView scoreValue;
		private TextView deltaValue;
		private UiIconView iconView;
		private TextView rangeText;

		public ScoreGroupViewHolder(View view) {
			view.setTag(this);
			dateText = (TextView) view.findViewById(ViewIds.groupDateText);
			rangeText = (TextView) view.findViewById(ViewIds.groupRangeText);
			scoreValue = (TextView) view.findViewById(ViewIds.groupScoreValue);
			deltaValue = (TextView) view.findViewById(ViewIds.groupDeltaValue);
			iconView = (UiIconView) view.findViewById(ViewIds.groupIcon);
		}

		void bind(int groupPosition) {
			DatumHealthScores score = scores.get(groupPosition);
			Delta currentDelta = score.getDelta();
			StringBuilder currentDeltaSign = new StringBuilder();
			// The raw delta is appended first: a negative value already carries its minus sign, a
			// positive one gets "+" prepended below, and zero shows "0" with no sign.
			currentDeltaSign.append(currentDelta.getScore());
			// If parsing fails, the current time is shown instead of the entry date.
			Date date = new Date();
			// The string is cut to its first 10 characters so that a trailing time part is
			// ignored, which requires the date string to be at least that long.
			String dateToParse = score.getDate().substring(0, "yyyy-mm-dd".length());
			try {
				date = parser.parse(dateToParse);
			} catch (ParseException e) {
				AppLog.logException(e);
			}
			// Keeps the Gregorian date for the range calculation, because the Thai branch below
			// replaces the date with a Buddhist-year one.
			Date entryDate = date;
			if (LanguageUtils.isThai())
				date = (Date) DateUtils2.toBuddhistYear(date);
			String dataString = formatter.format(date);
			boolean isPositiveImprove = false;
			// Weekly and monthly entries show a range that starts 7 or 30 days before the entry
			// date. For example, a weekly entry reads "<entry date minus 7> - <entry date>".
			if (!period.equals(Period2.DAILY)) {
				Calendar back = Calendar.getInstance();
				back.setTime(entryDate);
				if (period.equals(Period2.WEEKLY)) {
					back.add(Calendar.DATE, -7);
				} else if (period.equals(Period2.MONTHLY)) {
					back.add(Calendar.DATE, -30);
				}
				Date fromDate = back.getTime();
				if (LanguageUtils.isThai())
					fromDate = (Date) DateUtils2.toBuddhistYear(fromDate);
				dataString = formatter.format(fromDate) + " - " + dataString;
			}
			dateText.setText(dataString);
			// The score is rounded half up, so 72.5 shows as 73.
			scoreValue.setText(Integer.toString(Math.round(score.getScore().floatValue())));
			// A zero delta falls to the else branch and gets the down icon and negative colour.
			if (currentDelta.getScore() > 0) {
				isPositiveImprove = true;
				currentDeltaSign.insert(0, "+");
				iconView.setText(StringIds.iconScoreUp);
				iconView.setTextColor(BrandingHelper.getColorForAttr(iconView.getContext(), ResourceIds2.positiveColorAttr));
				deltaValue.setTextColor(BrandingHelper.getColorForAttr(iconView.getContext(), ResourceIds2.positiveColorAttr));
			} else {
				deltaValue.setTextColor(BrandingHelper.getColorForAttr(iconView.getContext(), ResourceIds2.negativeColorAttr));
				iconView.setText(StringIds.iconScoreDown);
				iconView.setTextColor(BrandingHelper.getColorForAttr(iconView.getContext(), ResourceIds2.negativeColorAttr));
			}
			deltaValue.setText(currentDeltaSign.toString());

			List<Explanation> explanations = score.getExplanations();
			// Domains are joined as comma and space; for three explanations A, B and C the loop
			// builds "A, B, C".
			StringBuilder domainsSeries = new StringBuilder();

			if (explanations != null && !explanations.isEmpty()) {
				int size = explanations.size();
				for (int i = 0; i < size; i++) {
					Explanation explanation = explanations.get(i);
					if (i != 0) {
						domainsSeries.append(" ");
					}
					domainsSeries.append(explanation.getDomainString(context));
					if (i < size - 1)
						domainsSeries.append(",");
				}
			}
			String text;
			if (isPositiveImprove) {
				// The summary format is picked by the sign of the delta and receives the signed
				// delta and the domain list.
				text = SafeValues.getStringOrEmpty(context, StringIds.scoreImprovedSummary, currentDeltaSign.toString(), domainsSeries.toString());
			} else {
				text = SafeValues.getStringOrEmpty(context, StringIds.scoreDeclinedSummary, currentDeltaSign.toString(), domainsSeries.toString());
			}

			this.rangeText.setText(text);
			// The summary line is hidden whenever the formatted text comes back empty.
			this.rangeText.setVisibility(TextUtils.isEmpty(text)? View.GONE: View.VISIBLE);
		}
	}

	private class ExplanationViewHolder {

		private LinearLayout background;
		private ViewGroup container;

		private RelativeLayout topRow;
		private TextView fromValue;
		private TextView toValue;
		private TextView diffValue;

		private TextView scoreText;
		private TextView deltaText;

		public ExplanationViewHolder(View view) {
			view.setTag(this);
			container = (ViewGroup) view.findViewById(ViewIds.explanationScoreOnlyContainer);
			topRow = (RelativeLayout) view.findViewById(ViewIds.explanationValuesRow);
			fromValue = (TextView) view.findViewById(ViewIds.explanationFromValue);
			toValue = (TextView) view.findViewById(ViewIds.explanationToValue);
			diffValue = (TextView) view.findViewById(ViewIds.explanationDiffValue);
			scoreText = (TextView) view.findViewById(ViewIds.explanationScoreText);
			deltaText = (TextView) view.findViewById(ViewIds.explanationDeltaText);
			domainText = (TextView) view.findViewById(ViewIds.explanationDomainText);
			background = (LinearLayout) view.findViewById(ViewIds.explanationBackground);
		}

		private TextView domainText;

		public void bindExplanation(int parentPosition, int position) {
			// Only the last child of a group gets the end-of-list background, and other children
			// get opaque white.
			if (scores.get(parentPosition).getExplanations().size() > 0 && ((scores.get(parentPosition).getExplanations().size() - 1) == position)) {
				background.setBackgroundResource(DrawableIds.lastItemBackground);
			} else {
				background.setBackgroundColor(0xffffffff);
			}
			// Padding is set after every background change, because a background drawable can
			// replace the view's padding with its own.
			background.setPadding(10, 15, 0, 15);

			Explanation cur = scores.get(parentPosition).getExplanations().get(position);
			String domain = cur.getDomain();
			double scoreDelta = cur.getScoreDelta();
			StringBuilder scoreDeltaBuilder = new StringBuilder();
			// The cast truncates toward zero, so 2.7 shows "+2" and -2.7 shows "-2".
			scoreDeltaBuilder.append((int) scoreDelta);
			if (scoreDelta > 0) {
				scoreDeltaBuilder.insert(0, "+");
			}
			domainText.setText(cur.getDomainString(context));
			// When both values are exactly zero, only the score delta is shown and the values row
			// is hidden.
			if (cur.getValueFrom() == 0 && cur.getValueTo() == 0) {
				container.setVisibility(View.VISIBLE);
				topRow.setVisibility(View.GONE);
				deltaText.setText(scoreDeltaBuilder.toString());
			} else {
				container.setVisibility(View.GONE);
				topRow.setVisibility(View.VISIBLE);
				// The weight domain uses localized format strings with a unit, and each of the
				// three is formatted separately so that a failing format only logs, shows a toast
				// and leaves that field blank.
				if ("weight".equals(domain)) {
					String weigthName = context.getString(StringIds.weightUnit);

					String fromValueString = "";

					try {
						String scoreString = context.getString(StringIds.weightFromFormat);
						fromValueString = String.format(scoreString, cur.getValueFrom(), weigthName);

					} catch (Exception ex) {
						AppLog.logException(ex);
						ToastUtils.showToast(context, StringIds.formatErrorMessage);

					}
					fromValue.setText(fromValueString);

					String to = "";
					try {
						String scoreString = context.getString(StringIds.weightToFormat);
						to = String.format(scoreString, cur.getValueTo(), weigthName);

					} catch (Exception ex) {
						AppLog.logException(ex);
						ToastUtils.showToast(context, StringIds.formatErrorMessage);
					}

					toValue.setText(to);
					String diff = "";
					try {
						String scoreStringDiff = context.getString(StringIds.weightDiffFormat);
						// The difference is to minus from, so a weight going from 80 to 78 reports
						// -2.
						diff = String.format(scoreStringDiff, cur.getValueTo() - cur.getValueFrom(), weigthName);

					} catch (Exception ex) {
						AppLog.logException(ex);
						ToastUtils.showToast(context, StringIds.formatErrorMessage);
					}

					diffValue.setText(diff);
				} else {
					String weigthName = context.getString(StringIds.defaultUnit);

					// Each value is rounded on its own, so from 5.4 to 7.6 shows "5", "8" and a
					// difference of round(2.2) = 2 rather than 3.
					String fromValueString = Math.round(cur.getValueFrom()) + " " + weigthName;
					fromValue.setText(fromValueString);

					String to = Math.round(cur.getValueTo()) + " " + weigthName;
					toValue.setText(to);

					String diff = Math.round(cur.getValueTo() - cur.getValueFrom()) + " " + weigthName;
					diffValue.setText(diff);
				}
				// In this layout the signed score delta goes to scoreText instead of deltaText.
				scoreText.setText(scoreDeltaBuilder.toString());

			}
		}

	}

}
