/*
 * A view holder that shows the good-to-know content. create inflates the row, the constructor
 * finds all seven views once, and bind fills them from the model. Tapping done finishes the
 * hosting Activity with RESULT_OK.
 */
package talnofen

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.LayoutIds
import app.ids.WidgetIds

class TalnoFenViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object FACTORY {
        fun create(parent: ViewGroup): TalnoFenViewHolder {
            // Passing attachToRoot false keeps the parent's layout params but leaves attaching the
            // row to the RecyclerView.
            return TalnoFenViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.talnoFenGoodToKnowItem, parent, false)
            )
        }
    }

    /**
     * The lookups run once per holder. A missing id makes the non-null assignment throw at
     * construction, so the layout must contain every id.
     */
    private val titleView: TextView = view.findViewById(WidgetIds.goodToKnowTitle)
    private val wheelIconView: ImageView = view.findViewById(WidgetIds.goodToKnowWheelIcon)
    private val wheelDescriptionView: TextView = view.findViewById(WidgetIds.goodToKnowWheelDescription)
    private val physicalHealthIconView: ImageView = view.findViewById(WidgetIds.goodToKnowPhysicalHealthIcon)
    private val mentalWellbeingIconView: ImageView = view.findViewById(WidgetIds.goodToKnowMentalWellbeingIcon)
    private val physicalCalsaNiaView: TextView = view.findViewById(WidgetIds.goodToKnowScoreDescription)
    private val doneButton: Button = view.findViewById(WidgetIds.goodToKnowDone)

    private fun closeActivity(view: View) {
        (view.context as? Activity)?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    fun bind(model: TalnoFenGoodToKnowUiModel) {
        titleView.text = model.title
        // A null drawable clears the image view.
        wheelIconView.setImageDrawable(model.wheelIcon)
        wheelDescriptionView.text = model.wheelDescription
        physicalHealthIconView.setImageDrawable(model.physicalHealthIcon)
        mentalWellbeingIconView.setImageDrawable(model.mentalWellbeingIcon)
        physicalCalsaNiaView.text = model.physicalCalsaNiaDescription
        doneButton.text = model.done
        // Each bind sets the listener again and replaces the old one, so a recycled holder keeps
        // only one listener.
        doneButton.setOnClickListener { closeActivity(it) }
    }
}
