/*
 * Drives the second step of creating a social challenge. The user picks a challenge option from an
 * expandable list and fills in its details in a dialog. The user also chooses solo or team
 * participation and a team scoring rule, and for a nutrition quiz picks a question subset size.
 * selectType receives each list pick, stores the option on the host's ChallengeSelection and opens
 * the dialog for that option, and results return through optionListener, onSubsetPicked and
 * onActivityResult. The host reaches requestBuilder through getViewModel: it calls reset when the
 * challenge type changes, isValid before submitting, and fillRequest to write the collection,
 * aggregates, conditions and parameters into a CreateChallengeRequest.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.model.AggregationOperator;
import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParameter;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Optimization;
import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;
import com.ralnoto.tracker.legacy.utils.EnergyFormatter;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.adapters.ChoiceExpandableAdapter;
import app.adapters.StringListAdapter;

import challenge.ChallengeCreationListener;
import challenge.ChallengeDialogs;
import challengeoptions.ChallengeOption;
import challenge.ChallengeSelection;
import challenge.ChallengeType;
import challenge2.ChallengeValue;
import challenge.RequestBuilderCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.databinding.RadioListBinding;

import app.dialog2.ContentDialogFragment;
import app.dialog2.SingleNumberDialog;
import app.dialog2.ListSelectFragment;
import app.dialog2.BaseDialog;
import app.dialog2.TextEntryDialog;

import app.resources.AppConfig;
import app.resources.ArrayIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * All views, options, optionsAdapter and challengeSelector are set up in onViewInflated, so every
 * listener and the request builder assume that has already run.
 */
public class SocialChallengeCreateFragment extends BaseBindingFragment<RadioListBinding> {

	/**
	 * Team names typed by the user. The same list instance backs optionsAdapter and is returned by
	 * getSelectedValues, so each change must be followed by notifyDataSetChanged.
	 */
	private List<String> options;

	private StringListAdapter optionsAdapter;

	/**
	 * Quiz subset size kept as text and sent as the "subset" parameter. It starts at "20" and is
	 * replaced by the picker result, but isValid checks textThird rather than this field.
	 */
	private String subsetSize = String.valueOf(20);
	/**
	 * Holds the selected option and its detail value, whose key, count and description feed
	 * fillRequest and convertThreshold.
	 */
	private ChoiceExpandableAdapter challengeSelector;

	/**
	 * The option is stored on the host model before any dialog opens, so fillRequest sees it even
	 * if the dialog is dismissed. Tracking options go to their own dialogs, and the two photo
	 * options set a fixed detail right away. Nothing happens when the host model is null.
	 */
	private void selectType(ChallengeOption option) {
		ChallengeSelection model = getHostModel();

		if (model == null) {
			return;
		}

		model.setOption(option);

		switch (option) {
			case TRACK_THE_MOST:
				openMostDialog(option);
				break;

			case TRACK_THE_MOST_DAYS_WITH:
				openDaysDialog(option);
				break;

			case TRACK_THE_MOST_IN_DURATION:
				openDurationDialog(option);
				break;
			case TRACK_THE_MOST_FASTEST_TIME:
				openFastestTimeDialog(option);
				break;
			case TRACK_THE_MOST_MEMBERS_TO_TRACK:
				openMembersDialog(option);
				break;
			// Voting by likes needs no dialog: the detail is fixed to field "media" with units
			// "#tags.social.like". The team toggle icon shows only when photo teams are enabled.
			case BEST_PHOTO_BY_LIKES:
				challengeSelector.setSelected(option);
				if (!AppConfig.isPhotoTeamsEnabled()) {
					binding.icon.setVisibility(View.GONE);
				} else {
					binding.icon.setVisibility(View.VISIBLE);
				}
				challengeSelector.selectDetail(option, "media", "#tags.social.like", 0, "");
				break;
			// The jury variant hides the icon, layoutSecond and textSecond and clears the team
			// score text, so no scoring rule can be picked. The circles view reappears only if
			// team mode is already checked.
			case BEST_PHOTO_BY_JURY:
				if (binding.radioSecond.isChecked()) {
					binding.circles.setVisibility(View.VISIBLE);
				}
				challengeSelector.setSelected(option);
				binding.icon.setVisibility(View.GONE);
				binding.layoutSecond.setVisibility(View.GONE);
				binding.icon.setImageResource(DrawableIds.arrowCollapsed);
				binding.textSecond.setText("");
				binding.textSecond.setVisibility(View.GONE);
				challengeSelector.selectDetail(option, "media", "#tags.jury.like", 0, "");
				break;

			default:
				break;
		}
	}

