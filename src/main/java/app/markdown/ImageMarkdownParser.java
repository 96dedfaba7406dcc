package app.markdown;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.cache.CatalogAssetCache;
import app.challenge.CatalogRepository;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import schedulers.AppSchedulers;

import com.ralnoto.tracker.legacy.common.AutoLoginLinks;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetDatum;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RoundedCornerTransformation;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;

import com.squareup.picasso.Transformation;

/**
 * Splits markdown into text segments and embedded images, records where each image sits in the
 * image-free text, and renders both into a container.
 */
public class ImageMarkdownParser {

    /**
     * Matches an image as an exclamation mark, a bracketed description and a link in either round
     * or square brackets; the trailing reluctant part never adds characters to the match.
     */
    private static final Pattern imagePattern =
        Pattern.compile("!\\[(.*?)\\][\\(\\[](.+?)[\\)\\]].*?");


    /**
     * Used inside a single image match, where the first bracketed group is the description and any
     * later group is the link.
     */
    private static final Pattern linkPattern = Pattern.compile("[\\(\\[](.*?)[\\)\\]]");

    /**
     * Shared by every load and created lazily from the first image view's context unless set
     * through the setter.
     */
    private static Transformation imageTransformation;

    private static final int placeholderRes = DrawableIds.imagePlaceholder;

    @Nullable private String link;

    @Nullable private String description;

    private int imagePosition;


    /**
     * Renders the markdown text and its images in the provided container.
     *
     * @param parent the container where to inflate the content.
     * @param rawMarkdownStr the markdown text.
     * @return true if the markdown contains images and was rendered.
     */
    public static boolean renderInto(@NonNull LinearLayout parent,
                                     @NonNull String rawMarkdownStr,
                                     @Nullable Map<String, String> linkMap,
                                     int width,
                                     @LayoutRes int textRes,
                                     @LayoutRes int imageRes) {

        final ParsedContent parsedContent = parseMarkdown(rawMarkdownStr);
        final List<ImageMarkdownParser> imageMarkDowns = parsedContent.getImageMarkdowns();
        final String formattedText = parsedContent.getText();

        final boolean isMessageWithImages = !SafeValues.isCollectionEmpty(imageMarkDowns);

        if (!isMessageWithImages) {
            return false;
        }

        // Runs one step past the last image so that the text after the final image is also
        // rendered; only indexes below the size add an image.
        for (int i = 0; i <= imageMarkDowns.size(); i++) {

            final int textStartPos = getSegmentStart(imageMarkDowns, i);
            final int textEndPos = getSegmentEnd(imageMarkDowns, formattedText, i);
            // Add the text view.
            if (textStartPos != textEndPos) {
                String substring = formattedText.substring(textStartPos, textEndPos);

                // A segment made of a single space is dropped so the space between two images does
                // not create an empty text view.
                if (!TextUtils.isEmpty(substring) && !substring.equals(" ")) {
                    addTextView(parent, substring, textRes);
                }
            }

            // Add the image view.
            if (i < imageMarkDowns.size()) {
                addImageView(parent, imageMarkDowns.get(i), linkMap, width, imageRes);
            }
        }

        return true;
    }

    /**
     * Creates a new image view in the provided container.
     *
     * @param container the container where to inflate the content.
     * @param imageMarkDown the holder of an image data.
     */
    private static void addImageView(@NonNull LinearLayout container,
                                     ImageMarkdownParser imageMarkDown,
                                     @Nullable Map<String, String> linkMap,
                                     int width,
                                     @LayoutRes int layout) {
        ImageView imageView;
        Context context = container.getContext();

        // Zero or minus one means no layout resource, so a full-width view is built in code
        // instead of inflated.
        if (layout == 0 || layout == -1) {
            // Create ImageView.
            imageView = new FenveriaImageView(context);
            LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            final int padding = ViewUtils.getDimensionOffset(context, DimenIds.dimenImagePadding);
            imageView.setPadding(0, padding, 0, padding);
        } else {
            // Inflate layout.
            imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(layout,
                null,
                false);
        }

        // The image description from the markdown becomes the accessibility label.
        imageView.setContentDescription(imageMarkDown.getDescription());

        container.addView(imageView);

        // Load image.
        loadImageSource(linkMap,
            imageView,
            imageMarkDown.getLink(),
            width);
    }

