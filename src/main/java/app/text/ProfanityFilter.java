package app.text;

import android.text.TextUtils;

import com.ralnoto.tracker.legacy.utils.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * Replaces swear words in user content with a censor character.
 * <p/>
 * The filtered words are read from a file in the assets folder.
 */
public class ProfanityFilter
{
    /**
     * The first character of a string resource, read once when the class loads; an empty string
     * would throw here.
     */
    public static final char censorChar = MainApplication.getInstance().getString(StringIds.censorChar).charAt(0);

    /**
     * A weak reference lets the loaded word list be collected when unused, and it is reloaded on
     * the next request.
     */
    private static WeakReference<ProfanityFilter> sharedInstance;

    /* filter words, longest first */
    private Set<String> words;

    private ProfanityFilter()
    {
        init();
    }

    public static ProfanityFilter getInstance()
    {
        // Double-checked creation; the second check stops two threads that both saw null from each
        // loading the list. The instance is held in a local, so a collection in between cannot
        // make this return null.
        ProfanityFilter instance = sharedInstance == null ? null : sharedInstance.get();
        if (instance == null)
        {
            synchronized (ProfanityFilter.class)
            {
                instance = sharedInstance == null ? null : sharedInstance.get();
                if (instance == null)
                {
                    instance = new ProfanityFilter();
                    sharedInstance = new WeakReference<>(instance);
                }
            }
        }
        return instance;
    }

    /***
     * Defines proper sort order in the set.
     * Prevents partial replacement, by starting with the longer strings, then continuing
     * with the shorter ones.
     */
    private static int compareByLengthThenAlpha(String a, String b)
    {
        // Longer words sort first; equal lengths fall back to alphabetical order, so different
        // words of the same length are never treated as duplicates.
        if (a.length() == b.length()) return a.compareTo(b);
        return b.length() - a.length();
    }

    /**
     * Load words of filter-list, sorted by length (biggest first).
     */
    private void loadWords()
    {
        // Longer entries come first in the alternation, so "asshole" is tried before "ass" and is
        // censored whole.
        words = new TreeSet<>((String s, String t1) -> compareByLengthThenAlpha(s, t1));

        InputStream fis = null;
        try
        {
            fis = MainApplication.getInstance().getAssets().open("profanity_combo.txt");
            if (fis != null)
            {
                try
                {
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));

                    String line;
                    while ((line = br.readLine()) != null)
                    {
                        // Entries are normalised exactly as the input text is in censor, so both
                        // sides compare in the same form.
                        String word = line.toLowerCase()
                                .replaceAll("_|\\W", " ")
                                .trim();
                        if (word.length() > 0)
                        {
                            words.add(word);
                        }
                    }
                }
                finally
                {
                    fis.close();
                }
            }
            else
            {
                AppLog.logInfo("filtered words resource not found");
            }
        }
        catch (IOException e)
        {
            // On a read error the set keeps the words read so far, which may be none.
            AppLog.logInfo("error reading filtered words " + e);
        }
    }

    /**
     * Clears all filter words.
     */
    public void clearWords()
    {
        // After clearing, the next censor call finds the set empty and reloads the list from the
        // asset.
        words = Collections.emptySet();
    }

    /**
     * Checks the given text for "known" words. If found, then such words "sections" are replaced
     * by the defined censoring character.
     */
    public String censor(CharSequence text)
    {
        long startMillis = System.currentTimeMillis();

        // An empty list triggers a reload on every call, including when the asset is missing.
        if (words == null || words.isEmpty())
        {
            loadWords();
        }

        // Censoring writes into a copy of the original text, so the case of unmatched characters
        // is kept.
        StringBuilder result = new StringBuilder(text);
        String erg = text.toString();

        // The group is repeated with "*", so runs of several listed words next to each other match
        // as one.
        String patternText = "\\b(" + TextUtils.join("|", words) + ")*\\b";

        // clean user content, so that line breaks and underscores separate words; each char stays
        // one char (an emoji's two become two spaces), so match offsets fit the original text
        erg = erg.replaceAll("[\\x{10000}-\\x{10FFFF}]", "  ").replaceAll("_|\\W", " ").toLowerCase();

        Pattern pattern = Pattern.compile(patternText);
        Matcher matcher = pattern.matcher(erg);
        while (matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();

            // Zero-length matches at word boundaries make this loop run zero times.
            for (int i = start; i < end; i++)
            {
                result.setCharAt(i, censorChar);
            }
        }

        erg = result.toString();

        long durationMillis = System.currentTimeMillis() - startMillis;
        AppLog.logWarning("profanity", "End. Dictionary size: " + words.size() + ", duration: " + durationMillis);

        return erg;
    }

    /**
     * Initialize the filter by loading the word list.
     */
    public void init()
    {
        long startMillis = System.currentTimeMillis();
        loadWords();
        long durationMillis = System.currentTimeMillis() - startMillis;
        AppLog.logWarning("profanity", "Init: duration: " + durationMillis);
    }

}
