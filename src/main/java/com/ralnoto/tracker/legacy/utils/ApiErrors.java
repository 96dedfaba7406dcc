/*
 * Turns network failures, mostly Retrofit HttpException responses, into yes/no checks and
 * user-facing feedback. Matching methods read a cloned copy of the error body as JSON and compare
 * one field with the text of an ErrorType2 constant, while code checks unwrap an HttpException
 * from the throwable or its direct cause. Display methods choose text in a fixed order: offline
 * first, then IOException, then the caller's message. They show it as a toast or as a snackbar
 * with an optional retry action. The auth and OTP handlers chain these steps and fall back to the
 * offline-or-default path when nothing matches.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.inapp.InAppService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

import sync.SyncScheduler;

import app.net.links.NetworkClients;

import app.resources.MainApplication;
import app.resources.StringIds;

public final class ApiErrors {

	private static final String TAG = "f1";

    /**
     * Has no fields or message of its own; being a Throwable rather than an Exception, it is not
     * caught by catch (Exception) blocks.
     */
    public static class ApiException extends Throwable {
	}

	/**
	 * Defines backend error codes and text.
	 */
	public enum ErrorType2 {
	    /**
	     * Each constant holds the exact backend text; matchesErrorField compares with equals, so
	     * case and spacing must match, while getErrorMessage compares INVALID_CODE and
	     * CODE_ALREADY_IN_USE ignoring case.
	     */
	    GOAL_ALREADY_ACTIVE("Goal already active"),
        TOO_MANY_ACTIVE_GOAL("Too many active goals"),
        USER_BLOCKED("bad 'blocked' value"),
        INVALID_GRANT("invalid_grant"),
        INVALID_ENERGY("bad 'normenergy' value"),
        CODE_ALREADY_IN_USE("CODE_ALREADY_IN_USE"),
        INVALID_CODE("INVALID_CODE"),
        OTP_VERIFICATION_FAILED("OTP verification failed"),
        FAILED_TO_VERIFY_OTP("failed to verify OTP"),
        SMS_LIMIT_REACHED("SMS sending limit reached"),
        SEND_LIMIT_REACHED("send limit reached"),
        PHONE_ALREADY_CONFIRMED("phone number has been already set and confirmed"),
        PHONE_NOT_SET("phone number is not set"),
        TOKEN_NOT_COMPATIBLE_OTP("token status is not compatible with OTP");

		private String message;

        ErrorType2(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public static boolean matchesErrorDescription(@Nullable Throwable throwable, @NonNull ErrorType2 type) {
		return matchesErrorField(throwable, type, "error_description");
	}

	/**
	 * True only when throwable is itself an HttpException (its cause is not unwrapped here) with a
	 * non-null, non-503 response whose JSON body holds a string at field equal to the type's text.
	 * For example, a body {"error":"invalid_grant"} matches INVALID_GRANT through matchesError.
	 */
	public static boolean matchesErrorField(@Nullable Throwable throwable, @NonNull ErrorType2 type, String field) {
		if (throwable == null) {
			return false;
        }

        if (throwable instanceof HttpException) {
			try {
				Response response = ((HttpException) throwable).response();
                // A 503 body is never parsed, so a service-unavailable response matches no type.
                if (response == null || response.code() == 503) {
					return false;
                }

                // An unreadable or non-JSON body, or a missing field, throws here or below; the
                // empty catch turns that into false.
                JSONObject object = new JSONObject(readErrorBody(response));
                return type.getMessage().equals(object.getString(field));
            } catch (Exception ignored) {
			}
        }

		return false;
    }

	public static boolean matchesError(@Nullable Throwable throwable, @NonNull ErrorType2 type) {
		return matchesErrorField(throwable, type, "error");
	}

	/**
	 * Unlike matchesErrorField, this also unwraps an HttpException from the direct cause and only
	 * looks at 400 responses. A body
	 * {"error_fields":[{"path":"normpower","violation":"too_large"}]} returns true at once;
	 * otherwise the answer comes from comparing error_description with INVALID_ENERGY's text.
	 */
	public static boolean isEnergyLimitError(@Nullable Throwable throwable) {
        HttpException exception = asHttpException(throwable);
        if (exception != null) {
			Response response = exception.response();
			if (response != null && response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
				try {
					String body = readErrorBody(response);
					AppLog.logInfo(body);

					JSONObject jsonObject = new JSONObject(body);

                    JSONArray errorFields = jsonObject.optJSONArray("error_fields");
					if (errorFields != null) {
						// Only the first entry of error_fields is checked; later entries are
						// ignored.
						JSONObject errorField = errorFields.optJSONObject(0);
						if (errorField != null) {
							String path = errorField.optString("path");
							String violation = errorField.optString("violation");
							if ("normpower".equals(path) && "too_large".equals(violation)) {
								return true;
                            }
                        }
					}

                    // The body is read a second time here, which works because readErrorBody
                    // copies the buffer instead of draining it.
                    return ErrorType2.INVALID_ENERGY.getMessage().equals(getErrorDescription(exception));
                } catch (Throwable throwable1) {
					AppLog.logExceptionWithMessage(TAG, throwable1);
                }
			}
		}

		return false;
    }


	/**
	 * Looks one level deep: an IOException as the throwable or as its direct cause counts, deeper
	 * causes do not; null gives false.
	 */
	public static boolean isIoException(@Nullable Throwable throwable) {
		return throwable != null && (throwable instanceof IOException || throwable.getCause() instanceof IOException);
	}

	/**
	 * Only these two types and their subclasses count; causes are not inspected.
	 */
	public static boolean isConnectionError(@NonNull Throwable throwable) {
		return throwable instanceof TimeoutException || throwable instanceof UnknownHostException;
    }

    /**
     * Used as the lambda body in showOfflineRetry; shows the no-connection snackbar with the retry
     * action attached.
     */
    private static void showRetrySnackbar(View.OnClickListener retryAction, View view) throws Exception {
		showDefaultSnackbar(view, retryAction);
    }

    /**
     * Reached from showErrorWithRetryUnlessOffline through SafeValues.applyToView; going through
     * showErrorText means the offline and IOException overrides still apply to errorMessage.
     */
    private static void showErrorWithRetryView(Throwable throwable,
                                               String errorMessage,
                                               View.OnClickListener retryAction,
                                               View view) throws Exception {

		showErrorText(throwable, view, errorMessage, retryAction);
    }

	// Reads the error body from a copy of its buffer, so the original stays unconsumed.
	private static String readErrorBody(@NonNull Response<?> response) {
		try {
			ResponseBody errorBody = response.errorBody();
			// Cloning the buffer leaves the error body's own bytes in place, so several matchers
			// can read the same response one after another.
			Buffer buffer = response.errorBody().source().buffer().clone();
			return ResponseBody.create(errorBody.contentType(), errorBody.contentLength(), buffer).string();
		} catch (Throwable throwable) {
			AppLog.logException(throwable);
		}

		// Any read failure is logged and gives an empty result, which callers fail to parse as
		// JSON and so report no match.
		return "";
	}

    public static void showStringResToast(@NonNull View view, @StringRes int resId) {
        Context context = view.getContext();
        ToastUtils.makeToast(view.getContext(), context.getString(resId));
    }

    public static void showToast(@NonNull View view, @Nullable String errorMessage) {
        ToastUtils.makeToast(view.getContext(), errorMessage);
    }

	/**
	 * Always uses the no-connection text from getGenericErrorRes, not the default error text; a
	 * null retryAction leads to a plain message snackbar.
	 */
	public static void showDefaultSnackbar(@NonNull View view,
										   @Nullable View.OnClickListener retryAction) {
		if (retryAction != null) {
			showSnackbar(view, view.getContext().getString(getGenericErrorRes()), retryAction);
		} else {
			showSnackbar(view, view.getContext().getString(getGenericErrorRes()), null);
		}
	}

	/**
	 * A null view is ignored silently; with a listener the snackbar gets an action that calls it.
	 */
	public static void showSnackbar(View view,
									@Nullable String message,
									@Nullable View.OnClickListener retryAction) {

		if (view != null) {

			if (retryAction == null) {
				SnackbarHelper.showMessage(view, message);
            } else {
				SnackbarHelper.showAction(view, message, retryAction);
            }
        }

    }

    /**
     * GONE removes both views from layout as well as hiding them, then the message is shown in
     * textView.
     */
    public static void showMessageHidingViews(@NonNull View viewsToChange,
                                              @NonNull View actionButton,
                                              @NonNull TextView textView,
                                              @Nullable String message) {

        viewsToChange.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        setMessageText(textView, message);
    }

    public static void setMessageText(@NonNull TextView textView, @Nullable String message) {
        // isShown also checks ancestors, so VISIBLE is set on the TextView whenever it or any
        // parent is hidden.
        if (!textView.isShown()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView.setText(message);
    }

    /**
     * Maps an HttpException to a localized message. INVALID_CODE and CODE_ALREADY_IN_USE come from
     * error_description and use the caller's resource ids; any other 400 gives the bad-request
     * text. Non-HTTP throwables and non-400 codes give null, since getErrorDescription only parses
     * 400 bodies.
     */
    @Nullable
    public static String getErrorMessage(@NonNull View view,
                                         @NonNull Throwable throwable,
                                         int invalidCodeRes, int alreadyInUseRes) {

        if (throwable instanceof HttpException) {

            HttpException httpException = (HttpException)throwable;
            Context context = view.getContext();

            String errorDescription = getErrorDescription(httpException);

            if (ErrorType2.INVALID_CODE.getMessage().equalsIgnoreCase(errorDescription)) {

                return context.getString(invalidCodeRes);

            } else if (ErrorType2.CODE_ALREADY_IN_USE.getMessage().equalsIgnoreCase(errorDescription)) {

                return context.getString(alreadyInUseRes);

            } else if (httpException.code() == HttpsURLConnection.HTTP_BAD_REQUEST) {

                return context.getString(StringIds.error_bad_request);
            }
        }

        return null;
    }

    /**
     * Default error text, distinct from getGenericErrorRes, which gives the no-connection text.
     */
    @StringRes
    private static int getDefaultErrorRes() {
        return StringIds.error_default;
    }

	/**
	 * Returns the error_description string of a 400 JSON body. It returns null for a null
	 * exception, a missing response, any other status, an unreadable body or a missing field.
	 * Parse errors are logged under TAG.
	 */
	@Nullable
	public static String getErrorDescription(@Nullable HttpException httpException) {
		if (httpException != null) {
            Response response = httpException.response();
            if (response != null && response.code() == HttpsURLConnection.HTTP_BAD_REQUEST) {
                try {
					Response<?> response1 = response;
                    String body = readErrorBody(response1);
                    AppLog.logInfo(body);
                    JSONObject jsonObject = new JSONObject(body);
                    return jsonObject.getString("error_description");
				} catch (Throwable throwable) {
					AppLog.logExceptionWithMessage(TAG, throwable);
                }
            }
		}

		return null;
    }

	/**
	 * Priority order: offline gives the no-connection text whatever the throwable is; an
	 * IOException or IOException cause gives the connection text; otherwise fallbackMessage is
	 * returned unchanged, possibly null. For example, a SocketTimeoutException while online yields
	 * error_connection.
	 */
	public static String resolveErrorMessage(@Nullable Throwable throwable, @NonNull Context context, @Nullable String fallbackMessage) {
		if (!DeviceUtils.isNetworkAvailable()) {
			return context.getString(getGenericErrorRes());

		} else if (isIoException(throwable)) {
			return context.getString(StringIds.error_connection);
		}

		return fallbackMessage;
}

	/**
	 * Unwraps one level only: the throwable itself, else its direct cause; null input, or neither
	 * being an HttpException, gives null.
	 */
	@Nullable
	private static HttpException asHttpException(@Nullable Throwable throwable) {
		HttpException httpException = throwable instanceof HttpException ? (HttpException) throwable : null;

		if (httpException == null && throwable != null) {
			Throwable cause = throwable.getCause();
			httpException = cause instanceof HttpException ? (HttpException) cause : null;
		}

		return httpException;
	}

	@StringRes
	private static int getGenericErrorRes() {
		return StringIds.error_no_connection;
	}

	/**
	 * Returns true when it showed the offline snackbar, letting callers skip their own message.
	 */
	public static boolean showOfflineMessage(@NonNull View parentView) {
		if (!DeviceUtils.isNetworkAvailable()) {
			showDefaultSnackbar(parentView, null);

            return true;
        }

		return false;
    }

    /**
     * Returns true whenever the device is offline, whatever happens to the view; a null parentView
     * is handed to SafeValues.applyToView as is.
     */
    public static boolean showOfflineRetry(@Nullable View parentView,
                                           @Nullable View.OnClickListener retryAction) {
        if (!DeviceUtils.isNetworkAvailable()) {
            SafeValues.applyToView(parentView,
					view -> ApiErrors.showRetrySnackbar(retryAction, view));
            return true;
        }

        return false;
    }

    /**
     * The default text goes through showResolvedError, so being offline still replaces it with the
     * no-connection text.
     */
    public static void showDefaultError(@NonNull View parentView) {
        showErrorMessage(parentView, parentView.getContext().getString(getDefaultErrorRes()));
    }

	public static void showErrorRes(@NonNull View view, @StringRes int errorRes) {
		showResolvedError(null, view, view.getContext().getString(errorRes));
	}

    public static void showErrorMessage(@NonNull View parentView, @Nullable String message) {
        showResolvedError(null, parentView, message);
    }

    /**
     * Shows a toast, not a snackbar; the text passes through resolveErrorMessage first.
     */
    public static void showResolvedError(@Nullable Throwable throwable,
										 @NonNull View parentView,
										 @Nullable String fallbackMessage) {
		String errorMessage = resolveErrorMessage(throwable, parentView.getContext(), fallbackMessage);
		ApiErrors.showToast(parentView, errorMessage);
	}

	/**
	 * A non-empty fallbackMessage wins as a snackbar. Otherwise invalid_grant or any 400 opens the
	 * invalid-grant dialog, and a 403 opens the forbidden dialog. Anything else goes to
	 * showErrorUnlessOffline. matchesError only checks a direct HttpException, while hasHttpCode
	 * also unwraps the cause.
	 */
	public static void showAuthError(@NonNull FragmentActivity activity,
									 @NonNull View parentView,
									 @Nullable Throwable throwable,
									 @Nullable String fallbackMessage,
									 @Nullable View.OnClickListener retryAction) {
		if (TextUtils.isEmpty(fallbackMessage)) {
            if (ApiErrors.matchesError(throwable, ErrorType2.INVALID_GRANT) |
                    hasHttpCode(throwable, HttpURLConnection.HTTP_BAD_REQUEST)) {
				DialogHelper.getInstance().showMessageWithAction(activity,
						activity.getString(StringIds.auth_error_title),
						activity.getString(StringIds.auth_error_invalid_grant), null);

            } else if (hasHttpCode(throwable, HttpURLConnection.HTTP_FORBIDDEN)) {
				DialogHelper.getInstance().showMessageWithAction(activity,
						activity.getString(StringIds.auth_error_title),
						activity.getString(StringIds.auth_error_forbidden), null);

            } else {
				ApiErrors.showErrorUnlessOffline(throwable, parentView, retryAction);
            }
		} else {
            showSnackbar(parentView, fallbackMessage, retryAction);
        }
	}

	/**
	 * Tries each OTP type against both the error and error_description fields, and the first match
	 * in this order wins. SMS and send limits share one text, as do FAILED_TO_VERIFY_OTP and
	 * TOKEN_NOT_COMPATIBLE_OTP.
	 */
	public static void showOtpError(@NonNull FragmentActivity activity,
									@NonNull View parentView,
									@Nullable Throwable throwable,
									@Nullable String fallbackMessage,
									@Nullable View.OnClickListener retryAction) {
		if (TextUtils.isEmpty(fallbackMessage)) {
			String message = "";
			if (matchesError(throwable, ErrorType2.OTP_VERIFICATION_FAILED) ||
				matchesErrorDescription(throwable, ErrorType2.OTP_VERIFICATION_FAILED)) {
				message = activity.getString(StringIds.otp_verification_failed);

			} else if (matchesError(throwable, ErrorType2.FAILED_TO_VERIFY_OTP) ||
					   matchesErrorDescription(throwable, ErrorType2.FAILED_TO_VERIFY_OTP)) {
				message = activity.getString(StringIds.otp_verify_failed);

			} else if (matchesError(throwable, ErrorType2.SMS_LIMIT_REACHED) ||
					   matchesErrorDescription(throwable, ErrorType2.SMS_LIMIT_REACHED)) {
				message = activity.getString(StringIds.sms_limit_reached);

			} else if (matchesError(throwable, ErrorType2.SEND_LIMIT_REACHED) ||
					   matchesErrorDescription(throwable, ErrorType2.SEND_LIMIT_REACHED)) {
				message = activity.getString(StringIds.sms_limit_reached);

			} else if (matchesError(throwable, ErrorType2.PHONE_ALREADY_CONFIRMED) ||
					   matchesErrorDescription(throwable, ErrorType2.PHONE_ALREADY_CONFIRMED)) {
				message = activity.getString(StringIds.phone_already_confirmed);

			} else if (matchesError(throwable, ErrorType2.PHONE_NOT_SET) ||
					   matchesErrorDescription(throwable, ErrorType2.PHONE_NOT_SET)) {
				message = activity.getString(StringIds.phone_not_set);

			} else if (matchesError(throwable, ErrorType2.TOKEN_NOT_COMPATIBLE_OTP) ||
					   matchesErrorDescription(throwable, ErrorType2.TOKEN_NOT_COMPATIBLE_OTP)) {
				message = activity.getString(StringIds.otp_verify_failed);
            }

            // No match leaves message empty, so the generic offline-or-default path runs instead.
            if (TextUtils.isEmpty(message)) {
				ApiErrors.showErrorUnlessOffline(throwable, parentView, retryAction);
            } else {
				showSnackbar(parentView, message, retryAction);
            }
        } else {
			showSnackbar(parentView, fallbackMessage, retryAction);
        }
    }

	/**
	 * Logs, then shows an offline retry snackbar when offline, else the default error snackbar;
	 * showErrorText logs the throwable as well.
	 */
	public static void showErrorUnlessOffline(@Nullable Throwable throwable, @Nullable View parentView,
                                              @Nullable View.OnClickListener retryAction) {
		AppLog.logException(throwable);
        if (!showOfflineRetry(parentView, retryAction)) {
            showGenericErrorWithAction(throwable, parentView, retryAction);
        }
    }

    /**
     * Same flow as showErrorUnlessOffline, but with the caller's message shown through
     * SafeValues.applyToView, since parentView may be null.
     */
    public static void showErrorWithRetryUnlessOffline(@Nullable Throwable throwable,
                                                       @Nullable View parentView,
                                                       @Nullable String errorMessage,
                                                       @Nullable View.OnClickListener retryAction) {
        AppLog.logException(throwable);
        if (!ApiErrors.showOfflineRetry(parentView, retryAction)) {
            SafeValues.applyToView(parentView,
					view -> ApiErrors.showErrorWithRetryView(throwable, errorMessage, retryAction, view));
        }
    }

    public static void showGenericError(@Nullable Throwable throwable, @NonNull View parentView) {
        showErrorText(throwable, parentView, parentView.getContext().getString(getDefaultErrorRes()), null);
    }

	public static void showErrorResFor(@Nullable Throwable throwable, @NonNull View parentView, @StringRes int errorRes) {
		showErrorText(throwable, parentView, parentView.getContext().getString(errorRes), null);
	}

    public static void showErrorResWithAction(@Nullable Throwable throwable, @NonNull View parentView,
                                              @StringRes int errorRes, @Nullable View.OnClickListener onClickListener) {

        showErrorText(throwable, parentView, parentView.getContext().getString(errorRes), onClickListener);
    }

    /**
     * A null parentView shows nothing.
     */
    public static void showGenericErrorWithAction(@Nullable Throwable throwable,
                                                  @Nullable View parentView,
                                                  @Nullable View.OnClickListener onClickListener) {
        if (parentView != null) {
            ApiErrors.showErrorText(throwable, parentView, parentView.getContext().getString(getDefaultErrorRes()),
                    onClickListener);
        }
    }

    /**
     * Common snackbar path for the show* methods: the text is resolved (offline, then IOException,
     * then errorMessage), shown, and the throwable logged.
     */
    public static void showErrorText(@Nullable Throwable throwable,
                                      @NonNull View parentView,
                                      @Nullable String errorMessage,
                                      @Nullable View.OnClickListener onClickListener) {

        showSnackbar(parentView, resolveErrorMessage(throwable, parentView.getContext(), errorMessage), onClickListener);
        AppLog.logException(throwable);
    }

    /**
     * Treats any 403, direct or as the direct cause, as a possibly expired subscription. It
     * schedules sync and cancels requests, then asks InAppService for a check. That check runs
     * even if the first two steps threw, since their failures are caught and logged.
     */
    public static void handleSubscriptionExpired(Throwable throwable) {
		HttpException httpException = asHttpException(throwable);
		if (httpException != null && httpException.code() == HttpURLConnection.HTTP_FORBIDDEN) {
			AppLog.logInfo("Subscription might be expired - checking");

			try {
				SyncScheduler.schedule(MainApplication.getInstance());
				NetworkClients.getInstance().cancelRequests();
			} catch (Exception e) {
				AppLog.logException(e);
            }

			InAppService.requestSubscriptionCheck(MainApplication.getInstance(), true);
		}
    }

	/**
	 * Akin to {@link #showOfflineMessage(View)},
	 * but also takes care of hiding/showing views before displaying message.
	 */
	public static void showErrorAndHide(@NonNull View viewsToHide,
										@NonNull View actionButton,
										@NonNull TextView error,
										@Nullable String fallbackMessage) {

		ApiErrors.showMessageHidingViews(viewsToHide, actionButton, error, fallbackMessage);
		// Runs after the views change; adds the no-connection snackbar only when offline, and its
		// result is ignored.
		ApiErrors.showOfflineMessage(viewsToHide);
    }

	/**
	 * Unwraps one level of cause, unlike matchesError.
	 */
	public static boolean hasHttpCode(@Nullable Throwable throwable, int code) {
		HttpException httpException = asHttpException(throwable);
		return httpException != null && httpException.code() == code;
	}

}
