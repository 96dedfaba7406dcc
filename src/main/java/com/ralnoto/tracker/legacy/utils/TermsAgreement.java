/*
 * Parses two terms strings of semicolon-separated key=value pairs and reports whether every
 * accepted entry still appears unchanged among the current terms.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TermsAgreement {
    private Map<String, String> acceptedTerms;
    private Map<String, String> currentTerms;

    public TermsAgreement(@Nullable String acceptedTermsString, @Nullable String currentTermsString) {
        acceptedTerms = parseTerms(acceptedTermsString);
        currentTerms = parseTerms(currentTermsString);
    }

    private Map<String, String> parseTerms(String terms) {
        if (TextUtils.isEmpty(terms)) {
            return Collections.emptyMap();
        }

        Map<String, String> terms_of_use = new HashMap<>();

        String[] termsArray = terms.split(";");
        for (String pair : termsArray) {
            // Only exact key=value pairs with both sides non-empty are kept, so "a=b=c" and "a="
            // are dropped; keys and values are trimmed.
            String[] parts = pair.trim().split("=");
            if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                terms_of_use.put(parts[0].trim(), parts[1].trim());
            }
        }

        // No key=value pairs found: keep the whole string as a single entry
        if (terms_of_use.isEmpty()) {
            // For example, "v3" becomes one entry keyed RAW_TERMS_OF_USE.
            terms_of_use.put("RAW_TERMS_OF_USE", terms);
        }

        return terms_of_use;
    }

    public boolean isAcceptedTermsCurrent() {
        boolean isCurrent = true;

        // More accepted keys than current keys means at least one accepted key is missing. Extra
        // current keys are allowed: accepted {tos=2} against current {tos=2, privacy=1} counts as
        // current, and two empty strings also count as current.
        if (acceptedTerms.size() > currentTerms.size()) {
            isCurrent = false;
        } else {
            for (Map.Entry<String,String> entry : acceptedTerms.entrySet()) {
                String key = entry.getKey();

                if (!currentTerms.containsKey(key) || !TextUtils.equals(acceptedTerms.get(key), currentTerms.get(key))) {
                    isCurrent = false;
                    break;
                }
            }
        }

        return isCurrent;
    }
}