    /**
     * Creates a new text view in the provided container.
     *
     * @param container the container where to inflate the content.
     * @param text the text body
     */
    private static void addTextView(@NonNull LinearLayout container,
                                    @NonNull String text,
                                    int resId) {

        Context context = container.getContext();
        TextView textView;
        if (resId == 0 || resId == -1) {
            textView = new FenveriaTextView(context);
            // Create TextView.
            LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
        } else {
            textView = (TextView) LayoutInflater.from(container.getContext())
                .inflate(resId, null, false);
        }

        MarkdownMessage.setMarkdownTextDefault(textView, text.trim());

        container.addView(textView);
    }

    /**
     * Text before image i ends at that image's position; for the extra step past the last image it
     * ends at the end of the text.
     */
    private static int getSegmentEnd(@NonNull List<ImageMarkdownParser> imageMarkDowns,
                                     @NonNull String formattedText,
                                     int currentImagePosition) {
        return currentImagePosition >= imageMarkDowns.size() ?
            formattedText.length() :
            imageMarkDowns.get(currentImagePosition).getImagePosition();
    }

    /**
     * Extracts the last text section of the markdown. If no image follows that section, the text is rendered in the
     * text view and read back from it.
     *
     * @param textView the text view used to format the text.
     * @param formattedMarkdown the markdown text.
     * @return the text and whether the markdown ends with an image.
     */
    public static Pair<String, Boolean> parseText(@NonNull TextView textView, @NonNull String formattedMarkdown) {

        final ParsedContent parsedContent = parseMarkdown(formattedMarkdown);
        final List<ImageMarkdownParser> imageMarkDowns = parsedContent.getImageMarkdowns();
        final String formattedText = parsedContent.getText();

        String textResult = "";
        boolean isImagePresent = false;
        // Clears the view first so nothing is left from a previous message when the text ends with
        // an image.
        textView.setText("");

        for (int i = 0; i <= imageMarkDowns.size(); i++) {

            final int textStartPos = getSegmentStart(imageMarkDowns, i);
            final int textEndPos = getSegmentEnd(imageMarkDowns, formattedText, i);
            // Keep the text section.
            if (textStartPos != textEndPos) {
                String substring = formattedText.substring(textStartPos, textEndPos);

                if (!TextUtils.isEmpty(substring) && !substring.equals(" ")) {
                    textResult = substring;
                    isImagePresent = false;
                }
            }

            // An image follows the text section.
            if (i < imageMarkDowns.size()) {
                isImagePresent = true;
            }
        }

        if (!isImagePresent) {

            // Runs the markdown through the view so the returned string is the displayed text
            // without markup.
            MarkdownRenderer.setMarkdownText(textView, textResult);

            textResult = textView.getText().toString();
        }

        return Pair.create(textResult, isImagePresent);
    }

    /**
     * Text before image i starts at the position of image i-1, or at zero for the first segment;
     * the last branch cannot be reached while i stays within the size.
     */
    private static int getSegmentStart(@NonNull List<ImageMarkdownParser> imageMarkDowns,
                                       int currentImagePosition) {
        return currentImagePosition == 0 ? 0 :
            imageMarkDowns.size() >= currentImagePosition ?
                imageMarkDowns
                    .get(currentImagePosition - 1).getImagePosition() :
                imageMarkDowns
                    .get(imageMarkDowns.size() - 1).getImagePosition();
    }

    /**
     * Indicates whether the markdown content has image.
     *
     * @param content the markdown to be checked.
     * @return true if the content contains an image markdown.
     */
    public static boolean containsImage(@NonNull String content) {
        return imagePattern.matcher(content).find();
    }

