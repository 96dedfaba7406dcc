package com.ralnoto.tracker.legacy.view.quiz;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import java.util.Map;

/**
 * The answer area of a quiz question. The extra headers (message input key to its "n of m" header)
 * are the map that app.cardlist.CoachMessagesAdapter owns and fills; it is shared by every
 * instance, like UserFeedbackView's saved state.
 */
public class QuizUserFeedbackView extends UserFeedbackView {

  private static Map<String, String> extraHeaders;

  public QuizUserFeedbackView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public static void setExtraHeadersMap(Map<String, String> headers) {
    extraHeaders = headers;
  }
}
