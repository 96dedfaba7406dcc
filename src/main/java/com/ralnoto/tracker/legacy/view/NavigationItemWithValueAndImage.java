/*
 * A row with a title and a lead built from markdown. setLead splits the lead into plain text and
 * embedded images, shows the text and loads the first image into the image view through
 * CatalogImageLoader. The layout is inflated into the view and bound through ButterKnife. The only
 * constructor is protected, so instances come from subclasses or from this package.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.common.CatalogImageLoader;

import java.util.List;

import app.markdown.ImageMarkdownParser;

import app.resources.LayoutIds;

public class NavigationItemWithValueAndImage extends RelativeLayout {

    @BindView(6184)
    public TextView mTitleTextView;

    @BindView(5386)
    public ImageView mLeadImageView;

    @BindView(5387)
    public TextView mLeadTextView;

    protected NavigationItemWithValueAndImage(@NonNull final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutResId is called here before any subclass field is initialised, so an override
        // has to return its id without relying on those fields.
        ButterKnife.bind(this, inflater.inflate(getLayoutResId(), this, true));
    }

    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.view_navigation_item_with_value_and_image;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setTitle(@Nullable final String leadText) {
        mTitleTextView.setText(leadText);
    }

    public void setTitle(@StringRes final int titleResId) {
        mTitleTextView.setText(titleResId);
    }

    public void setLead(@Nullable String lead) {
        // The lead may contain images. Only the first image is displayed and any
        // others are ignored.
        ImageMarkdownParser.ParsedContent parsedLead = ImageMarkdownParser.parseMarkdown(lead);
        List<ImageMarkdownParser> imageMarkdowns = parsedLead.getImageMarkdowns();
        // When the lead holds no image, the image view is not touched.
        if (!imageMarkdowns.isEmpty()) {
            ImageMarkdownParser image = imageMarkdowns.get(0);
            CatalogImageLoader.displayImage(mLeadImageView, image.getLink(), null, null);
        }
        // The view shows the parsed text rather than the raw markdown.
        mLeadTextView.setText(parsedLead.getText());
    }
}
