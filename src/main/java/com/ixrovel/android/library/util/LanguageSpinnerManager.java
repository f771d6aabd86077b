/*
 * Fills a spinner with the display names of the accepted locales, sorted by name. The matching
 * language codes are stored as the spinner's tag in the same order, so a selected position indexes
 * its code.
 */
package com.ixrovel.android.library.util;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.library.core.LanguageFilters;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/** Fills a spinner with language names, the book's selected; its tag holds their codes. */
public class LanguageSpinnerManager {
    public enum Type {
        LANGUAGE
    }

    public static void setup(Spinner spinner, BookInfos book, AdapterView.OnItemSelectedListener listener, LanguageFilters filter, Type type, Locale[] locales) {
        TreeMap<String, String> byName = new TreeMap<>();
        for (Locale locale : locales) {
            if (filter.accept(locale)) {
                // Locales with the same display name collapse into one entry that keeps the code
                // of the last one put.
                byName.put(type == Type.LANGUAGE ? locale.getDisplayLanguage() : locale.getDisplayName(), locale.getLanguage());
            }
        }
        // Codes are in key order, which keeps them aligned with the names given to the adapter
        // below.
        ArrayList<String> codes = new ArrayList<>(byName.values());
        spinner.setTag(codes);
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(byName.keySet())));
        // A language not in the list gives index -1, which is clamped to the first entry; false
        // means the selection is not animated.
        spinner.setSelection(Math.max(0, codes.indexOf(book.getLanguage())), false);
        spinner.setOnItemSelectedListener(listener);
    }
}
