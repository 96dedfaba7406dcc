/*
 * Holds one country's ISO code, display name and phone dial code as three non-null strings.
 */
package app.mfa;

import androidx.annotation.NonNull;

class CountryCode {
    @NonNull
    String isoCode;
    @NonNull
    String countryName;
    @NonNull
    String dialCode;

    CountryCode(@NonNull String iso, @NonNull String name, @NonNull String dialCode) {
        this.isoCode = iso;
        this.countryName = name;
        this.dialCode = dialCode;
    }

}
