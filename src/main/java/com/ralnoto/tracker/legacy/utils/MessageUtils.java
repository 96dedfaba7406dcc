/*
 * Static helpers for message cards. They join and trim text blocks, look up or invalidate cached
 * query results tied to a message holder, and walk a message's inputs to find the first valid,
 * next unanswered or preceding ones. They also map coach category names to string resources and
 * estimate widths and display sizes. The only shared state is a cached usable screen width,
 * computed once from the first activity passed in and reused after that. Inputs are compared by
 * identity, not equals, and getPrecedingInputs and getNextInputToAnswer step over null entries.
 */
package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.InputsOptions;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;

import java.util.ArrayList;
import java.util.List;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.listeners.Predicate;
import app.resources.DimenIds;
import app.resources.StringIds;

public final class MessageUtils {

    /**
     * Holds the width computed by getUsableWidth; 0 means not yet computed, so a computed width of
     * exactly 0 is worked out again on each call.
     */
    private static int cachedUsableWidth;

    /**
     * Joins with a single line separator; empty or null parts are handled as in
     * joinTextWithSeparator.
     */
    public static String joinText(@Nullable String topText, @Nullable String bottomText) {
        return joinTextWithSeparator(topText, bottomText, false);
    }

    @NonNull
    public static String joinTextWithSeparator(@Nullable String topText, @Nullable String bottomText, boolean doubleSeparator) {
        try {
            topText = (TextUtils.isEmpty(topText) ? "" : topText).trim();
            bottomText = (TextUtils.isEmpty(bottomText) ? "" : bottomText).trim();
            // Uses the platform line separator, with "\n" as the fallback when the property is
            // missing.
            String separator = SafeValues.firstNonNull(System.getProperty("line.separator"), "\n");
            if (doubleSeparator) {
                separator += separator;
            }
            String separatorIfNeeded = (TextUtils.isEmpty(topText) || TextUtils.isEmpty(bottomText) ? "" : separator);
            return topText + separatorIfNeeded + bottomText;
        } catch (Exception ex) {
            AppLog.logException(ex);
            // On any failure the result falls back to the bottom text alone.
            return SafeValues.stringOrEmpty(bottomText);
        }
    }

    /**
     * Looks in the cached catalog messages of the holder's category, or of "" when it has none,
     * for the first one whose key equals the holder's key. A holder without a key skips the
     * lookup.
     */
    public static void fetchCatalogMessage(@NonNull MessageDataHolder holder) {
        final String key = holder.getKey();
        if (key != null) {
            String category = SafeValues.firstNonNull(holder.getCategory(), "");
            // The key is captured as final so the anonymous predicate can compare each cached item
            // against it.
            QueryCache.instance.findFirstMatchWithFilter(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, category, new Predicate<NotificationDatum>() {
                @Override
                public boolean apply(NotificationDatum notificationDatum) {
                    return key.equals(notificationDatum.getKey());
                }
            });
        }
    }

    /**
     * Drops the whole cached user-goals result when any cached goal has the holder's id, so the
     * next fetch reloads the goals. A holder without an id, or an id not in the cache, leaves the
     * cache untouched.
     */
    public static void refreshUserGoalByMessage(@NonNull MessageDataHolder holder) {
        final String id = holder.getId();
        if (id != null) {
            QueryCache cache = QueryCache.instance;
            FetchRequest fetchRequest = FetchRequest.GET_USER_GOALS;
            if (cache.containsMatchWithFilter(fetchRequest, "", new Predicate<NotificationDatum>() {
                @Override
                public boolean apply(NotificationDatum notificationDatum) {
                    return id.equals(notificationDatum.getId());
                }
            })) {
                cache.invalidate(fetchRequest);
            }
        }
    }