    /**
     * Loads the image from the provided url. If the URL is empty, the default image will be loaded.
     *
     * @param imageView the image view.
     * @param url the image url.
     */
    private static void loadImageUrl(ImageView imageView, int width, String url)
        throws Exception {
        // An empty url shows the placeholder instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            loadDefaultImage(imageView, width, imageTransformation);
        } else {
            loadImage(url, imageView, width, imageTransformation);
        }
    }

    /**
     * Loads the default image in the given view.
     *
     * @param imageView the image view.
     */
    public static void loadDefaultImage(@NonNull ImageView imageView, int width, Transformation transform) {
        // Target height zero keeps the aspect ratio when resizing to the given width.
        MainApplication.getInstance().getPicasso()
            .load(placeholderRes)
            .resize(width, 0)
            .transform(transform).into(imageView);
    }

    /**
     * Loads the image resolved from provided url.
     *
     * @param imageUrl the url of the image.
     * @param imageView the image view.
     */
    private static void loadImage(@NonNull String imageUrl, @NonNull ImageView imageView,
                                  int width, Transformation transform) {
        // The placeholder also serves as the error image when the url fails to load.
        MainApplication.getInstance().getPicasso()
            .load(imageUrl)
            .resize(width, 0)
            .transform(transform)
            .error(placeholderRes)
            .into(imageView);
    }

    /**
     * Loads the image of an asset key, taken from the provided map or, if the map is empty, fetched from the catalog.
     *
     * @param linksMap the link cache of the parent interaction.
     * @param imageView the image view.
     * @param link the asset key corresponding to the embedded image.
     */
    private static void loadMappedImage(@Nullable Map<String, String> linksMap,
                                        @NonNull ImageView imageView,
                                        String link,
                                        int width) {
        // With no map the asset key is resolved through the catalog; with a map, a key that is
        // missing or empty loads nothing.
        if (SafeValues.isMapEmpty(linksMap)) {
            fetchImageUrl(link, imageUrl -> loadImageUrl(imageView, width, imageUrl));

        } else {
            String href = linksMap.get(link);
            if (!TextUtils.isEmpty(href)) {
                loadImage(href, imageView, width, imageTransformation);
            }
        }
    }

    /**
     * Resolves a signed link and loads the image it points to.
     *
     * @param image the image view.
     * @param signedLink the signed link of the embedded image.
     */
    private static void loadSignedLink(@NonNull ImageView image, String signedLink, int width) {

        DisposableObserver<OptionalValue<String>> observer = new DisposableObserver<OptionalValue<String>>() {

            @Override
            public void onNext(@NonNull OptionalValue<String> optionalValue) {
                String link = optionalValue.value;
                // An empty resolved link is only logged and the view keeps whatever it already
                // shows.
                if (link != null && !TextUtils.isEmpty(link)) {
                    loadImage(link, image, width, imageTransformation);
                } else {
                    AppLog.logInfo("Link is empty");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                AppLog.logException(e);
            }

            @Override
            public void onComplete() {
                // Empty.
            }
        };

        // The subscription is not kept, so the request cannot be cancelled if the view goes away.
        Disposable subscription = AutoLoginLinks.resolveLink(Uri.parse(signedLink)).subscribeWith(observer);
    }

    /**
     * Loads a picture embedded in the markdown.
     *
     * @param cacheMap the map containing all the possible images with their signed links as key.
     * @param imageView the image view.
     * @param link the link of the image. Possible values are: a web url, an assets key or a signed link.
     */
    private static void loadImageSource(@Nullable Map<String, String> cacheMap,
                                        @NonNull ImageView imageView,
                                        @Nullable String link,
                                        int width) {

        // The transformation is built once from the first view's context and reused for all later
        // images.
        if (imageTransformation == null) {
            imageTransformation = new RoundedCornerTransformation(imageView.getContext(),
                DimenIds.dimenCornerRadius,
                0,
                true);
        }

        if (link == null || TextUtils.isEmpty(link)) {
            return;
        }

        // Checked in this order: a full url loads directly, a signed link is resolved first, and
        // anything else is treated as an asset key.
        if (InputValidator.isValidUrl(link)) {
            loadImage(link, imageView, width, imageTransformation);
        } else if (link.contains("tracker://signed_link")) {
            loadSignedLink(imageView, link, width);
        } else {
            loadMappedImage(cacheMap, imageView, link, width);
        }
    }

    /**
     * Returns the image url of a catalog asset through the callback, from the cache when it has a
     * non-empty image, otherwise from a network request.
     */
    public static void fetchImageUrl(@NonNull String link, Consumer<String> callback) {

        CatalogAssetDatum catalogAssetDatum = CatalogAssetCache.INSTANCE.getAsset(link);

        if (catalogAssetDatum != null) {
            String thumb = ViewUtils.getAssetImageHref(catalogAssetDatum.getMedia());

            if (!TextUtils.isEmpty(thumb)) {
                try {
                    callback.accept(thumb);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("key", link);

        DisposableObserver<CatalogAssetResult> observer = new DisposableObserver<CatalogAssetResult>() {

            @Override
            public void onNext(CatalogAssetResult catalogAsset) {
                final List<CatalogAssetDatum> data = catalogAsset.getData();
                // An empty result falls back to a blank asset, and that blank asset is cached too,
                // so later calls for the same key will not repeat the request while it stays
                // cached.
                final CatalogAssetDatum egg = SafeValues.firstOrDefault(data, new CatalogAssetDatum());

                CatalogAssetCache.INSTANCE.putAsset(link, egg);
                String thumb = ViewUtils.getAssetImageHref(egg.getMedia());

                try {
                    callback.accept(thumb);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            @Override
            public void onError(Throwable ex) {
                AppLog.logException(ex);
            }

            @Override
            public void onComplete() {
                // Empty.
            }
        };

        Disposable subscription = CatalogRepository.getInstance()
            .getCatalogAssets(params)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer);
    }

    @NonNull
    public static ParsedContent parseMarkdown(@Nullable String notFormattedMarkDown) {
        if (TextUtils.isEmpty(notFormattedMarkDown)) {
            return new ParsedContent("", Collections.emptyList());
        }

        boolean containsImage = containsImage(notFormattedMarkDown);
        if (!containsImage) {
            return new ParsedContent(notFormattedMarkDown, Collections.emptyList());
        }

        List<ImageMarkdownParser> markdownParsers = new ArrayList<>();

        final Matcher matcher = imagePattern.matcher(notFormattedMarkDown);
        int contentLength = 0;
        StringBuilder formattedNotificationBuilder = new StringBuilder();
        while (matcher.find()) {
            final String imageMarkdown = matcher.group();
            final Matcher linkMatcher = linkPattern.matcher(imageMarkdown);

            boolean isImageDescription = true;

            ImageMarkdownParser imageMarkdownParser = new ImageMarkdownParser();

            while (linkMatcher.find()) {
                if (isImageDescription) { // 1st round group is set to description
                    imageMarkdownParser.setDescription(OwnershipUtils.stripBrackets(linkMatcher.group()));
                    isImageDescription = false;
                } else {
                    // 2nd is set to link
                    imageMarkdownParser.setLink(OwnershipUtils.stripBrackets(linkMatcher.group()));
                }
            }

            // For image first case
            if (contentLength != matcher.start()) {
                String substring = notFormattedMarkDown.substring(contentLength, matcher.start());
                formattedNotificationBuilder.append(substring);
            }

            // Get the current position and add the image asset.
            imageMarkdownParser.setImagePosition(formattedNotificationBuilder.length());
            contentLength = matcher.end();
            markdownParsers.add(imageMarkdownParser);
        }

        // For text last case
        if (contentLength != notFormattedMarkDown.length()) {
            String substring = notFormattedMarkDown.substring(contentLength,
                notFormattedMarkDown.length());
            formattedNotificationBuilder.append(substring);
        }

        return new ParsedContent(formattedNotificationBuilder.toString(), markdownParsers);
    }

    public static void setImageTransformation(@Nullable Transformation transformation) {
        imageTransformation = transformation;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "ImageMarkDown{" +
            "link='" + link + '\'' +
            ", description='" + description + '\'' +
            ", imagePosition=" + imagePosition +
            '}';
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setLink(@Nullable String link) {
        this.link = link;
    }

    public static final class ParsedContent {

        @NonNull private String text;
        @NonNull private List<ImageMarkdownParser> imageMarkdowns;

        public ParsedContent(@NonNull String text,
                             @NonNull List<ImageMarkdownParser> imageMarkdowns) {
            this.text = text;
            this.imageMarkdowns = imageMarkdowns;
        }

        /**
         * Returns the links that are not full urls, including null links of images without one.
         */
        @NonNull
        public List<String> getImageLinks() {
            List<String> clearedImageLinks = new ArrayList<>();

            for (ImageMarkdownParser imageMarkdown : imageMarkdowns) {
                String link = imageMarkdown.getLink();
                if (!InputValidator.isValidUrl(link)) {
                    clearedImageLinks.add(link);
                }
            }

            return clearedImageLinks;
        }

        @NonNull
        public String getText() {
            return text;
        }

        @NonNull
        public List<ImageMarkdownParser> getImageMarkdowns() {
            return imageMarkdowns;
        }

        @Override
        public String toString() {
            return "ImageMarkdownHolder{" +
                "formattedText='" + text + '\'' +
                ", imageMarkDowns=" + imageMarkdowns +
                '}';
        }
    }

}
