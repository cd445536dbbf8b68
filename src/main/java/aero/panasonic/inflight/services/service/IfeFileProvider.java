/*
 * Keeps a Volley response cache on disk and serves each cached body as a content-provider row, so
 * other processes can read it by URI. Each key becomes a base64 path segment under one response
 * URI. put hands the entry to insert through a shared field, and insert writes a binary header
 * plus the body to a file named from the key's hashes, while an access-ordered map of headers and
 * a running byte total track what is stored. get returns the entry's metadata with the key's URI
 * as its data; the body itself is read back through query, as getResponseString and invalidate do.
 * initialize must run first to pick the directory and rebuild the map from the headers on disk,
 * and the Cache methods and query all synchronize on the provider.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.Cache;
import com.android.volley.VolleyLog;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides data and services across processes.
 */

public class IfeFileProvider extends ContentProvider implements Cache {

    /**
     * UriMatcher code for a single cached response; query also writes it into the _id column of
     * the row it returns.
     */
    public static final int CODE_RESPONSE = 1;
    /**
     * Tag to identify log messages
     */
    private static String TAG = IfeFileProvider.class.getSimpleName();

    /**
     * The projection used by the query
     */
    private static String[] projection = new String[]{
            "_id",
            "key",
            "value"
    };

    /**
     * Root URI for every cached key; parseKey appends the encoded key as the last path segment.
     */
    private static Uri baseUri = Uri.parse("content://aero.panasonic.inflight.service.provider/data/response");

    /**
     * Unmatched URIs give UriMatcher.NO_MATCH, so query returns null and getType throws for them.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The wildcard accepts any single segment, so any base64 key under the response path
        // matches.
        uriMatcher.addURI("aero.panasonic.inflight.service.provider", "/data/response/*", CODE_RESPONSE);
    }

    /**
     * Exposed so getResponseString and other callers can check whether a string is a
     * cached-response URI before querying it.
     */
    public static UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Total amount of space currently used by the cache in bytes.
     */
    private long totalSize = 0;

    /**
     * Set by every constructor call, so the provider the platform creates becomes the one
     * getInstance returns.
     */
    private static IfeFileProvider instance;

    /**
     * Assigned only in initialize(); clear, get, query, insert and remove all build paths from it,
     * so initialize must run before any of them.
     */
    private File cacheDir;

    /**
     * The maximum size of the cache in bytes.
     */
    private final int maxSize;

    /**
     * 5 * 1024 * 1024 gives a limit of 5,242,880 bytes, which pruneIfNeeded compares against
     * totalSize.
     */
    public IfeFileProvider() {
        this.maxSize = 5 * 1024 * 1024;
        // Writes the static field through the instance, replacing any earlier provider held there.
        this.instance = this;
    }

    /**
     * Creates a provider only when none has been constructed yet; a provider made this way has no
     * Context until the platform attaches one.
     */
    public static synchronized IfeFileProvider getInstance() {
        if (instance == null) {
            instance = new IfeFileProvider();
        }

        return instance;
    }

    /**
     * Mapping of cache entries.
     */
    private final LinkedHashMap entries = new LinkedHashMap(16, .75f, true);

