/*
 * Holds one coach message and the user's answers to its inputs. A holder is built in one of three
 * ways: from a notification payload, which copies its text, flags and links and parses its time
 * strings into dates; from a list of feedback views, which turns on-screen controls into keyed
 * responses; or through the Builder. Answers are kept in two lists, one of text-valued
 * MessageInput and one of NumericMessageInput. addMessageInput and addMessageInputNumeric create
 * an entry for a key, and the setResponse overloads fill it, so a key must be added before its
 * response is set. The inherited time and date are hidden unless AppConfig enables inheritance.
 */
package com.ralnoto.tracker.legacy.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectiveDatum;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.UserCompanyData;
import com.ralnoto.tracker.legacy.model.db.Nutrition;
import com.ralnoto.tracker.legacy.model.request.NumericMessageInput;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.NutritionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import app.net.links.LinkParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.resources.AppConfig;

public class MessageDataHolder {
    private String mId;
    private String mSelfLink;
    private List<MessageInput> mMessageInputs = new ArrayList<>();
    private List<NumericMessageInput> mMessageInputsNumeric = new ArrayList<>();
    private List<ObjectiveDatum> mObjectives = new ArrayList<>();
    private String mBody;
    private String mTitle;
    private String mTime;
    /**
     * The annotation states the allowed range for lint only; the payload constructor assigns the
     * payload's order as is.
     */
    @IntRange(from = 0, to = 9999999999999L)
    private Long order;
    private String mCategory;
    private String mModificationTime;
    private Boolean mSeen;
    /**
     * Starts true whichever constructor runs; only setIsAnswered can make it false.
     */
    private boolean mIsAnswered = true;
    private Boolean mCompleted;
    private String mLead;
    /**
     * The payload constructor turns a missing validity flag into true, while holders from the
     * other constructors start false.
     */
    private boolean mIsValid;
    private boolean mIsSkipped;
    /**
     * True whenever the payload key is non-null, even when that key is empty and so did not become
     * mKey.
     */
    private boolean mIsCatalogMessage;
    private String mKey;
    private String mIcon;
    private String mAvailability;
    private Double mImportance;
    private String inheritedTime;
    /**
     * Parsed from mTime once in the payload constructor; setDate replaces it without touching
     * mTime, so the two can differ afterwards.
     */
    private Date mDate;
    private Date mModificationDate;
    private Date inheritedDate;
    private String mRewardQuantity;
    private UserCompanyData mUserCompanyData;
    private Sharing mSharing;

    /**
     * String constants for a message's availability, plus helpers that compare one decisive value
     * against several candidates.
     */
    public static class Availability {
        public static final String AVAILABLE = "available";
        public static final String UNAVAILABLE = "unavailable";
        public static final String COOLDOWN = "cooldown";
        public static final String INELIGIBLE = "ineligible";
        public static final String ACTIVE = "active";

        /**
         * True only when every listed value equals availabilityDecisive, and the loop stops at the
         * first mismatch. With no values it returns true; for example all("active", "active",
         * "cooldown") is false.
         */
        public static boolean all(@NonNull final String availabilityDecisive, final String... availabilities) {
            boolean matchAll = true;
            for (final String availability : availabilities) {
                matchAll &= availabilityDecisive.equals(availability);
                if (!matchAll) {
                    break;
                }
            }
            return matchAll;
        }

        /**
         * True when at least one listed value equals availabilityDecisive, and the loop stops at
         * the first match; with no values it returns false. Null entries are tolerated because
         * equals is called on the decisive value, which must not be null.
         */
        public static boolean any(@NonNull final String availabilityDecisive, final String... availabilities) {
            boolean matchAny = false;
            for (final String availability : availabilities) {
                matchAny |= availabilityDecisive.equals(availability);
                if (matchAny) {
                    break;
                }
            }
            return matchAny;
        }
    }

    /**
     * Fills a single holder created up front, and build returns that same instance, so setters
     * called after build change the object already returned. Lists are stored by reference and
     * replace the default empty lists.
     */
    public static class Builder {
        private MessageDataHolder toBuild = new MessageDataHolder();

        public Builder selfLink(String selfLink) {
            toBuild.mSelfLink = selfLink;
            return this;
        }

        public Builder body(String body) {
            toBuild.mBody = body;
            return this;
        }

        public Builder messageInput(List<MessageInput> messageInput) {
            toBuild.mMessageInputs = messageInput;
            return this;
        }

        public Builder objectives(List<ObjectiveDatum> objectives) {
            toBuild.mObjectives = objectives;
            return this;
        }

        public MessageDataHolder build() {
            return this.toBuild;
        }
    }


    public MessageDataHolder() {
        super();
    }