	/**
	 * Compares against the localized unit string, so it matches only the exact text that
	 * convertThreshold reads from the detail description.
	 */
	private boolean isHoursUnit(String unit) {
		return getResources().getString(StringIds.hoursUnit)
							 .equals(unit);
	}

	private boolean isDistanceUnit(String unit) {
		return getResources().getString(StringIds.distanceUnit)
							 .equals(unit);
	}

	/**
	 * Held by the host through getViewModel; the host calls isValid (validate), then fillRequest (populateRequest), and
	 * calls reset (onSelectionChanged) when the type changes.
	 */
	private ChallengeCreationListener requestBuilder = new RequestBuilderCallback() {

		// The team operator is AVG when textSecond equals the teamScoreAverage string, SUM for any
		// other text, and null in solo mode. The conditions limit counting to "nutrition_quiz"
		// messages from each participant's join time onward.
		private void buildMessagesRequest(@NonNull CreateChallengeRequest request) {
			request.setCollection(CreateChallengeRequest.Collection.MESSAGES.getType());

			request.getAggregates()
				   .add(new Aggregate.AggregateBuilder().participantOperator("max")
														.field("solveCount")
														.teamOperator(binding.radioSecond.isChecked()
														? (getString(StringIds.teamScoreAverage).equals(binding.textSecond.getText().toString())
															? AggregationOperator.AVG.getOperator()
															: AggregationOperator.SUM.getOperator())
														: null)
														.build());

			request.getConditions()
				   .add(new Condition.ConditionBuilder().field("message")
														.values(Collections.singletonList("nutrition_quiz"))
														.build());
			request.getConditions()
				   .add(new Condition.ConditionBuilder().field("time")
														.values(Collections.singletonList("$participant.joinTime"))
														.build());
			// Sends whatever subsetSize holds, which is "20" unless the picker returned a value.
			request.getParameters()
				   .add(new ChallengeParameter.ChallengeParameterBuilder().key("subset")
																		  .value(subsetSize)
																		  .build());

			request.getParameters()
				   .add(new ChallengeParameter.ChallengeParameterBuilder().key("message")
																		  .value("nutrition_quiz")
																		  .build());
		}

		// Sums the chosen detail field per participant over media. The three conditions restrict
		// the sum to contest entries attached to this challenge through the "$challenge.id"
		// placeholder.
		private void buildMediaRequest(@NonNull ChallengeOption option, @NonNull CreateChallengeRequest request) {
			String field = challengeSelector.getDetail().getKey();
			request.setCollection(CreateChallengeRequest.Collection.MEDIA.getType());
			request.addAggregate(new Aggregate.AggregateBuilder().field(field)
																 .participantOperator(AggregationOperator.SUM.getOperator())
																 .teamOperator(binding.radioSecond.isChecked()
																 ? getString(StringIds.teamScoreAverage).equals(binding.textSecond.getText().toString())
																   ? AggregationOperator.AVG.getOperator()
																   : AggregationOperator.SUM.getOperator()
																 : null)
																 .build());

			request.getConditions().add(new Condition.ConditionBuilder()
									   .field("type")
									   .values(Collections.singletonList("contest")).build());
			request.getConditions().add(new Condition.ConditionBuilder()
									   .field("objectKind")
									   .values(Collections.singletonList("challenge")).build());
			request.getConditions().add(new Condition.ConditionBuilder()
									   .field("objectId")
									   .values(Collections.singletonList("$challenge.id")).build());
		}

		// Checks run in order, and the first failure shows a toast and returns false. A missing
		// host model also fails, without a toast.
		@Override
		public boolean isValid() {

			ChallengeSelection model = getHostModel();
			if (model == null) {
				return false;
			}
			ChallengeType type = model.getType();
			// A missing option is accepted only for NUTRITION_QUIZ, whose flow has no option list.
			if (challengeSelector.getSelected() == null) {
				if (type.equals(ChallengeType.PHOTO)) {
					Toast.makeText(getActivity(), StringIds.photoOptionMissing, Toast.LENGTH_SHORT)
						 .show();
					return false;
				} else if (!type.equals(ChallengeType.NUTRITION_QUIZ)) {
					Toast.makeText(getActivity(), StringIds.optionMissing, Toast.LENGTH_SHORT)
						 .show();
					return false;
				}
			}

			if (!binding.radioFirst.isChecked() && !binding.radioSecond.isChecked()) {
				Toast.makeText(getActivity(), StringIds.participationMissing, Toast.LENGTH_SHORT)
					 .show();
				return false;
			}

			// Team mode needs at least two team names.
			if (binding.radioSecond.isChecked() && options.size() < 2) {
				Toast.makeText(getActivity(), StringIds.tooFewOptions, Toast.LENGTH_SHORT)
					 .show();
				return false;
			}

			if (type.equals(ChallengeType.NUTRITION_QUIZ)) {
				// Unparsable text falls back to zero and is rejected. For example, "" gives 0 and
				// fails, while "15" passes.
				int subsetChosen = NumberUtils.parseIntOr(binding.textThird.getText()
																		   .toString(),
						NumberUtils.INTEGER_ZERO);
				if (subsetChosen <= 0) {
					Toast.makeText(getActivity(), StringIds.invalidSubset, Toast.LENGTH_SHORT)
						 .show();
					return false;
				}
			}

			return true;
		}

		@Override
		public List<String> getSelectedValues() {
			// Returns the live list itself, so later edits in this screen show through.
			return options;
		}

		@Override
		public void fillRequest(CreateChallengeRequest request) {
			ChallengeSelection model = getHostModel();
			if (model == null) {
				return;
			}
			// isShown is true only when layoutSecond and all of its ancestors are visible, so the
			// custom block, with its hide-ranks flag from radioFourth, is sent only in visible
			// team mode.
			if (binding.layoutSecond.isShown()) {
				ChallengeCustom challengeCustom = new ChallengeCustom();
				challengeCustom.setHideParticipantRanks(binding.radioFourth.isChecked());
				request.setCustom(challengeCustom);
			} else {
				request.setCustom(null);
			}
			if (getHostModel().getType().equals(ChallengeType.NUTRITION_QUIZ)) {
				buildMessagesRequest(request);
			}
			ChallengeOption option = getHostModel().getOption();
			if (option == null) {
				return;
			}
			if (getHostModel().getType()
							   .equals(ChallengeType.PHOTO)) {
				buildMediaRequest(option, request);
			}
			if (option.equals(ChallengeOption.TRACK_THE_MOST)) {
				String field = challengeSelector.getDetail().getKey();

				request.setCollection(CreateChallengeRequest.Collection.SUMMARIES.getType());
				// Sums the chosen field per participant over daily summaries.
				request.addAggregate(new Aggregate.AggregateBuilder().participantOperator(AggregationOperator.SUM.getOperator())
																	 .field(field)
																	 .teamOperator(binding.radioSecond.isChecked()
																	 ? (getString(StringIds.teamScoreAverage).equals(binding.textSecond.getText().toString())
																		? AggregationOperator.AVG.getOperator()
																		: AggregationOperator.SUM.getOperator())
																	 : null)
																	 .build());
			} else if (option.equals(ChallengeOption.TRACK_THE_MOST_DAYS_WITH)) {
				String field = challengeSelector.getDetail().getKey();

				request.setCollection(CreateChallengeRequest.Collection.SUMMARIES.getType());
				// Counts days above the threshold. convertThreshold scales the count for the hours
				// unit, for example 2 becomes 120.
				request.addAggregate(new Aggregate.AggregateBuilder().participantOperator(AggregationOperator.ABOVE.getOperator())
																	 .participantThreshold(convertThreshold(challengeSelector.getDetail()))
																	 .field(field)
																	 .teamOperator(binding.radioSecond.isChecked()
																	 ? (binding.textSecond.getText()
																						  .toString()
																						  .equals(getString(StringIds.teamScoreAverage))
																		? AggregationOperator.AVG.getOperator()
																		: AggregationOperator.SUM.getOperator())
																	 : null)
																	 .build());
			} else if (option.equals(ChallengeOption.TRACK_THE_MOST_IN_DURATION)) {
				String field = challengeSelector.getDetail()
												.getKey();

				request.setCollection(CreateChallengeRequest.Collection.MOVES.getType());
				// Finds each participant's best window of samples no longer than count × 60
				// duration units, so a count of 30 gives a constraint of 1800. The field "energy",
				// in any case, maps to the function "normenergy".
				request.addAggregate(new Aggregate.AggregateBuilder().participantOperator(AggregationOperator.MAX.getOperator())
																	 .field("samples")
																	 .optimization(new Optimization.OptimizationBuilder().goal("max")
																														 .constraintOperator("lte")
																														 .function(field.toLowerCase()
																																		.equals("energy")
																																   ? "normenergy"
																																   : field.toLowerCase())
																														 .constraintValue(challengeSelector.getDetail()
																																		.getCount() * 60)
																														 .constraintFunction("duration")
																														 .build())
																	 .teamOperator(binding.radioSecond.isChecked()
																	 ? (getString(StringIds.teamScoreAverage).equals(binding.textSecond.getText()
																										.toString())
																		? AggregationOperator.AVG.getOperator()
																		: AggregationOperator.SUM.getOperator())
																	 : null)
																	 .build());
			} else if (option.equals(ChallengeOption.TRACK_THE_MOST_FASTEST_TIME)) {
				request.setCollection(CreateChallengeRequest.Collection.MOVES.getType());
				// Minimizes duration subject to the chosen metric reaching at least the count.
				// Team mode always averages, since the team score text is not consulted here.
				Aggregate.AggregateBuilder aggregate = new Aggregate.AggregateBuilder().participantOperator(AggregationOperator.MIN.getOperator())
																					   .field("samples")
																					   .optimization(new Optimization.OptimizationBuilder().goal("min")
																																		   .constraintOperator("gte")
																																		   .function("duration")
																																		   .constraintValue(challengeSelector.getDetail()
																																										.getCount())
																																		   .constraintFunction(challengeSelector.getDetail()
																																										.getKey()
																																										.toLowerCase())
																																		   .build());

				if (binding.radioSecond.isChecked()) {
					aggregate.teamOperator(AggregationOperator.AVG.getOperator());
				}
				request.addAggregate(aggregate.build());
			} else if (option.equals(ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK)) {
				String field = challengeSelector.getDetail().getKey();
				request.setCollection(CreateChallengeRequest.Collection.SUMMARIES.getType());
				// The threshold applies at team level with ABOVE, and the team operator is set
				// even in solo mode. onSelected forces team mode for this option.
				Aggregate.AggregateBuilder aggregate = new Aggregate.AggregateBuilder().participantOperator(AggregationOperator.SUM.getOperator())
																					   .teamOperator(AggregationOperator.ABOVE.getOperator())
																					   .teamThreshold(convertThreshold(challengeSelector.getDetail()))
																					   .field(field);
				request.addAggregate(aggregate.build());
			}
		}

		@Override
		public void reset() {
			ChallengeSelection model = getHostModel();
			if (model == null) {
				return;
			}

			ChallengeType type = model.getType();

			challengeSelector.setData(type);
			binding.radioSecond.setVisibility(View.VISIBLE);
			binding.icon.setVisibility(View.VISIBLE);
			if (model.getType().equals(ChallengeType.NUTRITION_QUIZ)) {
				binding.textFourth.setText(StringIds.nutritionQuizHeader);
			} else if (model.getType().equals(ChallengeType.PHOTO)) {
				binding.textFourth.setText(StringIds.photoHeader);
				if (!AppConfig.isPhotoTeamsEnabled()) {
					binding.radioSecond.setVisibility(View.GONE);
					binding.icon.setVisibility(View.GONE);
				}
			} else {
				binding.textFourth.setText(StringIds.activityHeader);
			}
			ChallengeOption[] challengeOptions = type.getOptions();

			// A type with exactly one option selects it automatically. For photo, the likes detail
			// is also applied, matching what selectType does.
			if (challengeOptions.length == 1) {
				ChallengeOption option = challengeOptions[0];

				getHostModel().setOption(option);
				challengeSelector.setSelected(option);

				if (model.getType()
						 .equals(ChallengeType.PHOTO)) {
					challengeSelector.selectDetail(option, "media", "#tags.social.like", 0, "");
				}
			} else {
				challengeSelector.setSelected(null);
			}

			// Quiz uses the subset row instead of the option list, and every other type shows the
			// list.
			if (binding.expandableList != null && model.getType()
														 .equals(ChallengeType.NUTRITION_QUIZ)) {
				binding.expandableList.setVisibility(View.GONE);
				binding.layoutThird.setVisibility(View.VISIBLE);
			} else {
				binding.layoutThird.setVisibility(View.GONE);
				binding.expandableList.setVisibility(View.VISIBLE);
			}

			resetToDefault();
		}
	};

