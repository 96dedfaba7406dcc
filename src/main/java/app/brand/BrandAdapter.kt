/*
 * Extends ProgramDetailsAdapter so that MediaRequest items get a BrandViewHolder. Every other item
 * type falls back to the superclass for both creation and binding. uiModels, brandManager and
 * imageDownloadService come from the superclass.
 */
package app.brand

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.programdetails.BrandViewHolder
import app.media.MediaRequest
import app.score.classNameHash
import photo.ImageDownloadService
import program.ProgramDetailsAdapter
import programs.ProgramItemModel
import theme.ThemeHelper

class BrandAdapter(
        brandManager: ThemeHelper,
        imageDownloadService: ImageDownloadService
) : ProgramDetailsAdapter(brandManager, imageDownloadService) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = uiModels[position]
        if (item is MediaRequest) {
            (holder as? BrandViewHolder)?.bind(item as ProgramItemModel, brandManager, imageDownloadService)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is matched back to the first item with the same classNameHash. If no item
        // matches, the call goes to the superclass.
        val type = uiModels.firstOrNull { it.classNameHash() == viewType }
        if (type is MediaRequest) {
            return BrandViewHolder.create(parent)
        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }
}