    /**
     * Inputs and objectives are appended to this holder's own lists rather than sharing the
     * payload's list objects.
     */
    public MessageDataHolder(NotificationDatum pushDatum) {
        this.mId = pushDatum.getId();
        mMessageInputs.addAll(SafeValues.emptyIfNull(pushDatum.getInputs()));
        mObjectives.addAll(SafeValues.emptyIfNull(pushDatum.getObjectives()));
        // The self path is looked up among the payload links under the relation name "self".
        this.mSelfLink = LinkParser.findDecodedPath(pushDatum.getLinks(), "self");
        this.mBody = pushDatum.getBody();
        this.mTitle = pushDatum.getTitle();
        this.mTime = pushDatum.getTime();
        this.mCategory = pushDatum.getCategory();
        this.mModificationTime = pushDatum.getModificationTime();
        this.mSeen = pushDatum.getSeen();
        this.mCompleted = pushDatum.getCompleted();
        this.mLead = pushDatum.getLead();
        this.mIcon = pushDatum.getIcon();
        this.inheritedTime = pushDatum.getInheritedTime();
        this.order = pushDatum.getOrder();
        // Prefers the payload key and falls back to the message text; if both are empty, mKey
        // stays null.
        if (!TextUtils.isEmpty(pushDatum.getKey())) {
            mKey = pushDatum.getKey();
        } else if (!TextUtils.isEmpty(pushDatum.getMessage())) {
            mKey = pushDatum.getMessage();
        }
        // TRUE is passed as the fallback when the payload leaves validity unset.
        this.mIsValid = SafeValues.firstNonNull(pushDatum.getValid(), Boolean.TRUE).booleanValue();
        this.mIsSkipped = pushDatum.isSkipped();
        this.mIsCatalogMessage = pushDatum.getKey() != null;
        // An empty availability string leaves the field null rather than empty.
        if (!TextUtils.isEmpty(pushDatum.getAvailability()))
            this.mAvailability = pushDatum.getAvailability();
        this.mImportance = SafeValues.doubleOrDefault(pushDatum.getImportance(), NumberUtils.DEFAULT_VALUE);
        // Each date is parsed only from a non-empty string, so a null or empty time leaves its
        // date null.
        if (!TextUtils.isEmpty(mTime)) {
            this.mDate = DateUtils2.parseDateOrNull(mTime);
        }
        if (!TextUtils.isEmpty(mModificationTime)) {
            this.mModificationDate = DateUtils2.parseDateOrNull(mModificationTime);
        }
        // The raw inheritedTime is stored whatever the flag, but its date is parsed only while
        // inheritance is enabled; both getters return null when it is off.
        if (AppConfig.isInheritanceEnabled() && !TextUtils.isEmpty(inheritedTime)) {
            this.inheritedDate = DateUtils2.parseDateOrNull(inheritedTime);
        }
        // Keeps only the first reward's quantity, converted to text, and only when that quantity
        // is non-null.
        if (SafeValues.isNotEmpty(pushDatum.getRewards()) && pushDatum.getRewards().get(0).getQuantity() != null) {
            mRewardQuantity = pushDatum.getRewards().get(0).getQuantity().toString();
        }
    }

    /**
     * Adds company data and sharing info, which the single-argument constructor leaves null.
     */
    public MessageDataHolder(NotificationDatum pushDatum, UserCompanyData userCompanyData) {
        this(pushDatum);
        this.mUserCompanyData = userCompanyData;
        this.mSharing = pushDatum.getSharing();
    }

    /**
     * Builds responses from the feedback views in list order, one entry per view whose input type
     * is handled.
     */
    public MessageDataHolder(List<UserFeedbackView> userFeedbackViews) {
        for (final UserFeedbackView v : userFeedbackViews) {
            switch (v.getInputType()) {
                // COUNT and NUMBER parse the text field with Double.parseDouble, so empty or
                // non-numeric text throws NumberFormatException.
                case COUNT:
                    mMessageInputsNumeric.add(new NumericMessageInput.Builder()
                            .key(v.getMessageInput().getKey())
                            .response(Double.parseDouble(v.getUserInput().getText().toString()))
                            .build());
                    break;
                case NUMBER:
                    mMessageInputsNumeric.add(new NumericMessageInput.Builder()
                            .key(v.getMessageInput().getKey())
                            .response(Double.parseDouble(v.getUserInput().getText().toString()))
                            .build());
                    break;
                case SLIDER:
                // The seek bar progress is offset by the input's minimum and divided by ten; for
                // example, progress 35 with a minimum of 5 gives 4.0.
                case FREQUENCY:
                    mMessageInputsNumeric.add(new NumericMessageInput.Builder()
                            .key(v.getMessageInput().getKey())
                            .response((v.getSeekBar().getProgress() + v.getMessageInput().getMin().floatValue()) / 10d)
                            .build());
                    break;
                // The checked radio button id is used directly as an index into the options list,
                // so ids must match option positions.
                case SELECT:
                    mMessageInputs.add(new MessageInput.Builder()
                            .key(v.getMessageInput().getKey())
                            .response(v.getMessageInput().getOptions().get(v.getRadioGroup().getCheckedRadioButtonId()).getValue())
                            .build());
                    break;
                // Other input types add no response.
                default:
                    break;
            }
        }
        mIsAnswered = true;
    }

    public String getSelfLink() {
        return this.mSelfLink;
    }