    /**
     * Removes all cache entries.
     */
    @Override
    public synchronized void clear() {
        // Every file in the cache directory is deleted, including any that the map does not list;
        // a null listing (missing directory) skips straight to resetting the in-memory state.
        File[] files = this.cacheDir.listFiles();
        if (files != null) {
            File[] allFiles = files;
            int count = files.length;

            for (int i = 0; i < count; ++i) {
                File file = allFiles[i];
                file.delete();
            }
        }
        this.entries.clear();
        this.totalSize = 0L;
        VolleyLog.d("Cache cleared.", new Object[0]);
    }

    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @return An {@link Entry} or null in the event of
     * a cache miss
     */
    @Override
    public synchronized Entry get(String key) {
        // The map is access-ordered, so this lookup also marks the key as most recently used,
        // which moves it to the back of the pruning order.
        CacheHeader entry = (CacheHeader) this.entries.get(key);
        if (entry == null) {
            return null;
        }
        File file = this.getFileForKey(key);
        InputStream cis = null;

        Entry result;
        try {
            // Opening and parsing the header only checks that the file is still readable; the body
            // is not read here.
            cis = new CountingInputStream(new FileInputStream(file), (byte) 0);
            CacheHeader.readHeader(cis);
            // The entry's data is the bytes of the key's content URI, not the stored body; readers
            // turn it back into the body by querying that URI, as getResponseString does.
            byte[] data = parseKey(key).toString().getBytes();

            Log.v(TAG, "get() " + parseKey(key).toString());

            Entry cacheEntry = new Entry();
            cacheEntry.data = data;
            cacheEntry.etag = entry.etag;
            cacheEntry.serverDate = entry.serverDate;
            cacheEntry.ttl = entry.ttl;
            cacheEntry.softTtl = entry.softTtl;
            cacheEntry.responseHeaders = entry.responseHeaders;
            result = cacheEntry;
        } catch (IOException e) {
            VolleyLog.d("%s: %s", new Object[]{file.getAbsolutePath(), e.toString()});
            // A missing or corrupt file drops the key from both disk and the map, so the next get
            // is a plain miss.
            this.remove(key);
            return null;
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException closeError) {
                    // A failure while closing the stream also counts as a miss, even when the
                    // entry was already built.
                    return null;
                }
            }
        }

        return result;
    }


    @Override
    public synchronized void initialize() {
        Log.v(TAG, "initialize()");

        // Without a Context, the cache falls back to a folder under the public Downloads directory
        // instead of the app's private path.
        if (getContext() != null) {

            DeviceInfo.setAppPrivatePath(getContext());
            this.cacheDir = new File(DeviceInfo.getAppPrivatePath(), "PacMetadataCache");
        } else {
            this.cacheDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/PacMetadataCache");
        }

        // A new directory starts empty, so only an existing one is scanned to rebuild the map.
        if (!this.cacheDir.exists()) {
            if (!this.cacheDir.mkdirs()) {
                VolleyLog.e("Unable to create cache dir %s", new Object[]{this.cacheDir.getAbsolutePath()});
            }
        } else {
            File[] files = this.cacheDir.listFiles();
            if (files != null) {
                File[] allFiles = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = allFiles[i];
                    InputStream fis = null;

                    try {
                        fis = new FileInputStream(file);
                        CacheHeader entry = CacheHeader.readHeader(fis);
                        // Here dataSize is the whole file length, header included, whereas insert
                        // records only the body length, so sizes rebuilt at startup run a little
                        // larger.
                        entry.dataSize = file.length();
                        this.recordEntry(entry.key, entry);
                    } catch (IOException e) {
                        // Files whose header fails to parse, for example a wrong marker or a
                        // truncated file, are deleted so they are not retried.
                        if (file != null) {
                            file.delete();
                        }
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Invalidates an entry in the cache.
     *
     * @param key        Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        // get returns the URI bytes as data, so the real body is fetched through query and put
        // back into the entry before rewriting; a miss or a failed read leaves the cache
        // unchanged.
        Entry entry = this.get(key);
        Cursor cursor = entry == null ? null : query(parseKey(key), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            entry.data = cursor.getBlob(cursor.getColumnIndex("value"));
            cursor.close();
            // A zero soft TTL marks the entry for refresh; with fullExpire the hard TTL is zeroed
            // as well.
            entry.softTtl = 0L;
            if (fullExpire) {
                entry.ttl = 0L;
            }

            this.put(key, entry);
        }

    }

    /**
     * Entry handed from {@link #put(String, Entry)} to {@link #insert(Uri, ContentValues)}.
     */
    private Entry pendingEntry;

    /**
     * Puts the entry with the specified key into the cache.
     *
     * @param key   The key to identify the entry by.
     * @param entry The entry to cache.
     */
    @Override
    public synchronized void put(String key, Entry entry) {
        // Logs only a hash of the body; a null data array would throw here before anything is
        // stored.
        Log.v(TAG, "put() " + key + " : " + new String(entry.data).hashCode());

        // insert reads the entry from this field because the ContentProvider insert signature
        // carries only a URI and ContentValues, so this assignment must come before the call.
        pendingEntry = entry;
        insert(parseKey(key), null);
    }

    /**
     * Removes the specified key from the cache if it exists.
     *
     * @param key The key to dedupe the entry by
     */
    @Override
    public synchronized void remove(String key) {
        // The file is deleted first, and delete() then only drops the header and its size from the
        // map; the map is cleared even when the file could not be removed.
        boolean deleted = this.getFileForKey(key).delete();
        delete(parseKey(key), null, null);

        if (!deleted) {
            VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                    new Object[]{key, toFilename(key)});
        }

    }

    /**
     * Hashes each half of the key and joins the two decimal strings. For the key "abcd" the halves
     * are "ab" (hash 3105) and "cd" (hash 3169), giving the file name "31053169"; for an odd
     * length the second half gets the extra character.
     */
    private static String toFilename(String key) {
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename = localFilename + String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    /**
     * Returns a file object for the given cache key.
     */
    public File getFileForKey(String key) {
        // Distinct keys whose half-hashes coincide map to the same file.
        return new File(this.cacheDir, toFilename(key));
    }

    /**
     * Prunes the cache to fit the amount of bytes specified.
     *
     * @param neededSpace The amount of bytes we are trying to fit into the cache.
     */
    private void pruneIfNeeded(int neededSpace) {
        // Pruning starts once the new body would bring the total to the limit or beyond. With
        // 5,000,000 bytes stored and 300,000 needed, 5,300,000 ≥ 5,242,880, so entries are removed
        // until the total plus 300,000 drops below 4,718,592, which is 90% of the limit.
        if ((this.totalSize + (long) neededSpace) >= (long) this.maxSize) {
            if (VolleyLog.DEBUG) {
                VolleyLog.v("Pruning old cache entries.", new Object[0]);
            }

            long before = this.totalSize;
            int prunedFiles = 0;
            long startTime = SystemClock.elapsedRealtime();
            // Iteration follows access order, so the least recently used entries are removed
            // first.
            Iterator iterator = this.entries.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CacheHeader e = (CacheHeader) entry.getValue();
                // If a file can't be deleted, its header is still removed from the map below, but
                // its size stays counted in totalSize.
                boolean deleted = this.getFileForKey(e.key).delete();
                if (deleted) {
                    this.totalSize -= e.dataSize;
                } else {
                    VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                            new Object[]{e.key, toFilename(e.key)});
                }

                iterator.remove();
                ++prunedFiles;
                if ((this.totalSize + (long) neededSpace) < (long) this.maxSize * 90L / 100L) {
                    break;
                }
            }

            if (VolleyLog.DEBUG) {
                VolleyLog.v("pruned %d files, %d bytes, %d ms",
                        new Object[]{Integer.valueOf(prunedFiles), Long.valueOf(this.totalSize - before),
                                Long.valueOf(SystemClock.elapsedRealtime() - startTime)});
            }

        }
    }

    /**
     * Puts the entry with the specified key into the cache.
     *
     * @param key   The key to identify the entry by.
     * @param entry The entry to cache.
     */
    private void recordEntry(String key, CacheHeader entry) {
        // A new key adds its whole size; a replaced key adds only the difference, so replacing a
        // 400-byte entry with a 650-byte one adds 250.
        if (!this.entries.containsKey(key)) {
            this.totalSize += entry.dataSize;
        } else {
            CacheHeader oldEntry = (CacheHeader) this.entries.get(key);
            this.totalSize += entry.dataSize - oldEntry.dataSize;
        }

        this.entries.put(key, entry);
    }

    /**
     * Loops because a single read may return fewer bytes than asked; it stops early only at end of
     * stream. Asking for 10 bytes from a stream that ends after 6 throws "Expected 10 bytes, read
     * 6 bytes".
     */
    private static byte[] readBytes(InputStream inputStream, int length) throws IOException {
        byte[] buffer = new byte[length];
        int currentLength;
        int bytesRead;
        for (currentLength = 0; currentLength < length; currentLength += bytesRead) {
            bytesRead = inputStream.read(buffer, currentLength, length - currentLength);
            if (bytesRead == -1) {
                break;
            }
        }

        if (currentLength != length) {
            throw new IOException("Expected " + length + " bytes, read " + currentLength + " bytes");
        } else {
            return buffer;
        }

    }

    /**
     * No setup happens here; the cache directory and map are prepared only when initialize() is
     * called.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.v(TAG, "query() " + uri.toString());

        MatrixCursor cursor = null;

        switch (uriMatcher.match(uri)) {

            case CODE_RESPONSE:

                Log.v(TAG, "match response");
                // The URI carries the key in base64, so the file name comes from the decoded key,
                // the same one put and get use.
                String key = decodeKey(uri);

                File file = getFileForKey(key);

                CountingInputStream cis = null;

                try {
                    cis = new CountingInputStream(new FileInputStream(file), (byte) 0);
                    CacheHeader.readHeader(cis);

                    // The counting stream knows how many header bytes were consumed, so the rest
                    // of the file is the body. A 1,000-byte file with a 120-byte header yields an
                    // 880-byte body.
                    byte[] data = readBytes(cis, (int) (file.length() - cis.count));

                    Log.v(TAG, "get() " + key + ": " + new String(data).hashCode());

                    cursor = new MatrixCursor(IfeFileProvider.projection);
                    // One row per query: the response code as _id, the decoded key, and the body
                    // as a blob in the "value" column.
                    cursor.addRow(new Object[]{CODE_RESPONSE, decodeKey(uri), data});

                } catch (IOException e) {
                    VolleyLog.d("%s: %s", file.getAbsolutePath(), e.toString());
                    // An unreadable file is evicted and the cursor stays null, so callers treat it
                    // as a cache miss.
                    remove(key);
                } finally {
                    if (cis != null) {
                        try {
                            cis.close();
                        } catch (IOException ignored) {
                            // A failed close returns null even if a row was already built.
                            return null;
                        }
                    }
                }

                break;

            default:
                break;
        }

        return cursor;
    }


    public static Uri parseKey(String key) {
        // URL_SAFE avoids '/' and '+' in the segment, and NO_WRAP keeps it on one line, so the
        // whole key fits in the last path segment and decodeKey can restore it exactly.
        String encodedKey = Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

        return Uri.withAppendedPath(baseUri, encodedKey);
    }

    private static String decodeKey(Uri uri) {

        Log.d(TAG, "uri=" + uri);
        // Base64.decode throws IllegalArgumentException when the last segment is not valid base64.
        String key = new String(Base64.decode(uri.getLastPathSegment(), Base64.URL_SAFE | Base64.NO_WRAP));
        Log.d(TAG, "Key=" + key);

        return new String(Base64.decode(uri.getLastPathSegment(), Base64.URL_SAFE | Base64.NO_WRAP));
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CODE_RESPONSE:
                // Every matched URI names exactly one cached response, so only the single-item
                // type is returned.
                return "vnd.android.cursor.item/vnd.aero.panasonic.inflight.service.data.response.item";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }


    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.v(TAG, "insert() " + uri.toString());

        // Relies on put having set pendingEntry; when nothing has been stored that way, the insert
        // is ignored.
        Entry entry = this.pendingEntry;
        if (null == entry) {
            return null;
        }

        String key = decodeKey(uri);
        Log.v(TAG, "with key: " + key);

        // Space is made before writing, sized to the body alone.
        this.pruneIfNeeded(entry.data.length);
        File e = this.getFileForKey(key);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(e);
            CacheHeader toCache = new CacheHeader(key, entry);
            // writeHeader reports failure by returning false, which is turned into an IOException
            // so the partial file is deleted below.
            if (!toCache.writeHeader(fos)) {
                fos.close();
                VolleyLog.d("Failed to write header for %s", new Object[]{e.getAbsolutePath()});

                throw new IOException();
            } else {
                fos.write(entry.data);
                fos.close();
                // The header is recorded only after the header and the body have both been
                // written.
                this.recordEntry(key, toCache);
            }
        } catch (IOException writeError) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (!e.delete()) {
                VolleyLog.d("Could not clean up file %s", new Object[]{e.getAbsolutePath()});
            }
        }
        // The URI is returned even when writing failed, so the result does not show whether the
        // entry was stored.
        return uri;
    }

    /**
     * Only the in-memory record and its size are dropped; the file is removed by remove() before
     * this call, and 0 is always returned.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String key = decodeKey(uri);
        CacheHeader e = (CacheHeader) this.entries.get(key);
        if (e != null) {
            this.totalSize -= e.dataSize;
            this.entries.remove(key);
        }

        return 0;
    }

    /**
     * Updates are not supported; nothing changes and 0 is returned.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Counts the bytes read through both read methods so query can tell where the header ends and
     * the body begins.
     */
    static final class CountingInputStream extends FilterInputStream {
        private int count = 0;

        /**
         * Passes the stream to the private constructor; the byte argument is not used.
         */
        CountingInputStream(FileInputStream inputStream, byte unused) {
            this(inputStream);
        }

        private CountingInputStream(FileInputStream inputStream) {
            super(inputStream);
        }

        @Override
        public final int read() throws IOException {
            int result = super.read();
            // End of stream (-1) is not counted, so count stays equal to the bytes actually
            // consumed.
            if (result != -1) {
                ++this.count;
            }

            return result;
        }

        @Override
        public final int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result != -1) {
                this.count += result;
            }

            return result;
        }
    }


    /**
     * In-memory form of each file's header. dataSize is never written to the file; it is filled
     * from the body length on insert or from the file length at startup.
     */
    static final class CacheHeader {
        public long serverDate;

        public String key;

        public String etag;

        public long dataSize;

        public long ttl;

        public long softTtl;

        public Map<String, String> responseHeaders;

        private CacheHeader() {
        }

        public CacheHeader(String key, Entry entry) {
            this.key = key;
            this.dataSize = (long) entry.data.length;
            this.etag = entry.etag;
            this.serverDate = entry.serverDate;
            this.ttl = entry.ttl;
            this.softTtl = entry.softTtl;
            this.responseHeaders = entry.responseHeaders;
        }

        /**
         * Reads fields in the order writeHeader writes them: marker int, key, etag, server date,
         * TTL, soft TTL, then the header map. Any other marker value makes the file count as
         * corrupt.
         */
        public static CacheHeader readHeader(InputStream cis) throws IOException {
            CacheHeader entry = new CacheHeader();
            int magic = readInt(cis);
            if (magic != 538183203) {
                throw new IOException();
            } else {
                entry.key = readString(cis);
                entry.etag = readString(cis);
                // An empty etag means none was stored, since writeHeader writes "" for a null
                // etag.
                if (entry.etag.equals("")) {
                    entry.etag = null;
                }

                entry.serverDate = readLong(cis);
                entry.ttl = readLong(cis);
                entry.softTtl = readLong(cis);
                entry.responseHeaders = readStringMap(cis);
                return entry;
            }
        }

        /**
         * Returns false instead of throwing, so insert decides how to clean up.
         */
        public final boolean writeHeader(FileOutputStream fos) {
            try {
                writeInt(fos, 538183203);
                writeString(fos, this.key);
                writeString(fos, this.etag == null ? "" : this.etag);
                writeLong(fos, this.serverDate);
                writeLong(fos, this.ttl);
                writeLong(fos, this.softTtl);
                writeStringMap(this.responseHeaders, fos);
                fos.flush();
                return true;
            } catch (IOException e) {
                VolleyLog.d("%s", new Object[]{e.toString()});
                return false;
            }
        }
    }


    /**
     * Writes the low byte first (little-endian), the order readInt expects.
     */
    static void writeInt(FileOutputStream fos, int n) throws IOException {
        fos.write(n >> 0 & 255);
        fos.write(n >> 8 & 255);
        fos.write(n >> 16 & 255);
        fos.write(n >> 24 & 255);
    }

    /**
     * Rebuilds the int from four bytes, lowest first; bytes 0x01, 0x02, 0x00, 0x00 give 513. Any
     * missing byte throws EOFException.
     */
    static int readInt(InputStream cis) throws IOException {
        int n = 0;
        int nn = cis.read();
        if (nn == -1) {
            throw new EOFException();
        } else {
            n |= nn << 0;
            nn = cis.read();
            if (nn == -1) {
                throw new EOFException();
            } else {
                n |= nn << 8;
                nn = cis.read();
                if (nn == -1) {
                    throw new EOFException();
                } else {
                    n |= nn << 16;
                    nn = cis.read();
                    if (nn == -1) {
                        throw new EOFException();
                    } else {
                        n |= nn << 24;
                        return n;
                    }
                }
            }
        }
    }


    /**
     * Eight bytes, lowest first; the cast to byte keeps only the low eight bits of each shift.
     */
    static void writeLong(FileOutputStream fos, long n) throws IOException {
        fos.write((byte) ((int) (n >>> 0)));
        fos.write((byte) ((int) (n >>> 8)));
        fos.write((byte) ((int) (n >>> 16)));
        fos.write((byte) ((int) (n >>> 24)));
        fos.write((byte) ((int) (n >>> 32)));
        fos.write((byte) ((int) (n >>> 40)));
        fos.write((byte) ((int) (n >>> 48)));
        fos.write((byte) ((int) (n >>> 56)));
    }

    /**
     * Each byte is widened to long before shifting so the upper four bytes land in the right
     * place; running out of bytes anywhere throws EOFException.
     */
    static long readLong(InputStream cis) throws IOException {
        long n = 0L;
        int nn = cis.read();
        if (nn == -1) {
            throw new EOFException();
        } else {
            n |= ((long) nn & 255L) << 0;
            nn = cis.read();
            if (nn == -1) {
                throw new EOFException();
            } else {
                n |= ((long) nn & 255L) << 8;
                nn = cis.read();
                if (nn == -1) {
                    throw new EOFException();
                } else {
                    n |= ((long) nn & 255L) << 16;
                    nn = cis.read();
                    if (nn == -1) {
                        throw new EOFException();
                    } else {
                        n |= ((long) nn & 255L) << 24;
                        nn = cis.read();
                        if (nn == -1) {
                            throw new EOFException();
                        } else {
                            n |= ((long) nn & 255L) << 32;
                            nn = cis.read();
                            if (nn == -1) {
                                throw new EOFException();
                            } else {
                                n |= ((long) nn & 255L) << 40;
                                nn = cis.read();
                                if (nn == -1) {
                                    throw new EOFException();
                                } else {
                                    n |= ((long) nn & 255L) << 48;
                                    nn = cis.read();
                                    if (nn == -1) {
                                        throw new EOFException();
                                    } else {
                                        n |= ((long) nn & 255L) << 56;
                                        return n;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Strings are stored as an eight-byte length followed by their UTF-8 bytes.
     */
    static void writeString(FileOutputStream fos, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        writeLong(fos, (long) b.length);
        fos.write(b, 0, b.length);
    }

    static String readString(InputStream cis) throws IOException {
        long n = readLong(cis);
        // The stored length is cast to int before reading, so it has to fit in an int.
        byte[] b = readBytes(cis, (int) n);
        return new String(b, "UTF-8");
    }

    /**
     * A null map is written as a count of zero, so it reads back as an empty map rather than null.
     */
    static void writeStringMap(Map map, FileOutputStream fos) throws IOException {
        if (map != null) {
            writeInt(fos, map.size());
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                byte[] b = ((String) entry.getKey()).getBytes("UTF-8");
                writeLong(fos, (long) b.length);
                fos.write(b, 0, b.length);
                b = ((String) entry.getValue()).getBytes("UTF-8");
                writeLong(fos, (long) b.length);
                fos.write(b, 0, b.length);
            }
        } else {
            writeInt(fos, 0);
        }

    }

    static Map<String, String> readStringMap(InputStream cis) throws IOException {
        int size = readInt(cis);
        // A zero count gives the shared immutable empty map; otherwise a HashMap sized to the
        // count is filled.
        Object result = size == 0 ? Collections.emptyMap() : new HashMap(size);

        for (int i = 0; i < size; ++i) {
            // Keys and values are interned, so repeated header names and values across entries
            // share one String.
            String key = readString(cis).intern();
            String value = readString(cis).intern();
            ((Map) result).put(key, value);
        }

        return (Map) result;
    }

    /**
     * Turns a cached-response URI back into its body. Strings that are not response URIs, or calls
     * without a resolver, return the input unchanged, and a miss returns the URI string itself.
     */
    public static String getResponseString(ContentResolver resolver, String value) {
        if (null != resolver && getUriMatcher().match(Uri.parse(value)) == CODE_RESPONSE) {
            Cursor cursor = resolver.query(Uri.parse(value), null, null, null, null);
            if (null != cursor) {
                // Assumes the single row that query builds; only the "value" blob is read.
                cursor.moveToFirst();
                byte[] accessDataInByteArray = cursor.getBlob(cursor.getColumnIndex("value"));
                value = new String(accessDataInByteArray);
                cursor.close();
            } else {
                Log.w(TAG, "cursor is null, not hit the cache");
            }
        }
        return value;
    }
}
