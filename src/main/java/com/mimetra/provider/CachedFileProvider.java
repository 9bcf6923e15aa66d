/*
 * Hands other apps read-only descriptors for files in this app's internal cache directory, through
 * content URIs under the authority from getAuthority. onCreate builds a matcher for single-segment
 * paths, and openFile maps that segment to a file in the cache directory after checking that its
 * canonical path stays inside it. Insert, query, update, delete and getType do nothing and return
 * null or 0.
 */
package com.mimetra.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Exposes a local file (in the App's internal cache) to other applications by using a ContentProvider
 **/
public class CachedFileProvider extends ContentProvider {

    /**
     * Built from the package name, so a package "com.example.game" gives
     * "com.example.game.provider.cachefile"; openFile only accepts URIs with this authority.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider.cachefile";
    }

    UriMatcher uriMatcher;
    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(getAuthority(getContext()), "*", 1);
        if (LogUtil.alogdEnabled) LogUtil.logInfo("CachedFileProvider", "onCreate() - AUTHORITY [" + getAuthority(getContext()) + "]");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("CachedFileProvider", "openFile - Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        }

        // A rejected URI, including one with another authority, is reported as
        // FileNotFoundException, the checked exception openFile declares.
        if (uriMatcher.match(uri)!=1) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("CachedFileProvider - openFile", "Unsupported uri: '" + uri + "'.");
            }

            throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }

        String filePath = getContext().getCacheDir() + File.separator + uri.getLastPathSegment();
        File file = new File(filePath);

        // only files inside the cache directory may be opened
        String canonicalPath;
        String cacheDirPath;
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a name that points
            // outside the cache directory is caught by the prefix test below.
            canonicalPath = file.getCanonicalPath();
            cacheDirPath = getContext().getCacheDir().getCanonicalPath();
        } catch (IOException e) {
            throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
        // Adding the separator keeps a sibling directory such as "cache2" from passing the prefix
        // test, and also refuses the cache directory itself.
        if (!canonicalPath.startsWith(cacheDirPath + File.separator)) {
            throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }

        // Opened read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