    /**
     * Collects the non-null inputs that come before idxInput in list order, matching by identity.
     * If idxInput is first, the result is empty. If it is absent, every non-null input is
     * returned. If it is null, the walk stops at the first null entry.
     */
    public static List<MessageInput> getPrecedingInputs(MessageInput idxInput, List<MessageInput> inputList) {
        List<MessageInput> precedingInputs = new ArrayList<>();
        for (MessageInput input : inputList) {
            if (input == idxInput) {
                break;
            }
            if (input != null) {
                precedingInputs.add(input);
            }
        }
        return precedingInputs;
    }

    /**
     * Maps a category name to its localized title. MENTAL and MENTAL_WELLBEING share one title,
     * FENVERIA uses the general title, and any category not listed gives null, which callers must
     * handle.
     */
    @Nullable
    public static String getCategoryTitle(@NonNull Context context, @NonNull String categoryName) {
        Category coachCategory = Category.getCoachCategory(categoryName);
        switch (coachCategory) {
            default:
                return null;
            case SLEEP:
                return context.getString(StringIds.categorySleep);
            case LIFESTYLE:
                return context.getString(StringIds.categoryLifestyle);
            case MEDICAL:
                return context.getString(StringIds.categoryMedical);
            case FENVERIA:
                return context.getString(StringIds.categoryGeneral);
            case BODY:
                return context.getString(StringIds.categoryBody);
            case SMOKING:
                return context.getString(StringIds.categorySmoking);
            case SOCIAL:
                return context.getString(StringIds.categorySocial);
            case MOVEMENT:
                return context.getString(StringIds.categoryMovement);
            case NUTRITION:
                return context.getString(StringIds.categoryNutrition);
            case ACTIVITY:
                return context.getString(StringIds.categoryActivity);
            case STRESS:
                return context.getString(StringIds.categoryStress);
            case MINDFULNESS:
                return context.getString(StringIds.categoryMindfulness);
            case PELDENIA:
                return context.getString(StringIds.categoryPeldenia);
            case PHYSICAL_HEALTH:
                return context.getString(StringIds.categoryPhysicalHealth);
            case MENTAL:
            case MENTAL_WELLBEING:
                return context.getString(StringIds.categoryMental);
        }
    }

    /**
     * Checks only the first element: a null first input, or one whose type MessageInput.Type does
     * not recognize, gives null even when later inputs are valid.
     */
    @Nullable
    public static MessageInput getFirstValidInput(@NonNull MessageDataHolder holder) {
        MessageInput firstInput = SafeValues.firstOrDefault(holder.getMessageInputs(), null);
        if (firstInput == null || !MessageInput.Type.hasType(firstInput.getType())) {
            return null;
        }
        return firstInput;
    }

    /**
     * Returns the hint of the option whose value equals the stored response. An empty response, no
     * options, no match or a null hint all give an empty string.
     */
    @NonNull
    public static String getResponseHint(@NonNull MessageInput messageInput) {
        String response = messageInput.getResponse();
        if (!TextUtils.isEmpty(response)) {
            List<InputsOptions> options = messageInput.getOptions();
            if (options != null) {
                for (InputsOptions option : options) {
                    // equals is called on the option value, so each option needs a non-null value.
                    if (option.getValue().equals(response)) {
                        return SafeValues.firstNonNull(option.getHint(), "");
                    }
                }
            }
        }
        return "";
    }

    /**
     * Like getResponseHint, but returns the matching option's text, or "" when that text is null.
     * With no match the raw response comes back, so a free-text answer "42" against options "yes"
     * and "no" returns "42".
     */
    @NonNull
    public static String getResponseText(@NonNull MessageInput messageInput) {
        String response = SafeValues.firstNonNull(messageInput.getResponse(), "");
        List<InputsOptions> options = messageInput.getOptions();
        if (options != null) {
            for (InputsOptions option : options) {
                if (option.getValue().equals(response)) {
                    return SafeValues.firstNonNull(option.getText(), "");
                }
            }
        }
        return response;
    }

