// Stand-in written for this project: replaces the Google Places SDK's AutocompletePrediction
// (com.google.android.libraries.places.api.model.AutocompletePrediction). The texts are
// returned as SpannableStrings, with the given style (if any) over the whole text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText == null ? "" : primaryText;
        this.secondaryText = secondaryText == null ? "" : secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle style) {
        return styled(primaryText, style);
    }

    public SpannableString getSecondaryText(CharacterStyle style) {
        return styled(secondaryText, style);
    }

    /** Primary text, then ", " and the secondary text when there is one. */
    public SpannableString getFullText(CharacterStyle style) {
        String full = secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText;
        return styled(full, style);
    }

    private static SpannableString styled(String text, CharacterStyle style) {
        SpannableString result = new SpannableString(text);
        if (style != null && !text.isEmpty()) {
            result.setSpan(CharacterStyle.wrap(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
