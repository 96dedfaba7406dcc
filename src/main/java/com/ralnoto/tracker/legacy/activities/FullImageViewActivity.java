package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.squareup.picasso.Picasso;
import com.zaldatix.mobile.mywellbeing.R;

/**
 * One gallery photo on the whole screen (from the workout gallery's image options and from the
 * comments' photos). For the user's own photo (extra selfKeyExtra) it offers delete: the result
 * (RESULT_OK) carries the photo's position ("IMAGE_ITEM_POSITION") and self link
 * ("IMAGE_SELF_LINK"), which WorkoutGalleryFragment.handleImageResult reads.
 */
public class FullImageViewActivity extends BaseActivity {

    public static final String selfKeyExtra = "IMAGE_SELF_KEY";
    private static final String IMAGE_DATA_EXTRA = "IMAGE_DATA";
    private static final String IMAGE_ITEM_POSITION_EXTRA = "IMAGE_ITEM_POSITION";
    private static final String IMAGE_SELF_LINK_EXTRA = "IMAGE_SELF_LINK";

    public static void start(Activity activity, Parcelable image, int itemPosition, int requestCode,
                             boolean self) {
        Intent intent = new Intent(activity, FullImageViewActivity.class);
        intent.putExtra(IMAGE_DATA_EXTRA, image);
        intent.putExtra(IMAGE_ITEM_POSITION_EXTRA, itemPosition);
        intent.putExtra(selfKeyExtra, self);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView(R.layout.activity_full_image_view);
        GalleryItemHolder image = getIntent().getParcelableExtra(IMAGE_DATA_EXTRA);
        ImageView imageView = findViewById(R.id.full_image);
        if (image != null) {
            // A local photo shows from its uri, a photo on the server from its image url.
            if (image.getUri() != null) {
                Picasso.get().load(image.getUri()).into(imageView);
            } else if (image.getDescription() != null) {
                Picasso.get().load(image.getDescription()).into(imageView);
            }
        }

        View deleteButton = findViewById(R.id.full_image_delete);
        if (image != null && getIntent().getBooleanExtra(selfKeyExtra, false)) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> {
                Intent result = new Intent();
                result.putExtra(IMAGE_ITEM_POSITION_EXTRA, getIntent().getIntExtra(IMAGE_ITEM_POSITION_EXTRA, 0));
                // Only a photo on the server has a self link; a local one is just removed.
                if (image.getPath() != null) {
                    result.putExtra(IMAGE_SELF_LINK_EXTRA, image.getPath());
                }
                setResult(Activity.RESULT_OK, result);
                finish();
            });
        }
    }
}