    public void setSelfLink(String selfLink) {
        this.mSelfLink = selfLink;
    }

    public List<MessageInput> getMessageInputs() {
        return this.mMessageInputs;
    }

    public List<NumericMessageInput> getNumericMessageInputs() {
        return this.mMessageInputsNumeric;
    }

    public List<ObjectiveDatum> getObjectives() {
        return this.mObjectives;
    }

    public String getBody() {
        return this.mBody;
    }

    @Nullable
    public String getCategory() {
        return mCategory;
    }

    public void setCategory(@Nullable String category) {
        this.mCategory = category;
    }

    @Nullable
    public Date getDate() {
        return this.mDate;
    }

    public void setDate(@Nullable Date date) {
        this.mDate = date;
    }

    @Nullable
    public Date getModificationDate() {
        return this.mModificationDate;
    }

    public void setModificationDate(Date date) {
        this.mModificationDate = date;
    }

    public String getModificationTime() {
        return mModificationTime;
    }

    public boolean isAnswered() {
        return mIsAnswered;
    }

    public void setIsAnswered(boolean answered) {
        this.mIsAnswered = answered;
    }

    /**
     * FALSE is the fallback when completion was never set.
     */
    @NonNull public Boolean getCompleted() {
        return SafeValues.firstNonNull(mCompleted, Boolean.FALSE);
    }

    public void setCompleted(boolean completed) {
        this.mCompleted = completed;
    }

    /**
     * The fallback here is TRUE, so a message with no seen flag counts as seen, unlike completed.
     */
    @NonNull public Boolean getSeen() {
        return SafeValues.firstNonNull(mSeen, Boolean.TRUE);
    }

    public void setSeen(boolean seen) {
        this.mSeen = seen;
    }

    @Nullable
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getLead() {
        return mLead;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public void setIsValid(boolean isValid) {
        mIsValid = isValid;
    }

    public boolean isSkipped() {
        return mIsSkipped;
    }

    public boolean isCatalogMessage() {
        return mIsCatalogMessage;
    }

    public UserCompanyData getUserCompanyData() {
        return mUserCompanyData;
    }

    /**
     * Adds an input with no response only when no entry has this key yet, so repeated calls keep a
     * single entry; key must be non-null because equals is called on it.
     */
    public void addMessageInput(String key) {
        if (CollectionUtils.findMatch(mMessageInputs, input -> key.equals(input.getKey())) == null) {
            mMessageInputs.add(new MessageInput.Builder()
                    .key(key)
                    .build());
        }
    }

    /**
     * Same duplicate check as addMessageInput, applied to the numeric list.
     */
    public void addMessageInputNumeric(String key) {
        if (CollectionUtils.findMatch(mMessageInputsNumeric, input -> key.equals(input.getKey())) == null) {
            mMessageInputsNumeric.add(new NumericMessageInput.Builder()
                    .key(key)
                    .build());
        }
    }

    /**
     * Sets only the first input whose key matches; an unknown key is ignored, so the key must have
     * been added earlier.
     */
    public void setResponse(@NonNull String key, String data) {
        for (final MessageInput input : mMessageInputs) {
            if (key.equals(input.getKey())) {
                input.setResponse(data);
                break;
            }
        }
    }

    /**
     * Updates the first numeric entry with a matching key and ignores unknown keys.
     */
    public void setResponse(@NonNull String key, double data) {
        for (final NumericMessageInput input : mMessageInputsNumeric) {
            if (key.equals(input.getKey())) {
                // Nutrition frequency questions store the value converted by
                // NutritionUtils.toFraction; every other key stores data unchanged.
                if (NutritionUtils.isNutritionQuestionKey(key)) {
                    final Nutrition.Questions question = NutritionUtils.questionFromKey(key);
                    if (NutritionUtils.isFrequencyQuestion(question)) {
                        data = NutritionUtils.toFraction(question, data);

                    }
                }
                input.setResponse(data);
                break;
            }
        }
    }

    public Double getImportance() {
        return mImportance;
    }

    public void setImportance(Double importance) {
        this.mImportance = importance;
    }

    /**
     * True only when both the text and the numeric input lists are empty.
     */
    public boolean isInputsEmpty() {
        return SafeValues.isCollectionEmpty(getMessageInputs())
                && SafeValues.isCollectionEmpty(getNumericMessageInputs());
    }

    public Long getOrder() {
        return this.order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getAvailability() {
        return mAvailability;
    }

    public void setAvailability(String availability) {
        this.mAvailability = availability;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Returns null while inheritance is disabled, even if a time was stored.
     */
    @Nullable
    public String getInheritedTime() {
        return AppConfig.isInheritanceEnabled() ? inheritedTime : null;
    }

    public void setInheritedTime(String inheritedTime) {
        this.inheritedTime = inheritedTime;
    }

    @Nullable
    public Date getInheritedDate() {
        return AppConfig.isInheritanceEnabled() ? inheritedDate : null;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getRewardQuantity() {
        return mRewardQuantity;
    }

    public Sharing getSharing() {
        return mSharing;
    }
}
