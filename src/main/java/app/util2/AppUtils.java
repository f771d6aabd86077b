/*
 * Static helpers shared across the app, in loose groups: parsing and building HTTP and URL data,
 * merging rectangles, small RxJava and Kotlin runtime helpers, reporting errors, and Android
 * dialog, cover and notification code. Most methods stand alone and keep no state. The exception
 * is the static reporter, which must be assigned before reportError, reportException,
 * reportCloudError or updateBugsnagUser runs, since each of those fails at once without it. The
 * rectangle helpers chain together: mergeRectangles asks canMerge, which tries isNearbyAligned in
 * both directions. Several methods route checked exceptions through sneakyThrow so they can
 * rethrow them without declaring them.
 */
package app.util2;

import app.util.BugsnagReporter;
import app.util.ReportTask;
import app.startup.ActivationState;
import app.state.ObjectState;
import app.platform.AndroidPlatform;
import app.covers.CoverStore;
import app.core.files.operations.FileMoveMode;
import app.io.AppDirectories;
import app.model.library.documents.storage.LocalBookStore;
import app.core.android.ui.AlertDialogBuilder;
import app.startup.ui.DialogHost;

import shared.FeatureFlags;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.collect.ImmutableMap;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.cloud.services.RegistrationIntentService;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.apps.DevicePlatform;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.util.network.MnoHttpClient;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.mikael.urlbuilder.UrlBuilder;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharCategory;
import kotlin.text.StringsKt;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;

import org.apache.commons.io.IOUtils;

import java.util.Locale;
import org.apache.commons.lang3.StringUtils;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import timber.log.Timber;

public class AppUtils {

    /**
     * Error sink used by the reporting methods. It must be assigned before any of them runs, and
     * it must be a BugsnagReporter, because they cast it to that type.
     */
    public static ErrorReporter reporter;

    public static AndroidPlatform platform;

    @NonNull
    public static Matcher matchXmlElement(String elementName, String xml) {
        // Both .* groups are greedy, and . does not cross line breaks, so content that spans lines
        // never matches. The element name goes into the regex unescaped. Groups are: 1 the opening
        // prefix, 2 the attributes, 3 the content, 4 the closing prefix. The caller must call
        // find() or matches() before reading any group.
        String pattern = "<(.*:)?" + elementName + "(.*)>(.*)</(.*:)?" + elementName + ">";
        return Pattern.compile(pattern).matcher(xml);
    }

    public static float hypot(int width, int height) {
        // The squares are summed in int arithmetic and only the square root becomes a float. For
        // example, 3 and 4 give 5.0.
        return (float) Math.sqrt(width * width + height * height);
    }

    /**
     * Returns 40 lowercase hex characters from the SHA-1 of the UTF-8 bytes. If the digest or the
     * charset is unavailable, it logs the problem and returns null.
     */
    public static String sha1Hex(String str) {
        String s = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] shabytes = digest.digest(str.getBytes("UTF-8"));

