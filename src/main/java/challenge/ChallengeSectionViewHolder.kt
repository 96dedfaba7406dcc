/*
 * Binds a challenge row: the title, a ranking string built from two parts, an end date reformatted
 * to the locale's day and month pattern, a tap that resolves the row's link, and a circular image.
 * The image comes from the model's URI when there is one, with a bundled icon if that load fails;
 * otherwise a drawable is chosen by challenge type. One disposable is kept per holder, so each
 * rebind cancels the previous image load before it starts a new one.
 */
package challenge

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import locale.LocaleProvider
import app.resources.IntentResolver
import com.ralnoto.tracker.legacy.utils.DateUtils
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import photo.CropShape
import photo.ImageDownloadService

class ChallengeSectionViewHolder(
        itemView: View
): RecyclerView.ViewHolder(itemView){


    companion object{

        fun create(parent: ViewGroup): ChallengeSectionViewHolder{

            return ChallengeSectionViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.challenge_section_item_layout, parent, false)
            )
        }
    }

    /**
     * Holds the image load of the current bind; null until the first bind.
     */
    private var subscription: Disposable? = null

    /**
     * The locale is read once, when the holder is created, so a later locale change only shows up
     * in holders created after it.
     */
    private val dateFormat = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(LocaleProvider.getLocale(), "dd/MM"),
            LocaleProvider.getLocale())

    fun bind(
            challengeSectionItemUiModel: ChallengeSectionItemUiModel,
            imageLoader: ImageDownloadService,
            deeplinkingResolver: IntentResolver
    ){


        itemView.findViewById<TextView>(R.id.view_body).text = challengeSectionItemUiModel.title
        // The ranking pair fills the format string's two arguments, first then second.
        itemView.findViewById<TextView>(R.id.view_ranking).text =  itemView.context.getString(R.string.ranking_format, challengeSectionItemUiModel.ranking.first, challengeSectionItemUiModel.ranking.second)

        // When the end date cannot be parsed, the end date text is left empty.
        itemView.findViewById<TextView>(R.id.item_end_date).text =
                DateUtils.parseDateOrNull(challengeSectionItemUiModel.endDate)?.let { dateFormat.format(it) } ?: ""

        // Resolves the model's link with the row's context on every tap.
        itemView.setOnClickListener { _ ->

            deeplinkingResolver.resolve(
                    itemView.context,
                    challengeSectionItemUiModel.link,
                    null,
                    false
            )
        }


        // Both branches yield the same stream type, so the one subscribe call below serves either
        // case.
        val imageCallback =  if(challengeSectionItemUiModel.imageUri != null){
            imageLoader.loadImage(
                    context = itemView.context,
                    uri = challengeSectionItemUiModel.imageUri,
                    cropShape = CropShape.CIRCLE,
                    placeholderRes = R.drawable.ic_deafult_avatar_jaguar
            ).onErrorResumeNext { _: Throwable ->
                // Fall back to a bundled image when the remote one fails to load
                imageLoader.loadImage(
                        context = itemView.context,
                        resourceId = R.drawable.ic_magni_glass,
                        cropShape = CropShape.CIRCLE)
            }
        }else{
            // Only PHOTO maps to its own icon here.
            val challengeDrawable = when(challengeSectionItemUiModel.challengeType){
                ChallengeType.PHOTO -> R.drawable.ic_challenge_photo
                else -> R.drawable.ic_challenges
            }
            imageLoader.loadImage(
                    context = itemView.context,
                    resourceId = challengeDrawable,
                    cropShape = CropShape.CIRCLE
            )
        }

        // The empty error handler swallows load failures, so the image view keeps its old
        // drawable. The previous disposable is disposed before the new one replaces it.
        subscription?.dispose()
        subscription = imageCallback.subscribe(
                itemView.findViewById<ImageView>(R.id.itemImageIv)::setImageDrawable
        ){}
    }
}