    /**
     * Returns the first non-null input whose response is still empty, the next one to answer.
     * Only when all are answered does it return the last element, which may itself be null.
     */
    public static MessageInput getNextInputToAnswer(@NonNull List<MessageInput> messageInputArray) {
        MessageInput defaultInput = null;
        if (messageInputArray.isEmpty()) {
            return defaultInput;
        }
        for (MessageInput messageInput : messageInputArray) {
            if (messageInput != null && SafeValues.isTextEmpty(messageInput.getResponse())) {
                return messageInput;
            }
        }
        return messageInputArray.get(messageInputArray.size() - 1);
    }

    /**
     * Screen width minus the horizontal margin and padding dimensions; for example, a 1080 px
     * screen with 48 px margin and 24 px padding gives 1008. After the first call the activity
     * argument is ignored, so a later change such as rotation does not update the value.
     */
    public static int getUsableWidth(Activity activity) {
        if (cachedUsableWidth == 0) {
            int screenWidth = ViewUtils.getRealScreenSize(activity).x;
            screenWidth -= ViewUtils.getDimensionOffset(activity, DimenIds.horizontalMargin);
            screenWidth -= ViewUtils.getDimensionOffset(activity, DimenIds.horizontalPadding);
            cachedUsableWidth = screenWidth;
        }
        return cachedUsableWidth;
    }

    public static boolean isLastInput(MessageInput messageInput, List<MessageInput> messageInputs) {
        // True only when the list is non-empty and messageInput is the very object stored last; an
        // equal but distinct object does not count.
        return !SafeValues.isCollectionEmpty(messageInputs) && messageInput == messageInputs.get(messageInputs.size() - 1);

    }

    /**
     * Covers a different set of categories than getCategoryTitle, including KNOWLEDGE_QUIZ and
     * FINANCIAL. For any other category the view keeps whatever text it already had.
     */
    public static void setCategoryText(@NonNull TextView textView, String categoryName) {
        Category coachCategory = Category.getCoachCategory(categoryName);
        switch (coachCategory) {
            case NUTRITION:
                textView.setText(StringIds.categoryNutrition);
                return;
            case ACTIVITY:
                textView.setText(StringIds.categoryActivity);
                return;
            case SLEEP:
                textView.setText(StringIds.categorySleep);
                return;
            case PELDENIA:
                textView.setText(StringIds.categoryPeldenia);
                return;
            case MINDFULNESS:
                textView.setText(StringIds.categoryMindfulness);
                return;
            case KNOWLEDGE_QUIZ:
                textView.setText(StringIds.categoryKnowledgeQuiz);
                return;
            case FINANCIAL:
                textView.setText(StringIds.categoryFinancial);
                return;
            default:
                return;
        }
    }

    /**
     * Images count as 1000 and text views go through estimateTextSize. Both results are then kept
     * between 1000 and 5000.
     */
    public static int estimateViewSize(@NonNull View view) {
        int estimatedSize = 0;
        if (view instanceof ImageView) {
            estimatedSize = 1000;
        } else if (view instanceof TextView) {
            CharSequence text = SafeValues.firstNonNull(((TextView) view).getText(), "");
            estimatedSize = estimateTextSize(text.toString());
        } else {
            // other views are not estimated and skip the clamping below
            return 0;
        }
        return Math.min(5000, Math.max(1000, estimatedSize));
    }

    /**
     * Counts alphanumeric characters when DeviceUtils.containsCjkText(text, 2) holds, otherwise
     * words, then weighs 100 per unit and clamps the result to 1000–5000. So 4 words give 400,
     * raised to 1000; 30 words give 3000; 80 words give 8000, lowered to 5000.
     */
    public static int estimateTextSize(@NonNull String text) {
        int textWeight = DeviceUtils.containsCjkText(text, 2) ?
                OwnershipUtils.countAlphanumeric(text) :
                OwnershipUtils.countWords(text);
        return Math.min(5000, Math.max(1000, 100 * textWeight));
    }


}