            s = toHex(shabytes);
        } catch (NoSuchAlgorithmException e) {
            Log.e("DigestUtils", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("DigestUtils", e.getMessage());
        }

        return s;
    }

    public static final boolean charsEqual(char ch, char other, boolean ignoreCase) {
        if (!ignoreCase) {
            return ch == other;
        }
        // Upper case is compared first and lower case second, because some characters only match
        // under one of the two mappings. This is the same two-step test that String.regionMatches
        // uses when ignoring case.
        if (Character.toUpperCase(ch) != Character.toUpperCase(other)) {
            if (Character.toLowerCase(ch) != Character.toLowerCase(other)) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, String> headersToMap(HttpResponse response) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A repeated header name keeps only the last value seen.
        for (Header hearder : response.getAllHeaders()) {
            map.put(hearder.getName(), hearder.getValue());
        }
        return map;
    }

    public static String extractHost(String accountURL) {
        // java.net.URL rejects protocols it does not know, so the opds scheme is swapped for http
        // before parsing. A malformed URL gives null.
        String url = accountURL.replace("opds://", "http://");
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static int extractPort(String accountURL) {
        String url = accountURL.replace("opds://", "http://");
        try {
            return new URL(url).getPort();
        } catch (MalformedURLException e) {
            return 80;
        }
    }

    public static String getFilenameFromHeader(HttpResponse resp) {
        Header hContentDisposition = resp.getFirstHeader("Content-Disposition");
        if (hContentDisposition == null)
            return null;

        // Header elements are checked in order, and the first one with a non-empty filename
        // parameter wins. A header without such a parameter gives null.
        for (HeaderElement he : hContentDisposition.getElements()) {
            NameValuePair nameValuePair = he.getParameterByName("filename");
            if (nameValuePair != null && nameValuePair.getValue() != null && nameValuePair.getValue().length() > 0)
                return nameValuePair.getValue();
        }

        return null;
    }

    public static <T> T firstOrNull(Collection<T> collection) {
        if (collection != null && collection.size() > 0)
            return collection.iterator().next();
        else
            return null;
    }

    public static CharSequence formatRelativeDate(Context context, Date updatedAt) {
        // Both dates are read through Calendar so that era, year and day of year can be compared
        // in local time. Only an update on the current calendar day gets the relative form; an
        // earlier day gets the full date and time.
        Date todayDate = Calendar.getInstance().getTime();

        if (updatedAt == null || todayDate == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        Calendar date = Calendar.getInstance();
        date.setTime(updatedAt);
        Calendar now = Calendar.getInstance();
        now.setTime(todayDate);

        final boolean sameDay = date.get(Calendar.ERA) == now.get(Calendar.ERA) &&
            date.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);

        return sameDay ? relativeTimeSpan(updatedAt) : DateUtils.formatDateTime(context, updatedAt.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static CharSequence relativeTimeSpan(Date updatedAt) {
        // The minimum resolution is one minute, so anything under a minute old reads as the
        // current minute rather than in seconds. The output uses the abbreviated relative style.
        return DateUtils.getRelativeTimeSpanString(updatedAt.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public static final CharCategory getCharCategory(char ch) {
        int type = Character.getType(ch);
        // Converts the java.lang.Character type code into Kotlin's CharCategory. A code Kotlin
        // does not define leads to the exception below instead of a null.
        CharCategory charCategory = CharCategory.Companion.valueOf(type);
        if (charCategory != null) {
            return charCategory;
        }
        throw new IllegalArgumentException("Category #" + type + " is not defined.");
    }

    public static CertificatePinner createTwitterPinner() {
        // Pins the same fixed list of SHA-1 key hashes to every subdomain of the one host. A TLS
        // connection is accepted only if its chain holds one of these keys.
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        builder.add("*.twitter.com", "sha1/I0PRSKJViZuUfUYaeX7ATP7RcLc=");
        builder.add("*.twitter.com", "sha1/VRmyeKyygdftp6vBg5nDu2kEJLU=");
        builder.add("*.twitter.com", "sha1/Eje6RRfurSkm/cHN/r7t8t7ZFFw=");
        builder.add("*.twitter.com", "sha1/Wr7Fddyu87COJxlD/H8lDD32YeM=");
        builder.add("*.twitter.com", "sha1/GiG0lStik84Ys2XsnA6TTLOB5tQ=");
        builder.add("*.twitter.com", "sha1/IvGeLsbqzPxdI0b0wuj2xVTdXgc=");
        builder.add("*.twitter.com", "sha1/7WYxNdMb1OymFMQp4xkGn5TBJlA=");
        builder.add("*.twitter.com", "sha1/sYEIGhmkwJQf+uiVKMEkyZs0rMc=");
        builder.add("*.twitter.com", "sha1/PANDaGiVHPNpKri0Jtq6j+ki5b0=");
        builder.add("*.twitter.com", "sha1/u8I+KQuzKHcdrT6iTb30I70GsD0=");
        builder.add("*.twitter.com", "sha1/wHqYaI2J+6sFZAwRfap9ZbjKzE4=");
        builder.add("*.twitter.com", "sha1/cTg28gIxU0crbrplRqkQFVggBQk=");
        builder.add("*.twitter.com", "sha1/sBmJ5+/7Sq/LFI9YRjl2IkFQ4bo=");
        builder.add("*.twitter.com", "sha1/vb6nG6txV/nkddlU0rcngBqCJoI=");
        builder.add("*.twitter.com", "sha1/nKmNAK90Dd2BgNITRaWLjy6UONY=");
        builder.add("*.twitter.com", "sha1/h+hbY1PGI6MSjLD/u/VR/lmADiI=");
        builder.add("*.twitter.com", "sha1/Xk9ThoXdT57KX9wNRW99UbHcm3s=");
        builder.add("*.twitter.com", "sha1/1S4TwavjSdrotJWU73w4Q2BkZr0=");
        builder.add("*.twitter.com", "sha1/gzF+YoVCU9bXeDGQ7JGQVumRueM=");
        builder.add("*.twitter.com", "sha1/aDMOYTWFIVkpg6PI0tLhQG56s8E=");
        builder.add("*.twitter.com", "sha1/Vv7zwhR9TtOIN/29MFI4cgHld40=");
        return builder.build();
    }

    public static String firstHeaderValue(HttpResponse response, String... headerNames) {
        // Names are tried in the order given, and the first header present wins, even if its value
        // is empty. Null comes back only when none of the names is present.
        for (String name : headerNames) {
            Header firstHeader = response.getFirstHeader(name);
            if (firstHeader != null) {
                return firstHeader.getValue();
            }
        }
        return null;
    }

    public static TreeMap<String, String> parseQuery(String query, boolean urlDecode) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (query == null)
            return params;
        // For example, "a=1&b&c=x=y" gives {a=1, b="", c="x=y"}. The limit of 2 keeps any later
        // '=' inside the value. A repeated name keeps its last value, and keys come back sorted
        // because the map is a TreeMap. An empty query yields one empty piece, which is skipped.
        String[] nameValues = query.split("&");
        for (String nameValue : nameValues) {
            String[] parameterValue = nameValue.split("=", 2);
            if (parameterValue.length == 2) {
                if (urlDecode) {
                    params.put(urlDecode(parameterValue[0]), urlDecode(parameterValue[1]));
                } else {
                    params.put(parameterValue[0], parameterValue[1]);
                }
            } else {
                if (!TextUtils.isEmpty(parameterValue[0])) {
                    if (urlDecode) {
                        params.put(urlDecode(parameterValue[0]), "");
                    } else {
                        params.put(parameterValue[0], "");
                    }
                }
            }
        }
        return params;
    }

    public static <T> List<T> sparseArrayToList(SparseArray<T> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        // Keeps only the values, in key order; the keys themselves are dropped.
        List<T> arrayList = new ArrayList<T>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    public static Integer maxOf(Collection<Integer> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }

        // Null or empty input gives null. A null element inside the collection throws
        // NullPointerException when it is unboxed. minOf follows the same rules.
        int max = Integer.MIN_VALUE;
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static boolean isWriteMethod(String method) {
        // The comparison is case-sensitive, and null input throws NullPointerException.
        // isNotReadMethod instead treats every method other than GET and HEAD as a write.
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isElongated(PRectangle rect) {
        if (rect == null)
            return false;
        // The result is true when the height is more than 20 times the width. For example, 2 wide
        // and 50 tall gives 25, which counts.
        return ((float) rect.height) / rect.width > 20;
    }

    public static final boolean isWhitespace(char ch) {
        // isSpaceChar adds the Unicode space separators, such as no-break space, which
        // Character.isWhitespace leaves out.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static final <T> List<T> singletonListOf(T element) {
        List<T> singletonList = Collections.singletonList(element);
        return singletonList;
    }

    public static final <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }

    /**
     * Every Throwable is logged and swallowed, Errors included, so a failing consumer never
     * reaches the caller. A null consumer is ignored.
     */
    public static <T> void acceptSafely(Consumer<T> consumer, T t) {
        if (consumer != null) {
            try {
                consumer.accept(t);
            } catch (Throwable e) {
                Log.e("Consumers", "accept: ", e);
            }
        }
    }

    /**
     * The rectangles passed in are changed in place as they grow, and the returned list holds
     * those same objects. Only neighbours in iteration order are compared.
     */
    public static List<PRectangle> mergeRectangles(Collection<PRectangle> items, int distance) {
        if (items == null || items.isEmpty()) {
            return new ArrayList<PRectangle>();
        }

        int count = items.size();
        // repeat until a pass merges nothing more
        while (true) {
            // Each pass grows the last kept rectangle to absorb every following rectangle it can
            // merge with. The next pass starts again from the shorter list, because a grown box
            // may now reach boxes it missed before.
            ArrayList<PRectangle> merged = new ArrayList<PRectangle>();
            PRectangle previous = null;
            for (PRectangle current : items) {
                if (previous == null) {
                    merged.add(current);
                } else if (canMerge(previous, current, distance)) {
                    int newY = Math.min(previous.x, current.x);
                    int newRight = Math.max(previous.getRight(), current.getRight());
                    int newTop = Math.min(previous.y, current.y);
                    int newBottom = Math.max(previous.getBottom(), current.getBottom());
                    // The value names newY holds the smaller x, and it becomes the left edge.
                    // Setting current to previous makes the grown box the one compared with the
                    // next item.
                    previous.set(newY, newTop, newRight - newY, newBottom - newTop);
                    current = previous;
                } else {
                    merged.add(current);
                }
                previous = current;
            }

            // The passes stop once a pass removes nothing. The log then shows the original count
            // against the final count, for example "12 => 5".
            if (items.size() == merged.size()) {
                Timber.i("Merge rectangles: " + count + " => " + merged.size());
                return new ArrayList<PRectangle>(merged);
            } else {
                items = merged;
            }
        }
    }

    public static void addCredentials(DefaultHttpClient httpclient, String url, String login, String password) {
        Timber.d("Add credentials for " + url + " => " + login);
        // extractPort gives -1 when the URL has no explicit port. An AuthScope with -1 means any
        // port, so the credentials then apply to every port on that host.
        String host = extractHost(url);
        int port = extractPort(url);
        AuthScope authScope = new AuthScope(host, port);
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(login, password);
        httpclient.getCredentialsProvider().setCredentials(authScope, credentials);
    }

    public static final int floorMod(int value, int other) {
        int mod = value % other;
        // Java's % keeps the sign of the dividend, so the divisor is added back to a negative
        // result. For example, -7 and 3 give -1 from %, then 2.
        return mod < 0 ? mod + other : mod;
    }

    public static UrlBuilder addDeviceParams(UrlBuilder result, ObjectState state) {
        // This sends the same seven parameters as putDeviceParams, so the two lists must be kept
        // in step. Any state that is not an ActivationState fails the cast with
        // ClassCastException.
        return result.setParameter("deviceUuid", Long.toString(((ActivationState) state).getDeviceUuid())).setParameter("gitKitMode", Boolean.toString(false)).setParameter("versionCode", Integer.toString(25)).setParameter("versionName", "1.1").setParameter("sku", ((ActivationState) state).sku).setParameter("platformId", Integer.toString(DevicePlatform.ANDROID.id)).setParameter("deviceModel", Build.MODEL);
    }

    public static void reportError(Throwable e) {
        reportException(e, Collections.emptyMap());
    }

    public static void putDeviceParams(ParamSink result, ObjectState state) {
        result.put("deviceUuid", ((ActivationState) state).getDeviceUuid());
        result.put("gitKitMode", Boolean.FALSE);
        result.put("versionCode", 25);
        result.put("versionName", "1.1");
        result.put("sku", ((ActivationState) state).sku);
        result.put("platformId", DevicePlatform.ANDROID.id);
        result.put("deviceModel", Build.MODEL);
    }

    public static void reportException(Throwable e, Map<String, String> metadata) {
        ErrorReporter reporter1 = reporter;
        if (reporter1 == null) {
            // This is thrown before anything is sent, so a reporter that was never set makes every
            // report call fail loudly instead of dropping the error.
            throw new IllegalStateException("Bugsnag is not properly initiallized");
        }
        BugsnagReporter bugsnagReporter = (BugsnagReporter) reporter1;
        // The report runs on the io scheduler, so the caller never blocks on sending it.
        Schedulers.io().scheduleDirect(new ReportTask(bugsnagReporter, e, metadata));
    }

    public static String ensureScheme(String lcpBookId) {
        return lcpBookId.indexOf(':') == -1 ? "http://" + lcpBookId : lcpBookId;
    }

    public static void reportCloudError(Throwable e, String completeUrl) {
        // The metadata holds both a described form of the URL and a message that carries the full
        // URL.
        AppUtils.reportException(e, ImmutableMap.<String, String>builder().put("cloudUrl", FeatureFlags.describe(completeUrl)).put("message", "Cloud exception: URL appel\u00e9e: " + completeUrl).build());
    }

    public static void intersect(PRectangle source, PRectangle mergeWith, PRectangle result) {
        // For example, (0,0,10,10) and (5,5,10,10) give (5,5,5,5). Boxes that do not overlap get a
        // width or height below zero, which is then set to 0.
        int newX = Math.max(source.x, mergeWith.x);
        int newY = Math.max(source.y, mergeWith.y);
        result.set(newX, newY, Math.min(source.getRight(), mergeWith.getRight()) - newX, Math.min(source.getBottom(), mergeWith.getBottom()) - newY);
        if (result.width < 0) {
            result.width = 0;
        }
        if (result.height < 0) {
            result.height = 0;
        }
    }

    public static void emitError(Observer<?> observer, Throwable error, AtomicInteger wip, AtomicThrowable debouncer) {
        // tryAddThrowableOrReport records the error, or sends it to the global handler if the
        // consumer has already terminated. Only the caller that moves wip from 0 terminates the
        // observer directly. When wip is already above 0, a drain loop is running and delivers the
        // stored error itself.
        if (debouncer.tryAddThrowableOrReport(error) && wip.getAndIncrement() == 0) {
            debouncer.tryTerminateConsumer(observer);
        }
    }

    public static final <T> void appendElement(Appendable out, T element, Function1<? super T, ? extends CharSequence> transform) {
        try {
            // The transform wins if one is given. Otherwise a CharSequence or null is appended
            // directly, and Appendable writes a null as "null". A Character is appended as a
            // single char, and anything else goes through String.valueOf.
            if (transform != null) {
                out.append(transform.invoke(element));
            } else if (element == null ? true : element instanceof CharSequence) {
                out.append((CharSequence) element);
            } else if (element instanceof Character) {
                out.append(((Character) element).charValue());
            } else {
                out.append(String.valueOf(element));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void onErrorUnhandled(Throwable e) {
        // A null error becomes a NullPointerException. The listed types pass through unchanged;
        // any other type is wrapped before it is printed.
        if (e == null) {
            e = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        } else if (!(e instanceof OnErrorNotImplementedException)
                && !(e instanceof MissingBackpressureException)
                && !(e instanceof IllegalStateException)
                && !(e instanceof NullPointerException)
                && !(e instanceof IllegalArgumentException)
                && !(e instanceof CompositeException)) {
            // errors of other types are reported as undeliverable
            e = new UndeliverableException(e);
        }
        e.printStackTrace(); // NOPMD
        Thread currentThread = Thread.currentThread();
        // The error goes to the current thread's handler, which on Android normally ends the app.
        // getUncaughtExceptionHandler falls back to the thread group when no handler is set.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, e);
    }

    public static boolean sameElements(Collection<?> left, Collection<?> right) {
        if (left == null && right == null) {
            return true;
        } else {
            // This tests sizes and containment only, so counts of repeated items are not compared.
            // For example, [a,a,b] and [a,b,b] give true. Two nulls count as equal, but null and
            // an empty collection do not.
            return left != null && right != null &&
                   left.size() == right.size() &&
                   left.containsAll(right);
        }
    }

    public static String rfc3986Encode(String str) {
        if (str == null)
            return "";
        StringBuilder result = new StringBuilder();
        // URLEncoder writes a space as '+', leaves '*' as it is and encodes '~'. The loop then
        // fixes these three cases. For example, "a b*~" encodes to "a+b*%7E" and comes out as
        // "a%20b%2A~".
        String enc = urlEncode(str);
        for (int i = 0, l = enc.length(); i < l; i++) {
            char c = enc.charAt(i);
            if (c == '*')
                result.append("%2A");
            else if (c == '+')
                result.append("%20");
            else if (c == '%' && i + 2 < l && enc.charAt(i + 1) == '7' && enc.charAt(i + 2) == 'E') {
                result.append('~');
                i += 2;
            }
            else
                result.append(c);
        }
        return result.toString();
    }

    public static <T> Observable<T> just(T t) {
        try {
            // A null item becomes an error Observable carrying a NullPointerException, not a
            // thrown exception. Any exception raised while building the Observable is reported and
            // also turned into that same error.
            if (t != null) {
                return new ObservableJust<>(t);
            }
            Supplier<Throwable> errorSupplier = Functions.justSupplier(new NullPointerException());
            return new ObservableError<>(errorSupplier);
        } catch (Exception e) {
            AppUtils.reportException(e, ImmutableMap.of("item", FeatureFlags.describe(t)));
            Supplier<Throwable> errorSupplier = Functions.justSupplier(new NullPointerException());
            return new ObservableError<>(errorSupplier);
        }
    }

    public static boolean isNotReadMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static void copyStream(InputStream in, OutputStream out, MnoHttpClient.ProgressListener callback, long totalSize) throws IOException {
        byte[] buffer = new byte[8192];
        int nread;
        long totalLength = 0;
        // The percentage is computed in long arithmetic. For example, 8192 bytes read out of 16384
        // gives 50. totalSize must be above 0, or the division throws ArithmeticException.
        while ((nread = in.read(buffer)) != -1) {
            totalLength += nread;
            out.write(buffer, 0, nread);
            callback.onProgress((int) (totalLength * 100 / totalSize), (int) totalLength, (int) totalSize);
            // Cancellation is checked after each chunk has been written, so a cancelled copy
            // leaves the bytes already written in the output stream.
            if (callback.isCancelled()) {
                throw new MnoHttpClient.CancelException();
            }
        }
        // onFinished is only reached after end of stream. A read failure or a cancellation skips
        // both this call and the flush.
        callback.onFinished();
        out.flush();
    }

    public static <T, R> LifecycleTransformer<T> share(Observable<R> lifecycle, Function<R, R> shareBinder) {
        // The function maps each lifecycle event to the event that should end the stream. The
        // returned transformer completes the stream when that event arrives.
        return RxLifecycle.bind(lifecycle, shareBinder);
    }

    public static final String readText(Reader reader) {
        try {
            StringWriter stringWriter = new StringWriter();
            char[] buffer = new char[8192];
            // Reads in chunks of 8192 characters until read returns -1. The reader is not closed
            // here.
            int n = reader.read(buffer);
            while (n >= 0) {
                stringWriter.write(buffer, 0, n);
                n = reader.read(buffer);
            }
            return stringWriter.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * This method is synchronized on the class, so only one parse runs at a time. A malformed
     * document, or any other failure, is logged and gives null instead of throwing.
     */
    public static synchronized Document parseXml(InputStream is) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        factory.setValidating(false);
        factory.setNamespaceAware(true);

        try {
            return factory.newDocumentBuilder().parse(is);

        } catch (SAXParseException e) {
            Timber.w("XML document malformed");
            Timber.w(e, "XML document malformed");
            return null;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static final boolean regionMatchesIgnoreCase(String text, int startIndex, String other, int otherOffset, int length, boolean ignoreCase) {
        // The ignoreCase overload is only used when ignoreCase is true; otherwise the plain
        // exact-match overload runs.
        return !ignoreCase ? text.regionMatches(startIndex, other, otherOffset, length) : text.regionMatches(ignoreCase, startIndex, other, otherOffset, length);
    }

    public static byte[] readEntityBytes(HttpResponse resp) {
        HttpEntity entity = resp.getEntity();
        byte[] bArr = null;
        if (entity != null) {
            try {
                // The finally block consumes the entity on both the success path and the failure
                // path. Null comes back when there is no entity or the read fails.
                bArr = EntityUtils.toByteArray(entity);
                return bArr;
            } catch (IOException e) {
                Timber.w("IOException: " + e.getMessage());
            } finally {
                consumeQuietly(entity);
            }
        }
        return bArr;
    }

    public static String replaceText(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        try {
            // bit 4 of the defaults mask marks ignoreCase as not given
            if ((mask & 4) != 0) {
                ignoreCase = false;
            }

            // The text is split on every occurrence of oldValue, and the parts are joined back
            // with newValue between them. For example, "a-b-c", "-" and "+" give "a" "b" "c", then
            // "a+b+c". The prefix and postfix stay empty.
            Sequence<String> strings = StringsKt.splitToSequence(text, new String[]{oldValue}, ignoreCase, 0);
            StringBuilder stringBuilder = new StringBuilder();
            String prefix = "";
            String postfix = "";
            stringBuilder.append(prefix);
            Iterator<String> it = strings.iterator();
            int count = 0;
            // join the split parts with newValue as separator
            while (it.hasNext()) {
                Object element = it.next();
                if (++count > 1) {
                    stringBuilder.append(newValue);
                }
                appendElement(stringBuilder, element, null);
            }
            stringBuilder.append(postfix);
            return stringBuilder.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF0 stops a negative byte from sign-extending. For example, 0xAF gives
            // nibbles 10 and 15, which become "af".
            int hex = (bytes[i] & 0xF0) >> 4;
            int hex2 = bytes[i] & 0x0F;
            chars[i * 2] = (char) (hex < 10 ? hex + '0' : (hex - 10) + 'a');
            chars[i * 2 + 1] = (char) (hex2 < 10 ? hex2 + '0' : (hex2 - 10) + 'a');
        }
        return new String(chars);
    }

    public static String fullUrl(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Only the encoded path and query are kept; scheme, host and fragment are dropped. For
        // example, /a/b?x=1 comes back as "/a/b?x=1".
        return (query != null) ? path + '?' + query : path;
    }

    public static Scheduler getScheduler(Supplier<Scheduler> supplier) {
        try {
            Scheduler s = supplier.get();
            return Objects.requireNonNull(s, "Scheduler Supplier result can't be null");
        } catch (Throwable ex) {
            // wrapOrThrow rethrows Errors as they are, passes RuntimeExceptions through, and wraps
            // checked exceptions in a RuntimeException.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static int nextPowerOfTwo(final int value) {
        // Rounds up to a power of two. For example, 5 gives 4 after subtracting one, 4 has 29
        // leading zeros, and 1 << 3 is 8. An exact power stays the same: 8 gives 8, and 1 gives 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    public static boolean isNearbyAligned(PRectangle bound, PRectangle target, int maxDistance) {
        // alignedX means the two boxes share a top and a height. assembleX means the target starts
        // after bound and lies within maxDistance of bound's right edge, while containInX means
        // bound covers the target horizontally.
        boolean alignedX = target.height == bound.height && target.y == bound.y;
        boolean containInX = bound.x <= target.x && bound.getRight() >= target.getRight();
        boolean assembleX = bound.x < target.x && bound.getRight() < target.getRight() && bound.getRight() + maxDistance >= target.x;
        // The integer divisions set the tolerances. For example, maxDistance 20 allows tops to
        // differ by up to 4 and bottoms by up to 2. assembleY means the target's bottom lies
        // strictly inside bound's vertical span.
        boolean alignedY = Math.abs(target.y - bound.y) <= maxDistance / 5;
        boolean alignedB = Math.abs(target.getBottom() - bound.getBottom()) <= maxDistance / 10;
        boolean assembleY = target.getBottom() < bound.getBottom() && target.getBottom() > bound.y;

        return (assembleX && alignedX) ||
                ((assembleX || containInX) && (assembleY || alignedB) && alignedY);
    }

    public static void runOnMainAndWait(Runnable runnable) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The runnable and the latch go to the io scheduler, and this thread blocks on the latch.
        // The wait ends only when the latch is counted down, and only LatchedRunnable holds it.
        Schedulers.io().scheduleDirect(new LatchedRunnable(runnable, countDownLatch));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("SchedulersUtil", "onCreate: " + e.getMessage(), e);
            // On interruption the interrupt flag is restored, and the method returns without
            // waiting for the task to finish.
            Thread.currentThread().interrupt();
        }
    }

    public static boolean canMerge(PRectangle previous, PRectangle current, int distance) {
        // isNearbyAligned is not symmetric, so both orders are tried. Either one passing allows
        // the merge.
        return isNearbyAligned(previous, current, distance) || isNearbyAligned(current, previous, distance);
    }

    public static void updateBugsnagUser(EndUserSubscription userSubscription) {
        ErrorReporter reporter1 = reporter;
        if (reporter1 == null) {
            throw new IllegalStateException("Bugsnag is not properly initiallized");
        }
        BugsnagReporter bugsnagReporter = (BugsnagReporter) reporter1;
        // Nothing is sent when reporting is disabled, but a missing reporter still throws above.
        // The placeholder branch overwrites any account data left from an earlier user.
        if (BugsnagReporter.enabled) {
            if (userSubscription != null && userSubscription != EndUserSubscription.EMPTY) {
                Bugsnag.setUserName(userSubscription.getAccountName());
                Bugsnag.addToTab("User", "Cloud - accountUuid", userSubscription.getAccountUuid());
                Bugsnag.addToTab("User", "Cloud - accountName", userSubscription.getAccountName());
                Bugsnag.addToTab("User", "Cloud - accountStatus", userSubscription.getStatus());
                Bugsnag.addToTab("User", "Cloud - endUserSubscription", userSubscription.toJson());
            } else {
                Bugsnag.setUserName(null);
                Bugsnag.addToTab("User", "Cloud - accountUuid", "** Not connected **");
                Bugsnag.addToTab("User", "Cloud - accountName", "** Not connected **");
                Bugsnag.addToTab("User", "Cloud - accountStatus", "** Not connected **");
                Bugsnag.addToTab("User", "Cloud - endUserSubscription", "** Not connected **");
            }
        }
    }

    public static boolean isFulfillmentFile(File file) throws FileNotFoundException {
        // A missing file throws FileNotFoundException before any parsing starts. Any parse failure
        // gives false instead.
        InputStream is = new FileInputStream(file);
        String rootNodeName = "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(is));
            // The parser is not namespace-aware, so a prefixed root tag keeps its prefix in the
            // name and fails the comparison.
            rootNodeName = doc.getDocumentElement().getTagName();
            return StringUtils.equals("fulfillmentToken", rootNodeName);
        } catch (Exception e) {
            Log.e("AcsmUtils", "" + e.getMessage());
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // silent
            }
        }
    }

    public static Integer minOf(Collection<Integer> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }

        int min = Integer.MAX_VALUE;
        for (int value : values) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    public static <T> List<List<T>> partition(Collection<T> collection, int maxSize) {
        ArrayList<List<T>> result = new ArrayList<List<T>>();

        // For example, five items with maxSize 2 give [[1,2],[3,4],[5]]. A collection no larger
        // than maxSize, an empty one included, comes back as a single list.
        if (collection.size() <= maxSize) {
            result.add(new ArrayList<T>(collection));
            return result;
        }

        List<T> aggregator = null;
        for (T item : collection) {
            if (aggregator == null) {
                aggregator = new ArrayList<T>();
            }
            aggregator.add(item);

            if (aggregator.size() == maxSize) {
                result.add(aggregator);
                aggregator = null;
            }
        }
        if (aggregator != null) {
            result.add(aggregator);
        }

        return result;
    }

    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase, int mask) {
        // Bit 2 of the mask marks ignoreCase as not given, so the default of false is used.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }

        return !ignoreCase ? text.startsWith(prefix) : regionMatchesIgnoreCase(text, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static void consumeQuietly(HttpEntity entity) {
        // A failed consume is only logged at debug level; it never reaches the caller.
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                Timber.d("IOException-close content: " + e.getMessage());
            }
        }
    }

    public static void rethrowFatal(Throwable t) {
        // This rethrows only errors the JVM can't recover from and returns normally for anything
        // else. Callers can then go on to handle the rest.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    public static final void closeWithSuppressed(Closeable closeable, Throwable cause) {
        try {
            // With no prior cause, a failure while closing propagates unchanged. When there is a
            // cause, a close failure is attached to it as suppressed instead. The same object is
            // skipped because a throwable can't suppress itself.
            if (cause == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeException) {
                if (cause != closeException) {
                    ExceptionsKt.addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String urlDecode(String a) {
        if (a == null)
            return "";
        try {
            // "UTF8" is an alias of UTF-8 that Java accepts. A null input gives "" here and in
            // urlEncode.
            return URLDecoder.decode(a, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        // A Collection reports its real size; any other Iterable gets the default as a size
        // estimate.
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    public static String urlEncode(String a) {
        if (a == null)
            return "";
        try {
            return URLEncoder.encode(a, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static PRectangle unionRects(Collection<PRectangle> rects) {
        PRectangle currentUnion = null;
        if (rects != null && rects.size() != 0) {
            for (PRectangle rect : rects) {
                // The first rectangle is kept as the same object. If the collection holds only one
                // rectangle, that exact object comes back, while two or more produce a new one.
                // Empty or null input gives null.
                if (currentUnion == null) {
                    currentUnion = rect;
                } else {
                    PRectangle newUnion = new PRectangle();
                    newUnion.x = Math.min(currentUnion.x, rect.x);
                    newUnion.y = Math.min(currentUnion.y, rect.y);
                    // Width and height are measured from the new left and top edges. For example,
                    // (0,0,5,5) and (3,3,5,5) give (0,0,8,8).
                    newUnion.width = Math.max(currentUnion.getRight(), rect.getRight()) - newUnion.x;
                    newUnion.height = Math.max(currentUnion.getBottom(), rect.getBottom()) - newUnion.y;
                    currentUnion = newUnion;
                }
            }
        }
        return currentUnion;
    }

    public static int hexDigitValue(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }
        if ('a' <= ch && ch <= 'f') {
            return (ch - 'a') + 10;
        }
        // Any character outside 0-9, a-f and A-F gives -1, so callers must check for it.
        if ('A' > ch || ch > 'F') {
            return -1;
        }
        return (ch - 'A') + 10;
    }

    public static double lerp(double fraction, double start, double end) {
        if (fraction <= 0.0d) {
            return start;
        }
        if (fraction >= 1.0d) {
            return end;
        }
        // The fraction is clamped to the range 0 to 1 first. For example, 0.25 between 10 and 20
        // gives 12.5, and 1.5 gives 20.
        return ((end - start) * fraction) + start;
    }

    public static final int expandCapacity(int a) {
        if (a >= 0) {
            // Values below 3 grow by one. Values up to 2^30 are sized so that a hash map with load
            // factor 0.75 holds them without resizing: for example, 3 becomes 5, since 3 / 0.75 +
            // 1 = 5. Larger values become Integer.MAX_VALUE, and negative ones come back
            // unchanged.
            if (a < 3) {
                a++;
            } else if (a < 1073741824) {
                a = (int) ((a / 0.75f) + 1.0f);
            } else {
                a = Integer.MAX_VALUE;
            }
        }
        return a;
    }

    public static boolean inRange(int value, int start, int end) {
        // Both ends are inclusive.
        return value >= start && value <= end;
    }

    public static float clampFloat(float a, float min, float max) {
        if (a > max) {
            return max;
        }
        return a < min ? min : a;
    }

    public static int clampInt(int a, int min, int max) {
        if (a > max) {
            return max;
        }
        return a < min ? min : a;
    }

    public static int compareInts(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareLongs(long a, long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /** Registers this installation for push messages, under the id the servers know it by. */
    public static void registerPushService(Context context) {
        Intent intent = new Intent(context, RegistrationIntentService.class);
        // The client id from the storage manager is sent as the extra "stringIdentifier", and the
        // service reads it from there.
        intent.putExtra("stringIdentifier", BookariApplication.instance.storageManager.getClientId());
        context.startService(intent);
    }

    /**
     * Shows the dialog unless its activity is finishing. A dialog that can't be shown (its window
     * is gone) is logged, and reported too when reportFailure is set.
     */
    public static void showDialog(Context activity, Dialog dialog, boolean reportFailure) {
        if (!(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("AppUtils", "Dialog not shown: " + e.getMessage());
            if (reportFailure) {
                reportError(e);
            }
        }
    }

    /**
     * Loads the cover at the url into the image view. The title view (the title drawn in place of
     * a cover) shows until the cover is there, and stays when there is none; the placeholder, when
     * given, fills the image view meanwhile.
     */
    public static void loadCoverIntoImageView(ImageView imageView, TextView titleView, String url, Context context, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        // The application context ties the load to the app rather than to an activity, so leaving
        // the screen does not cancel it.
        RequestManager glide = Glide.with(context.getApplicationContext());
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (url == null) {
            // Clearing cancels any pending load into this view. Without it, an older request could
            // finish later and replace the placeholder.
            glide.clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        glide.load(url).placeholder(placeholder).error(placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.w("AppUtils", "No cover at " + model);
                // Returning false lets Glide carry on normally: it shows the error drawable here
                // and the image in onResourceReady.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    /** A builder of the app's alert dialogs. */
    public static AlertDialogBuilder createAlertDialogBuilder(Context context) {
        return new AlertDialogBuilder(context);
    }

    /** Builds the dialog and shows it, unless the activity is finishing. */
    public static void showBuilderDialog(Activity activity, AlertDialog.Builder builder) {
        showDialog(activity, builder.create(), false);
    }

    /** Asks a yes/no question; the listener hears the button the user pressed. */
    public static void showYesNoDialogRes(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createAlertDialogBuilder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener);
        showBuilderDialog(activity, builder);
    }

    /** A page number as the user's language writes numbers. */
    public static String formatProgressText(Context context, int page) {
        // The first locale in the configuration decides the digits and grouping. For example, 1234
        // is shown as "1,234" in English.
        return NumberFormat.getIntegerInstance(context.getResources().getConfiguration().getLocales().get(0)).format(page);
    }

    /**
     * The book's cover scaled to the width, or null when the book has none yet. Scaled covers are
     * cached under the cover cache folder, at the path of the book's file.
     */
    public static Bitmap getCoverBitmap(BookInfos book, int width) {
        // The absolute path of the book's file is used as a relative path under the cache folder,
        // so each book gets its own cache file. The width is not part of that path.
        File cached = new File(AppDirectories.coverCacheDir, book.getFile().getAbsolutePath());
        if (cached.exists()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        Bitmap cover = BitmapFactory.decodeFile(CoverStore.INSTANCE.coverFile(book).getPath());
        if (cover == null || cover.getWidth() == 0) {
            return null;
        }
        // The height keeps the cover's aspect ratio and is never below 1. For example, a 600x900
        // cover scaled to width 200 is 200x300.
        Bitmap scaled = Bitmap.createScaledBitmap(cover, width, Math.max(1, cover.getHeight() * width / cover.getWidth()), true);
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            // If caching fails, only a warning is logged. The scaled bitmap is still returned.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("AppUtils", "Cover not cached: " + cached, e);
        }
        return scaled;
    }

    /** The channel of the app's notifications about books (reading, downloads), made the first time it is needed. */
    public static String booksChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is only created when it is missing, so later calls return the same id with
        // no side effects.
        if (manager.getNotificationChannel("books") == null) {
            manager.createNotificationChannel(new NotificationChannel("books", context.getString(R.string.books_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return "books";
    }

    /** Shows a progress dialog with the title and message and returns it. */
    public static Dialog showProgressDialog(Activity activity, String title, String message, boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(activity, title, message, indeterminate, cancelable);
    }

    /** The size of the activity's display, in pixels. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** Copies the file picked to the book's path (in the books folder if its folder is gone) and points the book at it. */
    public static void moveFileFromIntent(Intent data, BookInfos book, LocalBookStore store, FileMoveMode mode) {
        Context context = BookariApplication.instance;
        // The book's own file is used when its folder still exists. Otherwise the file goes into
        // the books folder under the same file name.
        File target = book.folder != null && new File(book.folder).isDirectory() ? book.getFile() : new File(AppDirectories.INSTANCE.getBooksDir(), book.fileName);
        BookInfos owner = store.findBook(target);
        // This stops the copy from overwriting a file that belongs to another book.
        if (owner != null && owner.id != book.id) {
            throw new IllegalStateException(target + " is the file of " + owner);
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(target)) {
            IOUtils.copy(in, out);
        } catch (IOException e) {
            // A failed copy propagates as the original IOException, undeclared, and the book is
            // left unchanged.
            throw sneakyThrow(e);
        }
        if (mode == FileMoveMode.MOVE) {
            // The source is deleted only after a full copy, and only in MOVE mode.
            context.getContentResolver().delete(data.getData(), null, null);
        }
        book.setFilePath(target.getPath());
        book.size = target.length();
    }

    public static void dismissDialogSafely(DialogHost host, Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The dialog is removed from the host even when it was no longer showing.
            host.removeDialog(dialog);
        }
    }

    public static void showCloseDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        // A single button labelled close; it gets no second button because the label is null.
        showTwoButtonDialog(activity, title, message, listener, activity.getString(R.string.close), null, null);
    }

    /** A dialog with a button, and a second one when its label is given. */
    public static void showTwoButtonDialog(Activity activity, String title, String message, DialogInterface.OnClickListener first, String firstLabel,
                                           DialogInterface.OnClickListener second, String secondLabel) {
        AlertDialog.Builder builder = createAlertDialogBuilder(activity).setTitle(title).setMessage(message).setPositiveButton(firstLabel, first);
        if (secondLabel != null) {
            builder.setNeutralButton(secondLabel, second);
        }
        showBuilderDialog(activity, builder);
    }

    /** Loads the cover (read again when skipCache); the title shows while there is none. */
    public static void loadCoverFile(ImageView view, TextView titleView, File cover, Activity activity, RequestListener<Drawable> callback, boolean skipCache) {
        if (titleView != null) {
            titleView.setVisibility(cover.exists() ? View.GONE : View.VISIBLE);
        }
        // skipCache bypasses both the memory cache and the disk cache, so a cover just rewritten
        // at the same path is read again.
        Glide.with(activity).load(cover).skipMemoryCache(skipCache).diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .listener(callback).into(view);
    }

    public static String formatFileSize(Context context, Long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    public static String formatPageCount(Context context, Integer pages) {
        // The count chooses the plural form and also fills the number in the text. A null count
        // fails on unboxing, as does a null size in formatFileSize.
        return context.getResources().getQuantityString(R.plurals.page_count, pages, pages);
    }

    /** The language a book without one is taken to be in: the user's. */
    public static Locale getDefaultLanguage(BookInfos book) {
        return new Locale(Locale.getDefault().getLanguage());
    }

    public static void updateProgressView(int progress, BookInfos book, ArcProgress view) {
        view.setProgress(progress);
        // The content description gives screen readers the book name and the percentage, for
        // example "Title 40%".
        view.setContentDescription(book.getDisplayName() + " " + progress + "%");
    }

    public static String downloadString(String url) {
        return MnoHttpClient.getInstance().newRequest(url).execute();
    }

    public static void showDeskContactUs(Activity activity, String subject) {
        // The subject is URI-encoded and appended to the contact URL string, then opened with any
        // app that handles the view intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(activity.getString(R.string.contact_url) + android.net.Uri.encode(subject))));
    }

    public static LinearLayoutManager createLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public static AlertDialog showDialogWithCallbacks(Activity activity, int titleId, String message, int negativeId, DialogInterface.OnClickListener negative,
                                                      int positiveId, DialogInterface.OnClickListener positive) {
        AlertDialog dialog = createAlertDialogBuilder(activity).setTitle(titleId).setMessage(message)
                .setNegativeButton(negativeId, negative).setPositiveButton(positiveId, positive).create();
        showDialog(activity, dialog, false);
        return dialog;
    }

    public static MaterialDialog.Builder createProgressDialogBuilder(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        // progress(indeterminate, 0) sets a maximum of 0. The title is only set when one is given.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(message).progress(indeterminate, 0).cancelable(cancelable);
        return title != null ? builder.title(title) : builder;
    }

    public static boolean bytesStartWith(byte[] bytes, byte[] prefix) {
        // For example, {1,2,3} starts with {1,2}. A prefix longer than the array gives false
        // before anything is copied.
        return bytes.length >= prefix.length && Arrays.equals(Arrays.copyOf(bytes, prefix.length), prefix);
    }

    // rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so callers need no throws clause. The
        // cast is unchecked and erased, so the original throwable propagates unchanged. Callers
        // write throw sneakyThrow(t) so that the compiler sees the path end there.
        throw (T) thrown;
    }
}
