package branding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user's branding as the app applies it: the theme key (the branding colour), the primary,
 * secondary and tertiary logo URLs, and whether the "powered by" footer shows. Written from its
 * producer (SubscriptionRepository.toBrandingInfo: the first branding's colour, logo, logo
 * thumbnail, broker logo and footer flag, or empty()) and its reader (BrandingHelper
 * .applyBrandingConfig).
 */
public final class BrandingConfig {

    @Nullable
    private final String baseUrl;
    @Nullable
    private final String primaryUrl;
    @Nullable
    private final String secondaryUrl;
    @Nullable
    private final String tertiaryUrl;
    private final boolean footerEnabled;

    public BrandingConfig(@Nullable String baseUrl, @Nullable String primaryUrl, @Nullable String secondaryUrl,
                          @Nullable String tertiaryUrl, boolean footerEnabled) {
        this.baseUrl = baseUrl;
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
        this.tertiaryUrl = tertiaryUrl;
        this.footerEnabled = footerEnabled;
    }

    /** No branding: nothing to show and no footer. */
    @NonNull
    public static BrandingConfig empty() {
        return new BrandingConfig(null, null, null, null, false);
    }

    @Nullable
    public String baseUrl() {
        return baseUrl;
    }

    @Nullable
    public String primaryUrl() {
        return primaryUrl;
    }

    @Nullable
    public String secondaryUrl() {
        return secondaryUrl;
    }

    @Nullable
    public String tertiaryUrl() {
        return tertiaryUrl;
    }

    public boolean footerEnabled() {
        return footerEnabled;
    }

    @NonNull
    @Override
    public String toString() {
        return "BrandingConfig{base=" + baseUrl + ", primary=" + primaryUrl + ", secondary=" + secondaryUrl
                + ", tertiary=" + tertiaryUrl + ", footer=" + footerEnabled + "}";
    }
}
