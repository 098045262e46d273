/*
 * Collects dictionary entries from four sources and writes them, one row each, into the dictionary
 * pack content provider through the given ContentProviderClient. refreshDictionaryList first
 * deletes and re-inserts the client's metadata row. It then gathers per-locale main dictionaries
 * under the "dicts" directory, "___"-named dictionary files in the files directory, dictionaries
 * bundled as resources, and placeholder entries for the enabled subtypes. Each entry is passed
 * through DictionaryInfoUtils.addOrUpdate into one list, which is then inserted under the client's
 * "dict" path. Any RemoteException from the provider propagates to the caller and stops the
 * remaining inserts.
 */
package com.dorranix.inputmethod.main;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodSubtype;

import com.dorranix.inputmethod.main.utils.BinaryDictionaryUtils;
import com.dorranix.inputmethod.main.utils.DictionaryFileFilter;
import com.dorranix.inputmethod.main.utils.DictionaryInfo;
import com.dorranix.inputmethod.main.utils.DictionaryInfoUtils;
import com.dorranix.inputmethod.main.utils.LocaleFormatUtils;

import common.LocaleUtils;
import core.DictionaryHeader;
import core.FileUtils;
import app.ngram.DictionaryException;
import text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Publishes the available dictionaries to the dictionary pack provider.
 */
public abstract class DictionaryPackUpdater {

    public static final int NO_FLAGS = 0;

    /**
     * Returns a builder rather than a Uri so callers can add further segments, such as "metadata"
     * or "dict", after the client id.
     */
    public static Uri.Builder composeUri(String clientId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.dorranix.borno.dictionarypack.aosp")
                .appendPath(clientId);
    }

