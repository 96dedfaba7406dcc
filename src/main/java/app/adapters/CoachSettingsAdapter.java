/*
 * Shows one row per label from a string-array resource, each with a seek bar whose progress is
 * read from and written back to a SaveCoachSettingsRequest by row position. The constructor fills
 * the request with default values and calls the ready listener at once, while setSettings swaps in
 * a request built from a MessageInterests and redraws the rows. Rows are recycled through a holder
 * kept in the view tag. A single shared seek-bar listener finds each row's position through the
 * tag chain from seek bar to row to position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import app.listeners.SimpleSeekBarListener;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.MessageInterests;
import com.ralnoto.tracker.legacy.model.request.SaveCoachSettingsRequest;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.ArrayIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ViewIds;

public class CoachSettingsAdapter extends BaseAdapter {

	private SaveCoachSettingsRequest settings;
	private List<String> labels;
	private LayoutInflater inflater;
	private DataReadyListener callback;
	/**
	 * In bind, any non-null entry for a position, even false, selects the checked background, and
	 * a position with no entry gets the plain one.
	 */
	private Map<Integer, Boolean> checkedStates;

	public CoachSettingsAdapter(Context context, DataReadyListener onReadyListener) {
		this.labels = Arrays.asList(context.getResources().getStringArray(ArrayIds.coachInterestLabels));
		checkedStates = new HashMap<>();
		settings = new SaveCoachSettingsRequest();
		settings.initByDefaultValues();
		inflater = LayoutInflater.from(context);
		callback = onReadyListener;
		// The listener runs before the constructor returns, so a caller's field that will hold
		// this adapter is still unassigned when onDataReady fires.
		onReadyListener.onDataReady();
	}

	public interface DataReadyListener {

		void onDataReady();

	}

	public SaveCoachSettingsRequest getSettings() {
		return settings;
	}

	/**
	 * The field is reassigned, so a request obtained earlier from getSettings no longer reflects
	 * what the rows edit.
	 */
	public void setSettings(MessageInterests srv) {
		this.settings = new SaveCoachSettingsRequest(srv);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes from the labels, so the settings must answer getAnswer and setAnswer
		// for every label index.
		return labels.size();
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
	public View getView(int position, View layouView, ViewGroup parent) {
		SettingViewHolder holder = null;
		if (layouView == null) {
			layouView = inflater.inflate(LayoutIds.coachSettingItem, parent, false);
			holder = new SettingViewHolder(layouView);
		} else {
			// Reuse depends on the holder constructor having stored itself as the view's tag.
			holder = (SettingViewHolder) layouView.getTag();
		}
		holder.bind(position);
		return layouView;
	}

	private SimpleSeekBarListener progressListener = new SimpleSeekBarListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The setProgress call in bind reports fromUser as false, so rebinding a recycled row
			// never writes a value back into the settings.
			if (fromUser) {
				// the seek bar's tag is its row, whose tag is the item position
				View currentRow = (View) seekBar.getTag();
				int position = (int) currentRow.getTag();
				// The value is stored under the row's current position; for example, dragging row
				// 2 to progress 4 calls setAnswer(2, 4).
				settings.setAnswer(position, progress);
			}
		}
	};

	public class SettingViewHolder {

		private TextView label;
		private AppCompatSeekBar seekBar;
		private View row;

		/**
		 * The tinted thumb is built once per inflated view, not on every bind.
		 */
		public SettingViewHolder(View view) {
			view.setTag(this);
			label = (TextView) view.findViewById(ViewIds.settingLabel);
			seekBar = (AppCompatSeekBar) view.findViewById(ViewIds.settingSeekBar);
			Drawable currentThumb = ViewUtils.getTintedDrawable(view.getContext(), DrawableIds.seekBarThumb,
					BrandingHelper.resolveAttrResId(view.getContext(), ResourceIds2.thumbTintAttr));
			seekBar.setThumb(currentThumb);
			row = view.findViewById(ViewIds.settingRow);
		}

		void bind(int position) {
			label.setText(labels.get(position));
			int value = settings.getAnswer(position);
			seekBar.setProgress(value);

			// Both tags are reset on every bind because a recycled row moves between positions,
			// and the shared listener reads them on each change.
			row.setTag(position);
			seekBar.setTag(row);
			seekBar.setOnSeekBarChangeListener(CoachSettingsAdapter.this.progressListener);

			Context context = label.getContext();
			Drawable backgroundDrawable;
			if (checkedStates.get(position) != null) {
				backgroundDrawable = ViewUtils.getTintedDrawable(context, DrawableIds.rowBackgroundChecked, BrandingHelper.getToolbarColorRes(context));
			} else {
				backgroundDrawable = ContextCompat.getDrawable(context, DrawableIds.rowBackground);
			}
			row.setBackground(backgroundDrawable);
		}

	}

}
