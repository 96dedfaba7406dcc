/*
 * Shows a BannerUiModel in an inflated row: the body text, a tap that runs the model's navigation
 * action with the row's context, and a fixed circular challenge icon loaded through the image
 * service.
 */
package challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import photo.CropShape
import photo.ImageDownloadService

class BannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){


    companion object{

        /**
         * Inflates with attachToRoot false, since the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): BannerViewHolder{

            return BannerViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.banner_item_layout, parent, false)
            )
        }
    }

    fun bind(uiModel: BannerUiModel, imageLoader: ImageDownloadService){

        itemView.findViewById<TextView>(R.id.view_body).text = uiModel.bodyText

        // Each bind replaces the previous click listener, so a recycled row acts on its latest
        // model.
        itemView.setOnClickListener { view ->
            uiModel.navigationAction.invoke(itemView.context)
        }

        imageLoader.loadImage(
                context = itemView.context,
                resourceId = R.drawable.ic_challenges,
                cropShape = CropShape.CIRCLE
        ).subscribe(itemView.findViewById<ImageView>(R.id.itemImageIv)::setImageDrawable)
    }

}
