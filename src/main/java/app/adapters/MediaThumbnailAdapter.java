package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.utils.ImageUtils;

import java.util.List;

import app.paging.LoopPagerAdapter;

/**
 * The photos of a photo challenge as a looping pager of thumbnails, at most maxPages of them; a
 * tap on a page goes to the click listener set on the adapter. Written from its caller,
 * SocialChallengesGeneralView.
 */
public class MediaThumbnailAdapter extends LoopPagerAdapter<ImageView> {

    private final List<Format> thumbnails;
    private final int realCount;
    @Nullable
    private View.OnClickListener onClickListener;

    public MediaThumbnailAdapter(@NonNull Context context, @NonNull List<Format> thumbnails, int maxPages) {
        super(context, Math.min(thumbnails.size(), maxPages));
        this.thumbnails = thumbnails;
        this.realCount = Math.min(thumbnails.size(), maxPages);
    }

    /** The number of photo pages, without the looping copies. */
    public int getRealCount() {
        return realCount;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    protected ImageView createView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(thumbnails.get(position).getHref(), imageView);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }
}
