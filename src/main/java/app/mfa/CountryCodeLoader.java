/*
 * Reads an asset text file line by line into CountryCode entries, sorts them by country name and
 * returns them as an Observable. The read only starts when something subscribes.
 */
package app.mfa;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CountryCodeLoader {
    @NonNull
    private static List<CountryCode> loadCountryCodes(Context context, String fileName) {
        List<CountryCode> items = new ArrayList<>();
        // A null context or file name gives an empty list without opening anything.
        if (context == null || fileName == null) return items;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // each line holds iso code, country name and dial code separated by colons
                String countryInfo = mLine.replaceAll("[\",]","");
                // A line with fewer than two colons, such as a blank one, yields -1 here, and
                // substring then throws StringIndexOutOfBoundsException, which is not caught and
                // ends the load.
                int colon0 = countryInfo.indexOf(":");
                int colon1 = countryInfo.indexOf(":",colon0+1);
                String code = countryInfo.substring(0,colon0);
                String name = countryInfo.substring(colon0+1,colon1);
                String phoneCode = countryInfo.substring(colon1+1,countryInfo.length());
                items.add(new CountryCode(code, name, phoneCode));
            }
        } catch (IOException e) {
            // A read error keeps the entries parsed so far; they are still sorted and returned.
            AppLog.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
        // String.compareTo orders by character code, so the order is case-sensitive.
        Collections.sort(items, (o1, o2) -> o1.countryName.compareTo(o2.countryName));

        return items;
    }

    static Observable<List<CountryCode>> observeCountryCodes(Context context, String fileName) {
        // defer postpones the read until subscription, so it runs on the subscribeOn scheduler,
        // and an exception from parsing reaches the subscriber's error handler instead of the
        // caller.
        return Observable.defer(() -> Observable.just(loadCountryCodes(context, fileName)));
    }
}