    /**
     * Registers the metadata URI of this client with the dictionary pack provider and
     * inserts an entry for every cached, bundled and subtype dictionary.
     */
    public static void refreshDictionaryList(final Context context,
                                             final ContentProviderClient client, String clientId) throws RemoteException {
        final String metadataUri = context.getString(R.string.dictionary_file_resource);
        final Uri clientUri = composeUri(clientId).appendPath("metadata")
                .appendQueryParameter("protocol", "2").build();
        client.delete(clientUri, null, null);// Clean the current working list, if any
        final ContentValues values = new ContentValues();
        values.put("clientid", clientId);
        values.put("uri", metadataUri);
        values.put("additionalid", "");
        client.insert(clientUri, values);

        // Each entry's row URI adds the entry id after this path.
        final Uri dictionaryUri = composeUri(clientId).appendPath("dict")
                .appendQueryParameter("protocol", "2").build();

        String tag = DictionaryInfoUtils.TAG;
        ArrayList<DictionaryInfo> dictionaries = new ArrayList<>();

        // Main dictionaries cached per locale
        final File[] directories = new File(StringHelper.join(
                new StringBuilder().append(context.getFilesDir()), File.separator, "dicts")).listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and the whole
        // source is then skipped.
        if (directories != null) {
            for (final File directory : directories) {
                final String localeString = DictionaryInfoUtils.decodeFileName(directory.getName());
                for (final File file : DictionaryFiles.findDictionaryFiles(context, localeString)) {
                    final String[] parts = DictionaryInfoUtils.decodeFileName(file.getName()).split(":");
                    // Only names that decode to exactly two colon-separated parts, the first being
                    // "main", are kept; a three-part name is ignored.
                    if (2 == parts.length && "main".equals(parts[0])) {
                        final Locale locale = LocaleUtils.fromString(localeString);
                        final DictionaryInfo info = DictionaryInfoUtils.createInfo(
                                AssetFileAddress.fromFile(file), locale);
                        // Entries whose reported locale differs from the directory's locale are
                        // dropped, so a file cannot be listed under another language.
                        if (info.locale.equals(locale)) {
                            DictionaryInfoUtils.addOrUpdate(dictionaries, info);
                        }
                    }
                }
            }
        }

        // Dictionary files in the files directory, named "<locale>___..."
        final File[] files = context.getFilesDir().listFiles(new DictionaryFileFilter());
        if (files != null) {
            for (final File file : files) {
                final String name = file.getName();
                final int separator = name.indexOf("___");
                // Names without the "___" marker are skipped; for "en_US___x" the locale string is
                // "en_US", taken before the first marker.
                if (separator != -1) {
                    final String localeString = name.substring(0, separator);
                    final AssetFileAddress address = AssetFileAddress.fromFile(file);
                    final Locale locale = LocaleUtils.fromString(localeString);
                    final String id = DictionaryInfoUtils.getMainDictId(locale);
                    final File dictionaryFile = new File(address.filename);
                    final long offset = address.offset;
                    final long length = address.length;
                    DictionaryHeader header;
                    try {
                        int loadState = BinaryDictionaryUtils.LOAD_STATE;
                        // The dictionary is opened only to read its header and is closed straight
                        // away.
                        final BinaryDictionary dictionary = new BinaryDictionary(
                                dictionaryFile.getAbsolutePath(), offset, length, true, null, "", false);
                        header = dictionary.getHeader();
                        dictionary.close();
                        if (header == null) {
                            // A null header is turned into an exception so that it takes the same
                            // path as a failed load, leaving header null.
                            throw new IOException();
                        }
                    } catch (DictionaryException | IOException e) {
                        header = null;
                    }
                    // An unreadable header counts as an invalid version
                    final int version = header == null ? -1 : Integer.parseInt(header.version);
                    final String filename = address.filename;
                    final DictionaryInfo info;
                    if (version == -1) {
                        // A file whose header cannot be read is deleted from storage, and no entry
                        // is added for it.
                        FileUtils.delete(new File(filename));
                        info = null;
                    } else {
                        final String description = LocaleFormatUtils.getDisplayName(locale.toString());
                        final File installedFile = new File(filename);
                        // Only the bare file name is stored, with the address length as the size
                        // and the modification time in milliseconds.
                        info = new DictionaryInfo(id, locale, description, installedFile.getName(),
                                address.length, installedFile.lastModified(), version);
                    }
                    if (info != null) {
                        DictionaryInfoUtils.addOrUpdate(dictionaries, info);
                    }
                }
            }
        }

        // Dictionaries bundled as resources
        final String[] locales = context.getResources().getAssets().getLocales();
        for (final String localeString : locales) {
            final Locale locale = LocaleUtils.fromString(localeString);
            final int resourceId = DictionaryInfoUtils.getMainDictResourceId(context.getResources(), locale);
            // A resource id of 0 means no main dictionary resource exists for that locale.
            if (resourceId != 0) {
                final DictionaryInfo info = DictionaryInfoUtils.createInfo(
                        DictionaryFiles.getAssetFileAddress(context, resourceId), locale);
                if (info.locale.equals(locale)) {
                    DictionaryInfoUtils.addOrUpdate(dictionaries, info);
                }
            }
        }

        // Placeholder entries for the enabled subtypes
        SubtypeManager.init(context);
        SubtypeManager.getInstance();
        // The subtype list is read through the static instance once init has run.
        for (final InputMethodSubtype subtype : SubtypeManager.instance.getEnabledSubtypes()) {
            final Locale locale = LocaleUtils.fromString(subtype.getLocale());
            final String id = DictionaryInfoUtils.getMainDictId(locale);
            final String description = LocaleFormatUtils.getDisplayName(locale.toString());
            // Placeholders carry no file, zero size and time, and version -1, so a subtype without
            // a dictionary still appears.
            DictionaryInfoUtils.addOrUpdate(dictionaries,
                    new DictionaryInfo(id, locale, description, null, 0L, 0L, -1));
        }

        for (final DictionaryInfo info : dictionaries) {
            final Uri infoUri = Uri.withAppendedPath(dictionaryUri, info.id);
            final ContentValues infoValues = new ContentValues();
            infoValues.put("id", info.id);
            infoValues.put("locale", info.locale.toString());
            infoValues.put("description", info.description);
            // A missing filename, as in the placeholders, is written as an empty string instead of
            // null.
            infoValues.put("filename", info.filename != null ? info.filename : "");
            infoValues.put("date",
                    TimeUnit.MILLISECONDS.toSeconds(info.modifiedTime));
            infoValues.put("filesize", info.fileSize);
            infoValues.put("version", info.version);
            client.insert(infoUri, infoValues);
        }
    }
}