	/**
	 * The request code is not checked. The result is read from the "selectedNumber" extra with "0"
	 * as the fallback and is copied to textThird, which isValid reads.
	 */
	private void onSubsetPicked(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK && intent.getExtras() != null) {
			subsetSize = intent.getExtras()
							   .getString("selectedNumber", NumberUtils.INTEGER_ZERO.toString());
			binding.textThird.setText(subsetSize);
		}
	}

	/**
	 * Bound at field initialization, before challengeSelector exists; it is passed to the adapter
	 * in onViewInflated.
	 */
	private ChoiceExpandableAdapter.SelectionListener itemListener = this::selectType;

	private void showSubsetPicker(View v) {
		// The result comes back through the callback rather than onActivityResult.
		ContentDialogFragment dialog = SingleNumberDialog.newRangeInstance(getString(StringIds.subsetPickerTitle), 10, 40, 1.0, 20.0);
		dialog.setCallback((requestCode, resultCode, intent) -> onSubsetPicked(requestCode, resultCode, intent), 1001);
		dialog.show(getFragmentManager(), dialog.getClass()
												.getSimpleName());
	}

	/**
	 * Empties the team names and hides the team score controls. For a photo challenge with an
	 * option chosen and photo teams disabled, the icon stays hidden; otherwise its arrow is reset
	 * to collapsed.
	 */
	private void clearSelection() {
		options.clear();
		optionsAdapter.notifyDataSetChanged();
		binding.circles.setVisibility(View.GONE);
		if (getHostModel() != null && getHostModel().getOption() != null && getHostModel().getType()
																						   .equals(ChallengeType.PHOTO) && !AppConfig.isPhotoTeamsEnabled()) {
			binding.icon.setVisibility(View.GONE);
		} else {
			binding.icon.setImageResource(DrawableIds.arrowCollapsed);
		}
		binding.textSecond.setVisibility(View.GONE);
		binding.textSecond.setText("");
		binding.layoutSecond.setVisibility(View.GONE);
	}

	/**
	 * Checks solo mode before clearing, so team UI and names are dropped together.
	 */
	private void resetToDefault() {
		binding.radioFirst.setChecked(true);
		clearSelection();
	}

	private ChallengeDialogs.Callback optionListener = new ChallengeDialogs.Callback() {

		@Override
		public void onSelected(ChallengeOption option, String field, String units, int min, String max) {
			ChallengeSelection model = getHostModel();
			if (model == null) {
				return;
			}

			challengeSelector.selectDetail(option, field, units, min, max);
			int visibility = (model.getOption() != null && model.getOption()
																.equals(ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK)) ? View.GONE : View.VISIBLE;
			binding.radioFirst.setVisibility(visibility);
			if (model.getOption() != null && model.getOption()
												  .equals(ChallengeOption.TRACK_THE_MOST_FASTEST_TIME)) {
				binding.radioSecond.setVisibility(View.GONE);
			} else {
				binding.radioSecond.setVisibility(View.VISIBLE);
			}
			if (model.getOption()
					 .equals(ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK)) {
				binding.radioSecond.setChecked(true);
			}
			if (binding.radioFirst.isChecked()) {
				options.clear();
			}
		}
	};

	/**
	 * The steps type offers only the "steps" field with steps-specific array resources, and other
	 * types offer distance, ascent, descent and normenergy.
	 */
	private void openMembersDialog(ChallengeOption option) {
		ChallengeSelection model = getHostModel();
		if (model == null) {
			return;
		}
		int resMin;
		int resMax;
		ArrayList<String> fields;
		if (model.getType()
				 .equals(ChallengeType.STEPS)) {
			resMin = ArrayIds.membersStepsMin;
			resMax = ArrayIds.membersStepsMax;
			fields = new ArrayList<>(Arrays.asList("steps"));
		} else {
			resMin = ArrayIds.membersMin;
			resMax = ArrayIds.membersMax;
			fields = new ArrayList<>(Arrays.asList("distance", "ascent", "descent", "normenergy"));
		}
		ChallengeDialogs.showRangeDialog(getActivity(), option, getString(option.getTitleRes()), resMin, fields, resMax, 0, 10000000, optionListener);
	}

	private void openFastestTimeDialog(ChallengeOption option) {
		ChallengeDialogs.showRangeDialog(getActivity(), option, getString(option.getTitleRes()), ArrayIds.fastestTimeMin, new ArrayList<>(Arrays.asList("distance", "ascent", "descent")), ArrayIds.fastestTimeMax, 0, 10000000, optionListener);
	}

	private void openDaysDialog(ChallengeOption option) {
		ChallengeSelection model = getHostModel();
		if (model == null) {
			return;
		}
		int resMin;
		int resMax;
		ArrayList<String> fields;
		if (model.getType()
				 .equals(ChallengeType.STEPS)) {
			resMin = ArrayIds.daysStepsMin;
			resMax = ArrayIds.daysStepsMax;
			fields = new ArrayList<>(Arrays.asList("steps"));
		} else {
			resMin = ArrayIds.daysMin;
			resMax = ArrayIds.daysMax;
			fields = new ArrayList<>(Arrays.asList("distance", "ascent", "descent", "normenergy", "duration"));
		}
		// Same field split as openMostDialog, with range resources for days instead of a single
		// list.
		ChallengeDialogs.showRangeDialog(getActivity(), option, getString(option.getTitleRes()), resMin, fields, resMax, 0, 1000000, optionListener);
	}

	private void openMostDialog(ChallengeOption option) {
		ChallengeSelection model = getHostModel();
		if (model == null) {
			return;
		}
		ArrayList<String> fields;
		int res;
		if (model.getType()
				 .equals(ChallengeType.STEPS)) {
			res = ArrayIds.mostSteps;
			fields = new ArrayList<>(Arrays.asList("steps"));
		} else {
			res = ArrayIds.most;
			fields = new ArrayList<>(Arrays.asList("distance", "ascent", "descent", "normenergy", "duration"));
		}
		// The same array resource is passed as both list arguments.
		ChallengeDialogs.showSimpleDialog(getActivity(), option, getString(option.getTitleRes()), res, fields, res, optionListener);
	}

	private void openDurationDialog(ChallengeOption option) {
		ChallengeDialogs.showRangeDialog(getActivity(), option, getString(option.getTitleRes()), ArrayIds.durationMin, new ArrayList<>(Arrays.asList("distance", "ascent", "descent", "normenergy")), ArrayIds.durationMax, 0, 1020, optionListener);
	}

	/**
	 * ADD appends the text. EDIT replaces the entry at position by removing it and inserting at
	 * the same index, which keeps the order. Any other mode changes nothing.
	 */
	private TextEntryDialog.OnConfirmListener editListener = (mode, position, text) -> {
		switch (mode) {
			case ADD: {
				options.add(text);
				optionsAdapter.notifyDataSetChanged();
				break;
			}
			case EDIT: {
				options.remove(position);
				options.add(position, text);
				optionsAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public ChallengeCreationListener getViewModel() {
		return requestBuilder;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragmentCreateChallengeSecond;
	}

	@Override
	protected void onViewInflated(View view) {
		challengeSelector = new ChoiceExpandableAdapter(getActivity(), itemListener);
		binding.expandableList.setAdapter(challengeSelector);
		binding.expandableList.setGroupIndicator(null);
		binding.icon.setOnClickListener(clickListener2);
		binding.radioFirst.setOnClickListener(clickListener2);
		binding.radioSecond.setOnClickListener(clickListener2);
		binding.circles.setProgress(1);
		binding.title.setOnClickListener(clickListener2);

		options = new ArrayList<>();
		optionsAdapter = new StringListAdapter(getActivity(), options);
		binding.list.setAdapter(optionsAdapter);
		binding.list.setOnItemClickListener(itemClickListener);

		binding.textThird.setOnClickListener(v -> showSubsetPicker(v));
	}

	double convertThreshold(ChallengeValue challengeValue) {
		// The count comes from the argument, but the units come from the selector's current
		// detail. In hours the value is multiplied by 60, so 3 becomes 180; other units not
		// matched here pass through unchanged.
		double threshold = challengeValue.getCount();
		String units = challengeSelector.getDetail()
										.getDescription();
		if (isDistanceUnit(units)) {
			threshold = EnergyFormatter.kcalToJoules(threshold);
		} else if (isHoursUnit(units)) {
			threshold = threshold * 60;
		}
		return threshold;
	}

	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dispatches on the view id. Solo clears team state, the add button opens the name
			// entry dialog, the icon toggles textSecond in team mode, and team mode opens the
			// scoring rule picker.
			int id = view.getId();
			if (id == ViewIds.radioFirst) {
				clearSelection();
			} else if (id == ViewIds.addOption) {
				DialogHelper.getInstance()
							.showListDialog(getActivity(), options, TextEntryDialog.EditMode.ADD, -1, editListener);
			} else if (id == ViewIds.icon) {
				if (binding.radioSecond.isChecked()) {
					// Toggles between showing and hiding the chosen scoring text, with the arrow
					// image matching the new state.
					binding.icon.setImageResource(binding.textSecond.getVisibility() == View.VISIBLE ? DrawableIds.arrowCollapsed : DrawableIds.arrowExpanded);
					binding.textSecond.setVisibility(binding.textSecond.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			} else if (id == ViewIds.radioSecond) {
				// A photo challenge never shows layoutSecond. With the jury option it returns
				// early, so no scoring picker opens.
				if (getHostModel() != null && getHostModel().getOption() != null && getHostModel().getType()
																								   .equals(ChallengeType.PHOTO)) {
					binding.layoutSecond.setVisibility(View.GONE);
					if (getHostModel().getOption() == ChallengeOption.BEST_PHOTO_BY_JURY) {
						binding.icon.setVisibility(View.GONE);
						return;
					} else {
						binding.icon.setVisibility(View.VISIBLE);
					}
				} else {
					binding.layoutSecond.setVisibility(View.VISIBLE);
				}
				binding.circles.setVisibility(View.VISIBLE);
				binding.icon.setVisibility(View.VISIBLE);
				ArrayList<String> teams;
				// Fastest time uses its own list of scoring labels, matching the average-only
				// aggregate built for it.
				if (getHostModel() != null && getHostModel().getOption() != null && getHostModel().getOption()
																								  .equals(ChallengeOption.TRACK_THE_MOST_FASTEST_TIME)) {
					teams = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayIds.teamScoreFastestTime)));
				} else {
					teams = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayIds.teamScore)));
				}
				// indexOf gives -1 when the current text is not in the list, for example after
				// clearSelection empties it. In that case the first entry is preselected.
				int index = teams.indexOf(binding.textSecond.getText()
															.toString());
				BaseDialog dialog = ListSelectFragment.newInstance(getString(StringIds.teamScoreTitle), teams, index >= 0 ? index : 0);
				// Request code 33 routes the picker result to onActivityResult below.
				dialog.setTargetFragment(SocialChallengeCreateFragment.this, 33);

				dialog.show(getFragmentManager(), dialog.getClass()
														.getSimpleName());
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 33) {
				binding.circles.setVisibility(View.VISIBLE);
				binding.textSecond.setText(data.getStringExtra("selectedItem"));
			}
		} else {
			binding.radioFirst.setChecked(requestCode != 33);
			binding.radioSecond.setChecked(requestCode == 33);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Index 0 opens the edit dialog for that entry and index 1 deletes it. Any other index is
		// ignored.
		private void onActionChosen(final int itemIndex, DialogInterface dialogInterface, int which) {
			switch (which) {
				case 0:
					DialogHelper.getInstance()
								.showListDialog(getActivity(), options, TextEntryDialog.EditMode.EDIT, itemIndex, editListener);
					break;

				case 1:
					options.remove(itemIndex);
					optionsAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

			String[] items = new String[] { getString(StringIds.edit), getString(StringIds.delete) };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, (dialogInterface, which) -> onActionChosen(position, dialogInterface, which));

			builder.setCancelable(true);
			builder.create();
			builder.show();
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MainApplication.getInstance().getAnalyticsTracker()
					.logEvent(ScreenEventType.SOCIAL_CHALLENGES_CREATE_SECOND_SCREEN_CREATED, null);
		}
	}
}
