/*
 * Shows program cards and empty placeholders in a RecyclerView. The view type comes from the
 * model's class hash, onCreateViewHolder picks a holder by finding a model with that hash, and
 * onBindViewHolder binds only when the holder type matches. Each click on a card sends a String
 * through onProgramClicked.
 */
package programs.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.score.classNameHash
import photo.ImageDownloadService
import programs.ui2.ProgramUiModel
import ui.programs.holders.ProgramCardHolder
import ui.programs.holders.ProgramPlaceholderHolder
import ui3.Recyclable

class ProgramsAdapter (
    private val imageDownloadService: ImageDownloadService,
    private val onProgramClicked: (String) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    var programs: List<ProgramUiModel> = emptyList()

    override fun getItemCount() = programs.size

    override fun getItemViewType(position: Int): Int {
        // Every model of the same class shares a view type, so holders are reused across positions
        // of that class.
        return programs[position].classNameHash()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When the list has exactly one entry, the card or placeholder is told to take the full
        // width.
        val singleProgram = programs.size == 1
        when (val program = programs[position]) {
            is ProgramUiModel.AvailableProgram -> {
                (holder as? ProgramCardHolder)?.bind(program, imageDownloadService, singleProgram, onProgramClicked)
            }
            is ProgramUiModel.EmptyProgram -> {
                (holder as? ProgramPlaceholderHolder)?.setFullWidth(singleProgram)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // view types come from the model class, so the first model with that type picks the holder
        return when (programs.firstOrNull { viewType == it.classNameHash() } as ProgramUiModel) {
            is ProgramUiModel.AvailableProgram -> ProgramCardHolder.FACTORY.FACTORY.create(parent)
            is ProgramUiModel.EmptyProgram -> ProgramPlaceholderHolder.FACTORY.FACTORY.create(parent)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.dispose()
    }
}
