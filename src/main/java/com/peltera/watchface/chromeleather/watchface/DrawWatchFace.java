/*
 * Renders a round watch face into an offscreen square bitmap, which is then shown in an ImageView,
 * composed into a home-screen widget image, or copied onto a live wallpaper canvas. Setup has a
 * fixed order. setupEverything builds the Paints and reads preferences, scaleAllImages loads the
 * resource bitmaps and lays out six complication slots as fractions of the screen, and
 * setPaintTextSizes sizes text for that screen. Each onDraw reads SharedPreferences flags to
 * choose ambient-outline or colored drawing, then paints the background, the small complications,
 * the separator lines and the bitmap-digit time, and finally crops everything to the round mask.
 * Colors pass from preferences through setupOptions into long-lived Paint objects that every draw
 * reuses.
 */
package com.peltera.watchface.chromeleather.watchface;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.utils.DateFormatter;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * The Play services connection callbacks only log, and onConnected resets stepsRequested. All
 * drawing state lives in the fields below and is changed in place on every frame.
 */
public class DrawWatchFace implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Slot ids. They serve as keys into the position, size and paint SparseArrays, and as the id
     * argument of drawComplications and drawThirdPartyComp.
     */
    public static final int COMPLICATION_DIGITAL = 0;
    public static final int COMPLICATION_DATE = 1;
    public static final int COMPLICATION_WATCH = 2;
    public static final int COMPLICATION_PHONE = 3;
    public static final int COMPLICATION_WEATHER = 4;
    public static final int COMPLICATION_STEP = 5;
    public static final int COMPLICATION_WATCH_THIRD = 6;
    public static final int COMPLICATION_PHONE_THIRD = 7;
    public static final int COMPLICATION_DIGITAL_THIRD = 8;
    /**
     * Only the six ids listed here get entries from compirePaints and scaleAllImages. A slot must
     * be in this array before drawComplications can read its center, width or paint.
     */
    public static final int[] COMPLICATION_IDS = {COMPLICATION_DIGITAL, COMPLICATION_DATE, COMPLICATION_WATCH,
            COMPLICATION_PHONE, COMPLICATION_WEATHER, COMPLICATION_STEP};

    private final String TAG = "DrawWatchFace";
    private PelteraData pelteraData;

    private DateFormat dateFormat;
    private SimpleDateFormat dayOfWeekFormat;
    private Date date;

    private String dateString1;
    private String dateString2;

    private boolean isWidget = false;
    private boolean isLiveWallpaper = false;
    /**
     * Ratio of screenWidth to the width of the mask resource, set by setImageScale. scaleImage
     * multiplies every resource bitmap by it. For example, a 400-pixel screen and a 300-pixel-wide
     * mask give 1.333, so a 90x120 digit becomes 120x160.
     */
    private float scale;

    private Bitmap compLargeShadowBitmap;
    private Bitmap compLargeColorBitmap;
    private Bitmap compSmallShadowBitmap;
    private Bitmap compSmallColorBitmap;
    private Bitmap stepCounterBitmap;

    /**
     * True only in outline mode while ambient or always-ambient. drawBackground sets it at the
     * start of each frame, and the complication and separator code reads it later in that frame.
     */
    private boolean drawAmbient;
    /**
     * While false, onDraw draws a plain black circle instead of the face. scaleAllImages and
     * setWeather clear it while they swap bitmaps and set it again when done.
     */
    private boolean drawClock;
    private boolean digitalMute;
    /**
     * Set by onVisibilityChanged. Until then, onDraw skips drawBackground and draws only the mask
     * onto the pallet.
     */
    private boolean isWatchfaceReady = false;
    private boolean isAbrev = false;
    /**
     * Passed as the line count to DateFormatter in setDateStrings. No shown code changes it from
     * 1.
     */
    private int dateLines = 1;

    private int screenMode;
    private int screenWidth;
    private int screenHeight;
    private float mCenterX;
    private float mCenterY;
    /**
     * 1.5% of the screen width. Neighbouring digit bitmaps overlap by this much, so every width
     * sum below counts a digit as its width minus shadowWidth.
     */
    private float shadowWidth;

    private RemoteViews remoteViews;
    private ComponentName thisWidget;
    private AppWidgetManager appWidgetManager;

    private Handler mHandler;
    private Runnable refreshWatchRunnable;

    private PutDataRequest requestToSend;


    /**
     * Values of the "screenMode" preference. OUTLINE_MODE is the only one that draws single-color
     * outlines when ambient. GRAYSCALE_MODE and GLOW_MODE choose fixed palettes in
     * setAmbientScreenColors, and any other value uses the stored theme.
     */
    private final int OUTLINE_MODE = 0;
    private final int FULL_COLOR_MODE = 1;
    private final int GRAYSCALE_MODE = 2;
    private final int GLOW_MODE = 3;

    private boolean isRound;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefEditor;

    private Paint backgroundPaint;

    // Colors
    private int background1Color;
    private int background2Color;
    private int highlightColor;
    private int highlight1Color;
    private int highlight2Color;
    private int glowColor;
    private int glow1Color;
    private int glow2Color;
    private int secondsColor;
    private int minutesColor;
    private int hoursColor;
    private int text1Color;
    private int text2Color;
    private int textColor;
    private int ambientColor;
    private int wallpaperTintColor;
    private int numbersColor;

    /**
     * Set to the current time by setTime on each frame. setTimeZones and the time receiver set its
     * zone.
     */
    private Calendar analogCalendar;

    protected Time time;

    /**
     * Last date and step strings whose text size was fitted. drawComplications shrinks the paint
     * again only when the string differs, and resetEverything clears both so the next frame
     * refits.
     */
    private String tempDate = "";
    private String tempStep = "";
    /**
     * Text drawn in the weather slot. setTemp rebuilds it from the stored temperature and the unit
     * preference.
     */
    private String currentTemp = "-\u00B0";

    /**
     * Device-frame bitmap chosen by setupWidgetImage. It is drawn over the pallet in widget images
     * and live wallpapers.
     */
    private Bitmap emptyWatch;
    /**
     * Offscreen square, screenSize pixels on each side, that holds the face. The field canvas
     * draws into it, and every output (ImageView, widget, wallpaper) copies this bitmap.
     */
    private Bitmap palletBitmap;
    private Bitmap widgetBitmap;
    private Bitmap backgroundBitmap;
    private int backgroundRotateDegree;
    /**
     * Option ids for setupOptions. Each id selects the Paints a chosen color is applied to. The
     * LED ids only store a color that resetDigitalGradient later uses in the hour gradient.
     */
    public static final int BACKGROUND_COLOR = 0;
    public static final int BACKGROUND1_COLOR = 1;
    public static final int BACKGROUND2_COLOR = 2;
    public static final int HIGHLIGHT_COLOR = 3;
    public static final int HIGHLIGHT1_COLOR = 4;
    public static final int HIGHLIGHT2_COLOR = 5;
    public static final int GLOW_COLOR = 6;
    public static final int GLOW1_COLOR = 7;
    public static final int GLOW2_COLOR = 8;
    public static final int AMBIENT_COLOR = 9;
    public static final int NUMBER_COLOR = 10;
    public static final int TEXT_COLOR = 11;
    public static final int TEXT1_COLOR = 12;
    public static final int TEXT2_COLOR = 13;
    public static final int WALLPAPER_TINT_COLOR = 14;
    public static final int SECONDS_COLOR = 15;
    public static final int MINUTES_COLOR = 16;
    public static final int HOURS_COLOR = 17;
    public static final int GRAYSCALE_GLOW_COLOR = 18;
    public static final int LED1_COLOR = 21;
    public static final int LED2_COLOR = 22;
    public static final int LED3_COLOR = 23;
    public static final int LED4_COLOR = 24;
    public static final int LED5_COLOR = 25;
    public static final int LED6_COLOR = 26;

    /**
     * Round mask drawn last with canvasMaskPaint (DST_IN), so pallet pixels are kept only where
     * the mask is opaque.
     */
    private Bitmap canvasMaskBitmap;
    private Paint canvasMaskPaint;
    private Canvas canvas;
    private Paint mHandCenterPaintBitmap;
    private Typeface NORMAL_TYPEFACE;
    private int messageIncrement = 0;
    private static final int MSG_UPDATE_TIME = 0;
    /**
     * One Paint per slot id, created in compirePaints. The range, short-text and long-text arrays
     * hold the same instance for each id, and the icon array is filled by setupOptions.
     */
    private SparseArray<Paint> compRangePaintArray, compShortTextPaintArray, compLongTextPaintArray, compIconPaintArray;

    private Context context;
    /**
     * Digit bitmaps in three layers, keyed 0 to 9 for the digits and 10 for the colon. The back
     * layer is untinted, the color layer takes the hour or minute tint, and the top layer adds the
     * highlight.
     */
    private SparseArray<Bitmap> numbersBackArray, numbersColorArray, numbersTopArray;
    private Paint stepTextPaint, weatherTextPaint;
    private Paint ambientColorTintPaint, ambientCircleCenterPaint;

    private Paint tickPaint;
    private Bitmap watchIconBitmap;
    private Bitmap phoneIconBitmap;
    private Bitmap weatherIconBitmap;
    private Paint backgroundColorTintPaint;
    private Paint background2ColorTintPaint;
    private Paint dateColorFilter;
    private Paint watchColorFilter;
    private Paint phoneColorFilter;
    private Paint stepColorFilter;
    private Paint weatherColorFilter;
    private Paint batteryPercentPaint;
    private Paint dateBitmapPaint;
    private Paint backgroundBitmapPaint;

    private Paint datePaint, date2Paint, clockHandBitmapPaint, clockHandTintBitmapPaint, digitalSecondsPaint,
            digitalAmPmPaint;

    /**
     * Center, width and height of each slot in pixels, filled by scaleAllImages as fixed fractions
     * of the screen side.
     */
    private SparseArray<Float> compXCenterArray;
    private SparseArray<Float> compYCenterArray;
    private SparseArray<Float> compWidthArray;
    private SparseArray<Float> compHeightArray;
    private SparseArray<Integer> compIdArray;

    private ImageView imageView;

    private Paint snowPaint, shortcutPaint, shortcutBWPaint;
    private Paint compRangedValue1Paint, compRangedValue2Paint;

    public static final int SNOW_DIRECTION_LEFT = 0;
    public static final int SNOW_DIRECTION_RIGHT = 1;
    private Calendar digitalCalendar;
    private long digital_mInteractiveUpdateRateMs = DIGITAL_NORMAL_UPDATE_RATE_MS;
    private String digital_mAmString;
    private String digital_mPmString;
    private Paint digitalBitmapPaint;
    private String steps;
    private static final long DIGITAL_NORMAL_UPDATE_RATE_MS = 1000;
    static final int DIGITAL_MUTE_ALPHA = 255;
    static final int DIGITAL_NORMAL_ALPHA = 255;
    static final String DIGITAL_COLON_STRING = ":";
    private boolean digital_mLowBitAmbient;
    private Paint watchBatteryTextPaint;
    private Paint weatherBitmapPaint;
    private Paint digitalHourGlowPaint;
    private Paint digitalHourPaint;
    private Paint digitalMinuteGlowPaint;
    private Paint digitalMinutePaint;
    private Paint watchBitmapPaint;
    private Paint phoneBatteryTextPaint;
    private Paint phoneBitmapPaint;
    private Paint stepBitmapPaint;
    /**
     * Name of the private preferences file. getIcon also uses the part before the first underscore
     * as the prefix of the icon file names.
     */
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";
    private int tempInFahrenheit;
    private int tempInCelcius;
    private int screenSize;

    /**
     * Last step count read from the "stepsTotal" preference during drawing.
     */
    private int stepsTotal = 0;
    /**
     * Registered for time-zone and time-changed broadcasts while visible, but not for widgets. It
     * keeps the calendars, the Time object and the formatters in step with the device clock.
     */
    final BroadcastReceiver digitalTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            // A zone picked in settings is kept. Only a calendar left on "default" follows the new
            // device zone.
            if (sharedPrefs.getString("digitalTimeZoneSelectedId", "default").equals("default")) {
                digitalCalendar.setTimeZone(TimeZone.getDefault());
            }
            if (sharedPrefs.getString("analogTimeZoneSelectedId", "default").equals("default")) {
                analogCalendar.setTimeZone(TimeZone.getDefault());
            }

            // android.text.format.Time.clear(String) resets the fields and adopts the zone named
            // in the broadcast extra, and setToNow then refills the fields in that zone.
            if (i.getStringExtra("time-zone") != null) {
                time.clear(i.getStringExtra("time-zone"));
            }

            time.setToNow();
            // The formatters are rebuilt against digitalCalendar so the date text uses the updated
            // zone.
            initFormats();
        }
    };

    private int weatherCondition;

    /**
     * Blur radii in 300-pixel units, scaled by setPaintGlow. getNewGlow draws random radii from
     * minGlow inclusive up to maxGlow exclusive.
     */
    private int defaultGlow = 10;
    private int minAlpha = 125;
    private int maxAlpha = 255;
    private int maxGlow = 15;
    private int minGlow = 1;
    private Random random = new Random();

    /**
     * Cleared by onConnected.
     */
    private boolean stepsRequested;

    private int led1Color;
    private int led2Color;
    private int led3Color;
    private int led4Color;
    private int led5Color;
    private int led6Color;
    private Paint colorLed1TintBitmapPaint;
    private Paint colorLed2TintBitmapPaint;
    private Paint colorLed3TintBitmapPaint;
    private Paint colorLed4TintBitmapPaint;
    private Paint colorLed5TintBitmapPaint;
    private Paint colorLed6TintBitmapPaint;

    private Paint colorSecondsTintBitmapPaint;
    private Paint secondsOutterTintBitmapPaint;
    private Paint colorHighlightTintBitmapPaint;
    private Paint colorHighlightGlowBitmapPaint;

    private Paint colorHighlight1TintBitmapPaint;
    private Paint colorHighlight1GlowBitmapPaint;
    private Paint colorHighlight2TintBitmapPaint;


    /**
     * screenSize is the side, in pixels, of the square face. Every size derives from it, and the
     * stroke, blur and text helpers all divide by a 300-pixel base. The constructor builds
     * nothing; createWatch or createWatchWidget must run before onDraw or any setter that touches
     * Paints.
     */
    public DrawWatchFace(Context context, ImageView imageView, boolean widget, int screenSize) {
        this.context = context;
        this.imageView = imageView;
        this.isWidget = widget;
        this.screenSize = screenSize;
    }

    /**
     * Synchronous setup for widget and wallpaper use, run on the caller's thread. It follows the
     * same order as SetupTask: setupEverything, then scaleAllImages (which sets screenWidth), then
     * setPaintTextSizes (which reads screenWidth).
     */
    public synchronized void createWatchWidget() {
        setupEverything();
        scaleAllImages();
        setPaintTextSizes();
        // This marks the face ready and builds the date formatters. Because isWidget is set here,
        // no time receiver is registered.
        onVisibilityChanged(true);
        // "100%" is the default the preference returns when no phone battery value has been
        // stored, and in that case the service is asked to start.
        if (sharedPrefs.getString("phoneBattery", "100%").equals("100%")) {
            Utils.refreshServiceAction(context, "Start");
        }

        // setupEverything wrote false to this flag at its start, so readers of the preference see
        // true only once the whole sequence has finished.
        prefEditor.putBoolean("drawWatchfaceSetup", true).commit();
        onDraw();
    }

    /**
     * Non-blocking setup for the in-app preview. The heavy bitmap work runs on the thread-pool
     * executor, and the drawing loop starts in onPostExecute on the main thread.
     */
    public synchronized void createWatch() {
        new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SetupTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                setupEverything();
                scaleAllImages();
                setPaintTextSizes();
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError");
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.d(TAG, "Exception");
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean setupDone) {
            if (!setupDone) {
                return;
            }
            onVisibilityChanged(true);
            prefEditor.putBoolean("drawWatchfaceSetup", true).commit();
            // For the preview, the runnable draws one frame and then reposts itself through
            // start(), giving a self-perpetuating loop that endWatchRefresh stops.
            if (!isWidget) {
                mHandler = new Handler();
                refreshWatchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onDraw();
                        start();
                    }
                };
            }
            // The time zones are applied before the first draw so the digital slot shows the
            // chosen zone from the first frame.
            setTimeZones();
            onDraw();
            // Running the runnable once draws a second frame and schedules the next one.
            refreshWatchRunnable.run();
        }
    }

    /**
     * Reposts the refresh runnable. The delay is 80 ms on a 300-pixel face and 20 ms otherwise,
     * which gives about 12.5 or 50 frames per second. Nothing is posted until SetupTask has
     * created mHandler.
     */
    public void start() {
        if (mHandler != null) {
            if (screenWidth == 300) {
                mHandler.postDelayed(refreshWatchRunnable, 80);
            } else {
                mHandler.postDelayed(refreshWatchRunnable, 20);
            }
        }
    }

    /**
     * Creates the preferences handles, the typeface, the pallet bitmap and canvas, and every Paint
     * with white defaults. Themed colors are applied later by setupOptions, once scaleAllImages
     * has set the screen size the gradients need.
     */
    private void setupEverything() {
        Resources resources = context.getResources();

        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();

        // The stored weather values (condition and current temperature) are read through this
        // object.
        pelteraData = new PelteraData(context, "data", "CHANGE_ME_16CHAR");

        // The flag stays false while setup runs and is set true by createWatchWidget or
        // onPostExecute.
        prefEditor.putBoolean("drawWatchfaceSetup", false).commit();

        time = new Time();
        NORMAL_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/MANDATOR.ttf");

        // The pallet is allocated at full size before layout, so screenSize must be set in the
        // constructor.
        palletBitmap = Bitmap.createBitmap(screenSize, screenSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(palletBitmap);

        backgroundBitmapPaint = new Paint();
        backgroundBitmapPaint.setColor(Color.WHITE);
        backgroundBitmapPaint.setFilterBitmap(true);

        // Init background
        backgroundColorTintPaint = new Paint();
        backgroundColorTintPaint.setColor(context.getResources().getColor(R.color.white));
        backgroundColorTintPaint.setAntiAlias(true);
        backgroundColorTintPaint.setStyle(Paint.Style.FILL);
        backgroundColorTintPaint.setTextAlign(Paint.Align.CENTER);

        background2ColorTintPaint = new Paint();
        background2ColorTintPaint.setColor(context.getResources().getColor(R.color.white));
        background2ColorTintPaint.setAntiAlias(true);
        background2ColorTintPaint.setStyle(Paint.Style.FILL);
        background2ColorTintPaint.setTextAlign(Paint.Align.CENTER);

        ambientColorTintPaint = new Paint();
        ambientColorTintPaint.setColor(context.getResources().getColor(R.color.white));
        ambientColorTintPaint.setAlpha(DIGITAL_NORMAL_ALPHA);
        ambientColorTintPaint.setAntiAlias(true);
        ambientColorTintPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 units on a 300-pixel base, so a 450-pixel face gets 4.5 pixels.
        setStrokeThickness(ambientColorTintPaint, 3f);
        ambientColorTintPaint.setTextAlign(Paint.Align.CENTER);

        ambientCircleCenterPaint = new Paint();
        ambientCircleCenterPaint.setColor(context.getResources().getColor(R.color.white));
        ambientCircleCenterPaint.setAlpha(DIGITAL_NORMAL_ALPHA);
        ambientCircleCenterPaint.setAntiAlias(true);
        ambientCircleCenterPaint.setStyle(Paint.Style.STROKE);
        setStrokeThickness(ambientCircleCenterPaint, 3f);
        ambientCircleCenterPaint.setTextAlign(Paint.Align.CENTER);

        tickPaint = new Paint();
        tickPaint.setColor(context.getResources().getColor(R.color.white));
        setStrokeThickness(tickPaint, 2f);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

        analogCalendar = Calendar.getInstance();
        digital_mAmString = "AM";
        digital_mPmString = "PM";

        backgroundPaint = new Paint();
        backgroundPaint.setColor(resources.getColor(R.color.black));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFilterBitmap(true);

        datePaint = new Paint();
        datePaint = createTextPaint(resources.getColor(R.color.white), NORMAL_TYPEFACE);
        datePaint.setTextAlign(Paint.Align.CENTER);
        date2Paint = new Paint();
        date2Paint = createTextPaint(resources.getColor(R.color.white), NORMAL_TYPEFACE);
        date2Paint.setTextAlign(Paint.Align.CENTER);

        digitalHourPaint = new Paint();
        digitalHourPaint.setTextAlign(Paint.Align.CENTER);
        digitalHourPaint.setFilterBitmap(true);

        digitalHourGlowPaint = new Paint();
        digitalHourGlowPaint.setColor(resources.getColor(R.color.white));
        digitalHourGlowPaint.setFilterBitmap(true);
        // This gives the glow paints an outer-only blur halo of defaultGlow (10) scaled units.
        setPaintGlow(digitalHourGlowPaint, defaultGlow);

        digitalMinutePaint = new Paint();
        digitalMinutePaint.setTextAlign(Paint.Align.CENTER);
        digitalMinutePaint.setFilterBitmap(true);

        digitalMinuteGlowPaint = new Paint();
        digitalMinuteGlowPaint.setColor(resources.getColor(R.color.white));
        digitalMinuteGlowPaint.setFilterBitmap(true);
        setPaintGlow(digitalMinuteGlowPaint, defaultGlow);

        digitalSecondsPaint = new Paint();
        digitalSecondsPaint = createTextPaint(resources.getColor(R.color.white), NORMAL_TYPEFACE);
        digitalSecondsPaint.setTextAlign(Paint.Align.CENTER);
        digitalAmPmPaint = new Paint();
        digitalAmPmPaint = createTextPaint(resources.getColor(R.color.white), NORMAL_TYPEFACE);
        digitalAmPmPaint.setTextAlign(Paint.Align.CENTER);

        watchBatteryTextPaint = new Paint();
        watchBatteryTextPaint = createTextPaint(resources.getColor(R.color.white));
        watchBatteryTextPaint.setColor(resources.getColor(R.color.white));
        watchBatteryTextPaint.setTextAlign(Paint.Align.CENTER);

        watchBitmapPaint = new Paint();
        watchBitmapPaint.setColor(resources.getColor(R.color.white));
        watchBitmapPaint.setFilterBitmap(true);
        watchBitmapPaint.setTextAlign(Paint.Align.CENTER);
        // SRC_ATOP replaces the color of every opaque icon pixel with the filter color while
        // keeping the alpha. The same filter object is shared by the watch, digital, phone and
        // weather icon paints.
        PorterDuffColorFilter watchTintFilter = new PorterDuffColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        watchBitmapPaint.setColorFilter(watchTintFilter);

        digitalBitmapPaint = new Paint();
        digitalBitmapPaint.setColor(resources.getColor(R.color.white));
        digitalBitmapPaint.setFilterBitmap(true);
        digitalBitmapPaint.setTextAlign(Paint.Align.CENTER);
        digitalBitmapPaint.setColorFilter(watchTintFilter);

        stepTextPaint = new Paint();
        stepTextPaint = createTextPaint(resources.getColor(R.color.white));
        stepTextPaint.setTextAlign(Paint.Align.CENTER);

        phoneBatteryTextPaint = new Paint();
        phoneBatteryTextPaint = createTextPaint(resources.getColor(R.color.white));
        phoneBatteryTextPaint.setColor(resources.getColor(R.color.white));
        phoneBatteryTextPaint.setTextAlign(Paint.Align.CENTER);

        phoneBitmapPaint = new Paint();
        phoneBitmapPaint.setColor(resources.getColor(R.color.white));
        phoneBitmapPaint.setFilterBitmap(true);
        phoneBitmapPaint.setTextAlign(Paint.Align.CENTER);
        phoneBitmapPaint.setColorFilter(watchTintFilter);

        weatherTextPaint = new Paint();
        weatherTextPaint = createTextPaint(resources.getColor(R.color.white));
        weatherTextPaint.setTextAlign(Paint.Align.CENTER);

        weatherBitmapPaint = new Paint();
        weatherBitmapPaint.setColor(resources.getColor(R.color.white));
        weatherBitmapPaint.setFilterBitmap(true);
        weatherBitmapPaint.setTextAlign(Paint.Align.CENTER);
        weatherBitmapPaint.setColorFilter(watchTintFilter);

        clockHandBitmapPaint = new Paint();
        clockHandBitmapPaint.setColor(resources.getColor(R.color.white));
        clockHandBitmapPaint.setFilterBitmap(true);

        clockHandTintBitmapPaint = new Paint();
        clockHandTintBitmapPaint.setColor(resources.getColor(R.color.white));
        clockHandTintBitmapPaint.setFilterBitmap(true);

        colorSecondsTintBitmapPaint = new Paint();
        colorSecondsTintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorSecondsTintBitmapPaint.setFilterBitmap(true);

        secondsOutterTintBitmapPaint = new Paint();
        secondsOutterTintBitmapPaint.setColor(resources.getColor(R.color.white));
        secondsOutterTintBitmapPaint.setFilterBitmap(true);
        secondsOutterTintBitmapPaint.setStyle(Paint.Style.STROKE);
        setStrokeThickness(secondsOutterTintBitmapPaint, 17f);
        // The normal blur softens the 17-unit stroke of the seconds ring paint.
        secondsOutterTintBitmapPaint.setMaskFilter(new BlurMaskFilter(3f, BlurMaskFilter.Blur.NORMAL));

        colorHighlightTintBitmapPaint = new Paint();
        colorHighlightTintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorHighlightTintBitmapPaint.setAntiAlias(true);
        colorHighlightTintBitmapPaint.setFilterBitmap(true);

        colorHighlightGlowBitmapPaint = new Paint();
        colorHighlightGlowBitmapPaint.setColor(resources.getColor(R.color.white));
        colorHighlightGlowBitmapPaint.setFilterBitmap(true);
        setPaintGlow(colorHighlightGlowBitmapPaint, defaultGlow);

        colorHighlight1TintBitmapPaint = new Paint();
        colorHighlight1TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorHighlight1TintBitmapPaint.setAntiAlias(true);
        colorHighlight1TintBitmapPaint.setFilterBitmap(true);

        colorHighlight1GlowBitmapPaint = new Paint();
        colorHighlight1GlowBitmapPaint.setColor(resources.getColor(R.color.white));
        colorHighlight1GlowBitmapPaint.setFilterBitmap(true);
        setPaintGlow(colorHighlight1GlowBitmapPaint, defaultGlow);

        colorHighlight2TintBitmapPaint = new Paint();
        colorHighlight2TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorHighlight2TintBitmapPaint.setAntiAlias(true);
        colorHighlight2TintBitmapPaint.setFilterBitmap(true);

        stepBitmapPaint = new Paint();
        stepBitmapPaint.setColor(resources.getColor(R.color.white));
        stepBitmapPaint.setAntiAlias(true);
        stepBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(stepBitmapPaint, 8f);
        stepBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed1TintBitmapPaint = new Paint();
        colorLed1TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed1TintBitmapPaint.setAntiAlias(true);
        colorLed1TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed1TintBitmapPaint, 7f);
        colorLed1TintBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed2TintBitmapPaint = new Paint();
        colorLed2TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed2TintBitmapPaint.setAntiAlias(true);
        colorLed2TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed2TintBitmapPaint, 7f);
        colorLed2TintBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed3TintBitmapPaint = new Paint();
        colorLed3TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed3TintBitmapPaint.setAntiAlias(true);
        colorLed3TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed3TintBitmapPaint, 7f);
        colorLed3TintBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed4TintBitmapPaint = new Paint();
        colorLed4TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed4TintBitmapPaint.setAntiAlias(true);
        colorLed4TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed4TintBitmapPaint, 7f);
        colorLed4TintBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed5TintBitmapPaint = new Paint();
        colorLed5TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed5TintBitmapPaint.setAntiAlias(true);
        colorLed5TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed5TintBitmapPaint, 7f);
        colorLed5TintBitmapPaint.setStyle(Paint.Style.STROKE);

        colorLed6TintBitmapPaint = new Paint();
        colorLed6TintBitmapPaint.setColor(resources.getColor(R.color.white));
        colorLed6TintBitmapPaint.setAntiAlias(true);
        colorLed6TintBitmapPaint.setFilterBitmap(true);
        setStrokeThickness(colorLed6TintBitmapPaint, 7f);
        colorLed6TintBitmapPaint.setStyle(Paint.Style.STROKE);

        dateColorFilter = new Paint();
        dateColorFilter.setColor(resources.getColor(R.color.white));
        dateColorFilter.setAntiAlias(true);
        dateColorFilter.setFilterBitmap(true);
        dateColorFilter.setStyle(Paint.Style.FILL);

        watchColorFilter = new Paint();
        watchColorFilter.setColor(resources.getColor(R.color.white));
        watchColorFilter.setAntiAlias(true);
        watchColorFilter.setStyle(Paint.Style.FILL);
        watchColorFilter.setFilterBitmap(true);

        phoneColorFilter = new Paint();
        phoneColorFilter.setColor(resources.getColor(R.color.white));
        phoneColorFilter.setAntiAlias(true);
        phoneColorFilter.setStyle(Paint.Style.FILL);
        phoneColorFilter.setFilterBitmap(true);

        weatherColorFilter = new Paint();
        weatherColorFilter.setColor(resources.getColor(R.color.white));
        weatherColorFilter.setAntiAlias(true);
        weatherColorFilter.setStyle(Paint.Style.FILL);
        weatherColorFilter.setFilterBitmap(true);

        stepColorFilter = new Paint();
        stepColorFilter.setColor(resources.getColor(R.color.white));
        stepColorFilter.setAntiAlias(true);
        stepColorFilter.setStyle(Paint.Style.FILL);
        stepColorFilter.setFilterBitmap(true);

        batteryPercentPaint = new Paint();
        batteryPercentPaint.setColor(resources.getColor(R.color.white));
        batteryPercentPaint.setStyle(Paint.Style.STROKE);
        batteryPercentPaint.setFilterBitmap(true);
        setStrokeThickness(batteryPercentPaint, 7f);
        // The dashes are 2 units drawn and 3 units skipped, scaled like the stroke.
        setDashedStroke(batteryPercentPaint, 2, 3);

        dateBitmapPaint = new Paint();
        dateBitmapPaint.setStyle(Paint.Style.FILL);
        dateBitmapPaint.setColor(resources.getColor(R.color.white));
        dateBitmapPaint.setFilterBitmap(true);

        canvasMaskPaint = new Paint();
        canvasMaskPaint.setColor(Color.BLACK);
        canvasMaskPaint.setFilterBitmap(true);
        // DST_IN keeps the destination only where the source is opaque. Drawing the mask with this
        // paint therefore clears everything outside the round face.
        canvasMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        shortcutPaint = new Paint();
        shortcutPaint.setFilterBitmap(true);

        snowPaint = new Paint();
        snowPaint.setFilterBitmap(true);

        shortcutBWPaint = new Paint();
        shortcutBWPaint.setFilterBitmap(true);

        // Saturation 0 turns any bitmap drawn with shortcutBWPaint into grayscale. It is used for
        // small-image complications in ambient or always-on grayscale.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        shortcutBWPaint.setColorFilter(filter);

        mHandCenterPaintBitmap = new Paint();
        mHandCenterPaintBitmap.setTextAlign(Paint.Align.CENTER);
        mHandCenterPaintBitmap.setFilterBitmap(true);

        compRangedValue1Paint = new Paint();
        compRangedValue1Paint = createTextPaint(resources.getColor(R.color.mediumgrey));
        compRangedValue1Paint.setStyle(Paint.Style.STROKE);
        compRangedValue1Paint.setStrokeCap(Paint.Cap.ROUND);
        compRangedValue1Paint.setAntiAlias(true);
        setStrokeThickness(compRangedValue1Paint, 4f);

        compRangedValue2Paint = new Paint();
        compRangedValue2Paint = createTextPaint(resources.getColor(R.color.white));
        compRangedValue2Paint.setStyle(Paint.Style.STROKE);
        compRangedValue2Paint.setStrokeCap(Paint.Cap.ROUND);
        compRangedValue2Paint.setAntiAlias(true);
        setStrokeThickness(compRangedValue2Paint, 4f);

        // This must run before any setupOptions call, because setupOptions writes into the arrays
        // it creates.
        compirePaints();
        setThemeColors();

        digitalCalendar = Calendar.getInstance();
        date = new Date();
        weatherCondition = pelteraData.getInt("weatherCondition", -1);

        // This text shows only until setWeather runs setTemp during scaleAllImages.
        currentTemp = "13\u00B0";
    }

    /**
     * Creates one centered text Paint per slot and stores that same object in the range,
     * short-text and long-text arrays. A color or size set through one array therefore shows
     * through all three. compIdArray maps index i to COMPLICATION_IDS[i].
     */
    private void compirePaints() {
        compLongTextPaintArray = new SparseArray<Paint>(COMPLICATION_IDS.length);
        compRangePaintArray = new SparseArray<Paint>(COMPLICATION_IDS.length);
        compShortTextPaintArray = new SparseArray<Paint>(COMPLICATION_IDS.length);
        compIconPaintArray = new SparseArray<Paint>(COMPLICATION_IDS.length);
        compIdArray = new SparseArray<Integer>(COMPLICATION_IDS.length);
        for (int i = 0; i < COMPLICATION_IDS.length; i++) {
            compIdArray.put(i, COMPLICATION_IDS[i]);
        }

        for (int i = 0; i < COMPLICATION_IDS.length; i++) {
            Paint paint = new Paint();
            paint = createTextPaint(getResources().getColor(R.color.white), NORMAL_TYPEFACE);
            paint.setTextAlign(Paint.Align.CENTER);
            // The same instance goes into all three arrays, so resetTextPaint and
            // resizePaintTextSize on one array change the size used by the others too.
            compRangePaintArray.put(compIdArray.get(i), paint);
            compShortTextPaintArray.put(compIdArray.get(i), paint);
            compLongTextPaintArray.put(compIdArray.get(i), paint);
        }
    }

    private Resources getResources() {
        return context.getResources();
    }

    /**
     * Converts a thickness given for a 300-pixel face to this face. For example, 7 on a 450-pixel
     * face gives 450/300 × 7 = 10.5.
     */
    private void setStrokeThickness(Paint paint, float f) {
        paint.setStrokeWidth((screenSize / 300f) * f);
    }

    /**
     * Dash on and off lengths scaled the same way, with a phase of 0.
     */
    private void setDashedStroke(Paint paint, float f, float g) {
        float[] intervals = new float[2];
        intervals[0] = (screenSize / 300f) * f;
        intervals[1] = (screenSize / 300f) * g;
        DashPathEffect dashPath = new DashPathEffect(intervals, 0);
        paint.setPathEffect(dashPath);
    }

    /**
     * A positive radius becomes a normal (inside and outside) blur scaled to the face, and zero or
     * less removes any mask filter.
     */
    private void setPaintBlur(Paint paint, float f) {
        if (f > 0) {
            f = (screenSize / 300f) * f;
            BlurMaskFilter blurFilter = new BlurMaskFilter(f, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(blurFilter);
        } else {
            paint.setMaskFilter(null);
        }
    }

    /**
     * Same as setPaintBlur but uses an OUTER blur, which draws only the halo outside the shape,
     * giving the glow look. Passing 0 clears it.
     */
    private void setPaintGlow(Paint paint, float f) {
        if (f > 0) {
            f = (screenSize / 300f) * f;
            BlurMaskFilter blurFilter = new BlurMaskFilter(f, BlurMaskFilter.Blur.OUTER);
            paint.setMaskFilter(blurFilter);
        } else {
            paint.setMaskFilter(null);
        }
    }

    /**
     * x and y are the full width and height, and the gradient is centered at half of each. color2
     * sits at the center and color1 at the radius, mirrored beyond. setupOptions passes
     * background2 as color1, so background1 fills the middle and background2 the rim. On a
     * 400-pixel face the center is (200, 200) with radius 240.
     */
    private void setBackgroundGradient(Paint paint, float x, float y, int radius, int color1, int color2) {
        paint.setColor(color1);
        RadialGradient radialGradient = new RadialGradient(x / 2, y / 2, radius, color2, color1, Shader.TileMode.MIRROR);
        paint.setShader(radialGradient);
    }

    /**
     * Applies a mirrored linear gradient through the first "gradientQty" colors (default 2),
     * evenly spaced, only when b is true. When b is false the paint keeps any shader it had.
     */
    private void setTextGradient(Paint paint, float x1, float y1, float x2, float y2, int[] colors, boolean b) {
        if (b) {
            int colorsToUse = sharedPrefs.getInt("gradientQty", 2);
            int[] colorsArray = new int[colorsToUse];
            for (int i = 0; i < colorsToUse; i++) {
                colorsArray[i] = colors[i];
            }
            Shader textShader = new LinearGradient(x1, y1, x2, y2, colorsArray, null, Shader.TileMode.MIRROR);
            paint.setShader(textShader);
        }
    }

    /**
     * Puts a vertical LED gradient on the hour digits when "isGlow2Switch" is on, unless the face
     * is in outline mode with always-ambient. Otherwise the shader is cleared and led1Color
     * becomes either the ambient color or itself. It reads compYCenterArray, so it needs
     * scaleAllImages first.
     */
    public void resetDigitalGradient() {
        if (sharedPrefs.getBoolean("isGlow2Switch", true)
                && (sharedPrefs.getInt("screenMode", 0) != OUTLINE_MODE || !sharedPrefs.getBoolean("isAlwaysAmbient", false))) {
            // The gradient spans 0.75 of the hour text size, ending 0.38 of it below the slot
            // center. For a text size of 40 and a center of 200, it runs from y 185.2 to 215.2.
            setTextGradient(digitalHourPaint, 0, compYCenterArray.get(COMPLICATION_DIGITAL) + digitalHourPaint.getTextSize() * 0.38f -
                    digitalHourPaint.getTextSize() * 0.75f, 0, compYCenterArray.get(COMPLICATION_DIGITAL) +
                    digitalHourPaint.getTextSize() * 0.38f, new int[]{led1Color, led2Color, led3Color, led4Color,
                    led5Color, led6Color}, true);
        } else {
            if (sharedPrefs.getInt("screenMode", 0) == OUTLINE_MODE && sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
                setupOptions(LED1_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
            } else {
                setupOptions(LED1_COLOR, led1Color);
            }
            digitalHourPaint.setShader(null);
        }
    }

    /**
     * Blur and offset are scaled from 300-pixel units, and the offset is applied equally to x and
     * y. A blur of zero or less removes the shadow.
     */
    private void setShadowLayer(Paint paint, float blur, float f, int shadowColor) {
        if (blur > 0) {
            blur = (screenSize / 300f) * blur;
            f = (screenSize / 300f) * f;
            paint.setShadowLayer(blur, f, f, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    /**
     * Raises each RGB channel by the given fraction of itself, capped at 255, and leaves alpha as
     * it was. For example, a red of 200 with 0.5 becomes min(300, 255) = 255.
     */
    public int lighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = lightenColor(red, fraction);
        green = lightenColor(green, fraction);
        blue = lightenColor(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Lowers each RGB channel by the fraction of itself, floored at 0, and keeps alpha. For
     * example, 200 with 0.5 gives 100, and a fraction above 1 gives 0.
     */
    public int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private int darkenColor(int color, double fraction) {
        return (int) Math.max(color - (color * fraction), 0);
    }

    private int lightenColor(int color, double fraction) {
        return (int) Math.min(color + (color * fraction), 255);
    }

    /**
     * Loads the saved theme colors, falling back to the resource defaults for any key never saved.
     * It only fills the fields; setThemeOptions pushes them into the Paints.
     */
    private void setThemeColors() {
        background1Color = sharedPrefs.getInt("background1ColorPicker", context.getResources().getColor(R.color.background1));
        background2Color = sharedPrefs.getInt("background2ColorPicker", context.getResources().getColor(R.color.background2));
        highlightColor = sharedPrefs.getInt("highlightColorPicker", context.getResources().getColor(R.color.highlight));
        highlight1Color = sharedPrefs.getInt("highlight1ColorPicker", context.getResources().getColor(R.color.highlight1));
        highlight2Color = sharedPrefs.getInt("highlight2ColorPicker", context.getResources().getColor(R.color.highlight2));
        glowColor = sharedPrefs.getInt("glowColorPicker", context.getResources().getColor(R.color.glow));
        glow1Color = sharedPrefs.getInt("glow1ColorPicker", context.getResources().getColor(R.color.glow1));
        glow2Color = sharedPrefs.getInt("glow2ColorPicker", context.getResources().getColor(R.color.glow2));
        secondsColor = sharedPrefs.getInt("secondsColorPicker", context.getResources().getColor(R.color.seconds));
        minutesColor = sharedPrefs.getInt("minutesColorPicker", context.getResources().getColor(R.color.minutes));
        hoursColor = sharedPrefs.getInt("hoursColorPicker", context.getResources().getColor(R.color.hours));
        text1Color = sharedPrefs.getInt("text1ColorPicker", context.getResources().getColor(R.color.text1));
        text2Color = sharedPrefs.getInt("text2ColorPicker", context.getResources().getColor(R.color.text2));
        ambientColor = sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.ambient));
    }

    /**
     * Applies one color to the Paints that belong to the given option id. Most ids use a MULTIPLY
     * filter, which tints white bitmap pixels to the color while keeping darker shading. Later
     * calls overwrite earlier ones on shared paints, so the order of calls decides the final look.
     * An unknown id changes nothing.
     */
    public void setupOptions(int optionId, int colorChosen) {
        if (optionId == BACKGROUND1_COLOR) { // Background1
            background1Color = colorChosen;
            // Each background call rebuilds the gradient from both fields. The gradient is correct
            // once both background ids have been applied, as setThemeOptions does in turn.
            setBackgroundGradient(backgroundColorTintPaint, screenWidth, screenHeight, (int) (screenWidth * 0.6f),
                    background2Color, background1Color);
        } else if (optionId == BACKGROUND2_COLOR) { // Background2

            background2Color = colorChosen;
            setBackgroundGradient(backgroundColorTintPaint, screenWidth, screenHeight, (int) (screenWidth * 0.6f),
                    background2Color, background1Color);
        } else if (optionId == NUMBER_COLOR) {
            // Digit bitmaps drawn with dateBitmapPaint take this tint. A later GLOW_COLOR call
            // replaces it on the same paint.
            PorterDuffColorFilter numberFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            dateBitmapPaint.setColorFilter(numberFilter);
        } else if (optionId == WALLPAPER_TINT_COLOR) {
            PorterDuffColorFilter wallpaperTintFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            clockHandTintBitmapPaint.setColorFilter(wallpaperTintFilter);
        } else if (optionId == SECONDS_COLOR) { // seconds
            PorterDuffColorFilter secondsFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            colorSecondsTintBitmapPaint.setColorFilter(secondsFilter);
            // The seconds color also drives the filled part of ranged arcs and the digital seconds
            // and AM/PM text.
            compRangedValue2Paint.setColor(colorChosen);
            digitalSecondsPaint.setColor(colorChosen);
            digitalAmPmPaint.setColor(colorChosen);
        } else if (optionId == MINUTES_COLOR) { // minutes
            digitalMinuteGlowPaint.setColor(colorChosen);
            PorterDuffColorFilter minutesFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            digitalMinutePaint.setColorFilter(minutesFilter);
        } else if (optionId == HOURS_COLOR) { // hours
            digitalHourGlowPaint.setColor(colorChosen);
            PorterDuffColorFilter hoursFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            digitalHourPaint.setColorFilter(hoursFilter);
        } else if (optionId == HIGHLIGHT_COLOR) { // highlight
            // The glow radius is set again each time so the highlight keeps its halo even after
            // another code path has changed the mask filter.
            setPaintGlow(colorHighlightGlowBitmapPaint, defaultGlow);
            colorHighlightGlowBitmapPaint.setColor(colorChosen);

            PorterDuffColorFilter highlightTintFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            colorHighlightTintBitmapPaint.setColorFilter(highlightTintFilter);
        } else if (optionId == HIGHLIGHT1_COLOR) { // highlight1
            setPaintGlow(colorHighlight1GlowBitmapPaint, defaultGlow);
            colorHighlight1GlowBitmapPaint.setColor(colorChosen);

            PorterDuffColorFilter hightlight1TintFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            colorHighlight1TintBitmapPaint.setColorFilter(hightlight1TintFilter);
        } else if (optionId == HIGHLIGHT2_COLOR) { // highlight2
            PorterDuffColorFilter hightlight2TintFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            colorHighlight2TintBitmapPaint.setColorFilter(hightlight2TintFilter);
        } else if (optionId == GLOW_COLOR) { // date complication
            PorterDuffColorFilter dateFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            dateColorFilter.setColorFilter(dateFilter);
            datePaint.setColor(colorChosen);
            setShadowLayer(datePaint, 1f, 1f, context.getResources().getColor(R.color.black));

            dateBitmapPaint.setColorFilter(dateFilter);
            // These three calls reach the one shared Paint of the slot, so any one of them would
            // color all three uses.
            compLongTextPaintArray.get(COMPLICATION_DATE).setColor(colorChosen);
            compShortTextPaintArray.get(COMPLICATION_DATE).setColor(colorChosen);
            compRangePaintArray.get(COMPLICATION_DATE).setColor(colorChosen);
            compIconPaintArray.put(COMPLICATION_DATE, dateBitmapPaint);
        } else if (optionId == GLOW1_COLOR) { // watch complication
            int color2 = colorChosen;
            PorterDuffColorFilter glow2Filter = new PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            watchColorFilter.setColorFilter(glow2Filter);
            watchBatteryTextPaint.setColor(color2);
            setShadowLayer(watchBatteryTextPaint, 1f, 1f, context.getResources().getColor(R.color.black));

            watchBitmapPaint.setColorFilter(glow2Filter);
            compLongTextPaintArray.get(COMPLICATION_WATCH).setColor(color2);
            compShortTextPaintArray.get(COMPLICATION_WATCH).setColor(color2);
            compRangePaintArray.get(COMPLICATION_WATCH).setColor(color2);
            compIconPaintArray.put(COMPLICATION_WATCH, watchBitmapPaint);
        } else if (optionId == GLOW2_COLOR) { // phone complication
            int color2 = colorChosen;

            PorterDuffColorFilter glow2Filter = new PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            phoneColorFilter.setColorFilter(glow2Filter);
            phoneBatteryTextPaint.setColor(color2);
            setShadowLayer(phoneBatteryTextPaint, 1f, 1f, context.getResources().getColor(R.color.black));

            phoneBitmapPaint.setColorFilter(glow2Filter);
            compLongTextPaintArray.get(COMPLICATION_PHONE).setColor(color2);
            compShortTextPaintArray.get(COMPLICATION_PHONE).setColor(color2);
            compRangePaintArray.get(COMPLICATION_PHONE).setColor(color2);
            compIconPaintArray.put(COMPLICATION_PHONE, phoneBitmapPaint);
        } else if (optionId == GRAYSCALE_GLOW_COLOR) { // background bitmap tint

            int color2 = colorChosen;
            PorterDuffColorFilter glow2Filter = new PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            backgroundBitmapPaint.setColorFilter(glow2Filter);
        } else if (optionId == AMBIENT_COLOR) { // ambient
            PorterDuffColorFilter ambientFilter = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.SRC_ATOP);
            ambientColorTintPaint.setColorFilter(ambientFilter);
            ambientCircleCenterPaint.setColorFilter(ambientFilter);
            watchColorFilter.setColorFilter(ambientFilter);
            phoneColorFilter.setColorFilter(ambientFilter);
            tickPaint.setColor(colorChosen);
            PorterDuffColorFilter ambientFilter2 = new PorterDuffColorFilter(colorChosen, PorterDuff.Mode.MULTIPLY);
            clockHandBitmapPaint.setColorFilter(ambientFilter2);
        } else if (optionId == LED1_COLOR) { // led1
            led1Color = colorChosen;
        } else if (optionId == LED2_COLOR) { // led2
            led2Color = colorChosen;
        } else if (optionId == LED3_COLOR) { // led3
            led3Color = colorChosen;
        } else if (optionId == LED4_COLOR) { // led4
            led4Color = colorChosen;
        } else if (optionId == LED5_COLOR) { // led5
            led5Color = colorChosen;
        } else if (optionId == LED6_COLOR) { // led6
            led6Color = colorChosen;
        } else if (optionId == TEXT_COLOR) {
            int smallText1Color = colorChosen;
            PorterDuffColorFilter smallText1TintFilter = new PorterDuffColorFilter(smallText1Color, PorterDuff.Mode.MULTIPLY);
        } else if (optionId == TEXT1_COLOR) { // weather complication
            int smallText2Color = colorChosen;
            PorterDuffColorFilter smallText2Filter = new PorterDuffColorFilter(smallText2Color, PorterDuff.Mode.MULTIPLY);
            weatherColorFilter.setColorFilter(smallText2Filter);
            weatherTextPaint.setColor(smallText2Color);

            setShadowLayer(weatherTextPaint, 1f, 1f, context.getResources().getColor(R.color.black));
            weatherBitmapPaint.setColorFilter(smallText2Filter);
            compLongTextPaintArray.get(COMPLICATION_WEATHER).setColor(smallText2Color);
            compShortTextPaintArray.get(COMPLICATION_WEATHER).setColor(smallText2Color);
            compRangePaintArray.get(COMPLICATION_WEATHER).setColor(smallText2Color);
            compIconPaintArray.put(COMPLICATION_WEATHER, weatherBitmapPaint);
        } else if (optionId == TEXT2_COLOR) { // step complication
            int smallText3Color = colorChosen;
            PorterDuffColorFilter smallText1Filter = new PorterDuffColorFilter(smallText3Color, PorterDuff.Mode.MULTIPLY);
            stepColorFilter.setColorFilter(smallText1Filter);
            stepTextPaint.setColor(smallText3Color);

            setShadowLayer(stepTextPaint, 1f, 1f, context.getResources().getColor(R.color.black));
            stepBitmapPaint.setColorFilter(smallText1Filter);
            compLongTextPaintArray.get(COMPLICATION_STEP).setColor(smallText3Color);
            compShortTextPaintArray.get(COMPLICATION_STEP).setColor(smallText3Color);
            compRangePaintArray.get(COMPLICATION_STEP).setColor(smallText3Color);
            compIconPaintArray.put(COMPLICATION_STEP, stepBitmapPaint);
        }
    }

    /**
     * Replaces the paint with a new plain white one, dropping the ambient filter that
     * AMBIENT_COLOR attached. Leaving ambient mode relies on this before a theme palette is
     * applied.
     */
    private void resetHandsFilter() {

        clockHandBitmapPaint.reset();
        clockHandBitmapPaint = new Paint();
        clockHandBitmapPaint.setColor(Color.WHITE);
        clockHandBitmapPaint.setFilterBitmap(true);
    }

    /**
     * Reloads the saved colors and applies thirteen of them in turn, backgrounds first so the
     * gradient is built from both. It ends with a white background-bitmap tint, which leaves that
     * layer untinted.
     */
    public void setThemeOptions() {
        setThemeColors();
        setupOptions(BACKGROUND1_COLOR, background1Color);
        setupOptions(BACKGROUND2_COLOR, background2Color);
        setupOptions(HIGHLIGHT_COLOR, highlightColor);
        setupOptions(HIGHLIGHT1_COLOR, highlight1Color);
        setupOptions(HIGHLIGHT2_COLOR, highlight2Color);
        setupOptions(GLOW_COLOR, glowColor);
        setupOptions(GLOW1_COLOR, glow1Color);
        setupOptions(GLOW2_COLOR, glow2Color);
        setupOptions(SECONDS_COLOR, secondsColor);
        setupOptions(MINUTES_COLOR, minutesColor);
        setupOptions(HOURS_COLOR, hoursColor);
        setupOptions(TEXT1_COLOR, text1Color);
        setupOptions(TEXT2_COLOR, text2Color);
        setupOptions(GRAYSCALE_GLOW_COLOR, Color.WHITE);
    }

    /**
     * Fixed gray palette for GRAYSCALE_MODE. It reads no preferences; only the resource grays are
     * used.
     */
    private void setThemeOptionsGrey() {
        setupOptions(BACKGROUND1_COLOR, getResources().getColor(R.color.mediumgrey));
        setupOptions(BACKGROUND2_COLOR, getResources().getColor(R.color.black));
        setupOptions(HIGHLIGHT_COLOR, getResources().getColor(R.color.darkgrey));
        setupOptions(HIGHLIGHT1_COLOR, getResources().getColor(R.color.darkgrey));
        setupOptions(HIGHLIGHT2_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GLOW_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GLOW1_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GLOW2_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(SECONDS_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(MINUTES_COLOR, getResources().getColor(R.color.darkgrey));
        setupOptions(HOURS_COLOR, getResources().getColor(R.color.darkgrey));
        setupOptions(TEXT1_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(TEXT2_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GRAYSCALE_GLOW_COLOR, Color.WHITE);
    }

    /**
     * Palette for GLOW_MODE. The highlights take the saved ambient color, and everything else is
     * light gray on a dark-gray-to-black background. setThemeColors runs first so ambientColor is
     * current.
     */
    private void setThemeOptionsGlow() {
        setThemeColors();
        setupOptions(BACKGROUND1_COLOR, getResources().getColor(R.color.darkgrey));
        setupOptions(BACKGROUND2_COLOR, getResources().getColor(R.color.black));
        setupOptions(HIGHLIGHT_COLOR, ambientColor);
        setupOptions(HIGHLIGHT1_COLOR, ambientColor);
        setupOptions(HIGHLIGHT2_COLOR, ambientColor);
        setupOptions(GLOW_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GLOW1_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GLOW2_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(SECONDS_COLOR, getResources().getColor(R.color.white));
        setupOptions(MINUTES_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(HOURS_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(TEXT1_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(TEXT2_COLOR, getResources().getColor(R.color.lightgrey));
        setupOptions(GRAYSCALE_GLOW_COLOR, getResources().getColor(R.color.lightgrey));
    }

    /**
     * Turns an outer glow of 10 scaled units on the digital text paints, or 5 for AM/PM, or
     * removes it with a radius of 0.
     */
    private void setGlowPaints(boolean b) {
        if (b) {
            setPaintGlow(digitalHourPaint, 10f);
            setPaintGlow(digitalMinutePaint, 10f);
            setPaintGlow(digitalSecondsPaint, 10f);
            setPaintGlow(digitalAmPmPaint, 5f);
        } else {
            setPaintGlow(digitalHourPaint, 0f);
            setPaintGlow(digitalMinutePaint, 0f);
            setPaintGlow(digitalSecondsPaint, 0f);
            setPaintGlow(digitalAmPmPaint, 0f);
        }
    }

    /**
     * Chooses the palette for the current mode. Both outer branches reduce to one rule: when
     * "inAmbientMode" or "isAlwaysAmbient" is set, the "screenMode" value picks outline,
     * grayscale, glow or theme colors. With neither flag set, the normal theme applies after the
     * hand filter is reset.
     */
    public void setAmbientScreenColors() {
        if (sharedPrefs.getBoolean("inAmbientMode", false)) {
            if (sharedPrefs.getInt("screenMode", 0) == OUTLINE_MODE) {
                // setColor first puts the ambient color on every text and icon paint. The
                // setupOptions calls then reapply it to their slots, with AMBIENT_COLOR last so
                // its SRC_ATOP filters on the watch and phone paints win.
                setColor(sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(SECONDS_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(GLOW_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(GLOW1_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(GLOW2_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(TEXT1_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(TEXT2_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                setupOptions(AMBIENT_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
            } else if (sharedPrefs.getInt("screenMode", 0) == GRAYSCALE_MODE) {
                resetHandsFilter();
                setThemeOptionsGrey();
            } else if (sharedPrefs.getInt("screenMode", 0) == GLOW_MODE) {
                resetHandsFilter();
                setThemeOptionsGlow();
            } else {
                resetHandsFilter();
                setThemeOptions();
            }
        } else {
            if (sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
                if (sharedPrefs.getInt("screenMode", 0) == OUTLINE_MODE) {
                    setColor(sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(SECONDS_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(GLOW_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(GLOW1_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(GLOW2_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(TEXT1_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(TEXT2_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                    setupOptions(AMBIENT_COLOR, sharedPrefs.getInt("ambientColorPicker", context.getResources().getColor(R.color.white)));
                } else if (sharedPrefs.getInt("screenMode", 0) == GRAYSCALE_MODE) {
                    resetHandsFilter();
                    setThemeOptionsGrey();
                } else if (sharedPrefs.getInt("screenMode", 0) == GLOW_MODE) {
                    resetHandsFilter();
                    setThemeOptionsGlow();
                } else {
                    resetHandsFilter();
                    setThemeOptions();
                }
            } else {
                resetHandsFilter();
                setThemeOptions();
            }
        }
    }

    /**
     * Shorthand that uses the face typeface loaded in setupEverything. Calling it before that
     * typeface exists gives a paint with a null typeface.
     */
    private Paint createTextPaint(int defaultInteractiveColor) {
        return createTextPaint(defaultInteractiveColor, NORMAL_TYPEFACE);
    }

    /**
     * The returned paint is anti-aliased and has no text size set. Callers size it through
     * resetTextPaint.
     */
    protected Paint createTextPaint(int defaultInteractiveColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setColor(defaultInteractiveColor);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Text sizes are given for a 300-pixel face and scaled by resetTextPaint. This must run after
     * scaleAllImages, because it reads screenWidth, which is 0 until then.
     */
    public void setPaintTextSizes() {
        isRound = true;
        resetTextPaint(datePaint, 18);
        resetTextPaint(digitalSecondsPaint, 22);
        resetTextPaint(digitalAmPmPaint, 22);

        resetTextPaint(watchBatteryTextPaint, 18);
        resetTextPaint(phoneBatteryTextPaint, 18);
        resetTextPaint(weatherTextPaint, 20);
        resetTextPaint(stepTextPaint, 18);
    }

    /**
     * Sets the size for a 300-pixel base. For example, 18 on a 450-pixel face gives 27.
     * drawComplications also calls this to restore a base size before shrinking text to fit.
     */
    private synchronized void resetTextPaint(Paint paint, int f) {
        paint.setTextSize(f * (screenWidth / 300f));
    }

    /**
     * Paints every text paint and slot paint in one color and recolors the bitmap icons with
     * SRC_ATOP. It is used for the single-color outline mode. Because each slot's three array
     * entries are one Paint, the loop sets each slot's color three times on the same object.
     */
    public void setColor(int color) {

        for (int i = 0; i < COMPLICATION_IDS.length; i++) {
            compRangePaintArray.get(compIdArray.get(i)).setColor(color);
            compShortTextPaintArray.get(compIdArray.get(i)).setColor(color);
            compLongTextPaintArray.get(compIdArray.get(i)).setColor(color);
        }
        digitalAmPmPaint.setColor(color);
        digitalSecondsPaint.setColor(color);
        datePaint.setColor(color);
        date2Paint.setColor(color);
        batteryPercentPaint.setColor(color);
        watchBatteryTextPaint.setColor(color);
        phoneBatteryTextPaint.setColor(color);
        weatherTextPaint.setColor(color);
        stepTextPaint.setColor(color);
        PorterDuffColorFilter smallText2Filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        digitalBitmapPaint.setColorFilter(smallText2Filter);
        dateBitmapPaint.setColorFilter(smallText2Filter);
        watchBitmapPaint.setColorFilter(smallText2Filter);
        phoneBitmapPaint.setColorFilter(smallText2Filter);
        weatherBitmapPaint.setColorFilter(smallText2Filter);
    }

    /**
     * Zero-pads to two digits, for example 7 becomes "07". The digit code relies on this, since it
     * reads both characters of the minute string.
     */
    private String formatTwoDigitNumber(int hour) {
        return String.format("%02d", hour);
    }

    /**
     * Returns the stored AM or PM label for the given {@link Calendar#AM_PM} value.
     */
    private String getAmPmString(int amPmIndex) {
        String amPmString;
        if (amPmIndex == Calendar.AM) {
            amPmString = digital_mAmString;
        } else {
            amPmString = digital_mPmString;
        }
        return amPmString;
    }

    /**
     * Lays out the face for screenSize and loads every resource bitmap. drawClock is false for the
     * whole load, so a frame drawn meanwhile shows only a plain circle. The order matters:
     * setImageScale must set scale before any scaleImage call, and the slot heights must exist
     * before the icon and weather setters fit images to them.
     */
    public void scaleAllImages() {
        drawClock = false;
        screenWidth = screenSize;
        screenHeight = screenSize;
        mCenterX = screenWidth / 2f;
        mCenterY = screenHeight / 2f;
        // Only the mask width is needed here, to compute scale. The decoded mask is recycled at
        // once and loaded again, scaled, further down.
        setImageScale(context.getResources(), R.drawable.watch_bg_mask);

        compXCenterArray = new SparseArray<Float>(COMPLICATION_IDS.length);
        compYCenterArray = new SparseArray<Float>(COMPLICATION_IDS.length);
        compWidthArray = new SparseArray<Float>(COMPLICATION_IDS.length);
        compHeightArray = new SparseArray<Float>(COMPLICATION_IDS.length);
        numbersBackArray = new SparseArray<Bitmap>(11);
        numbersColorArray = new SparseArray<Bitmap>(11);
        numbersTopArray = new SparseArray<Bitmap>(11);


        // The paired slots mirror each other about the center: 0.3448 + 0.6552 = 1 for watch and
        // phone, and 0.3169 + 0.6831 = 1 for step and weather. On a 400-pixel face the watch is at
        // x 137.9 and the phone at x 262.1.
        compXCenterArray.put(COMPLICATION_DIGITAL, screenWidth * 0.50f); // digital
        compXCenterArray.put(COMPLICATION_DATE, screenWidth * 0.50f); // date
        compXCenterArray.put(COMPLICATION_WATCH, screenWidth * 0.3448276f); // watch
        compXCenterArray.put(COMPLICATION_PHONE, screenWidth * 0.6551724f); // phone
        compXCenterArray.put(COMPLICATION_WEATHER, screenWidth * 0.68311846f); // weather
        compXCenterArray.put(COMPLICATION_STEP, screenWidth * 0.31688157f); // step

        compYCenterArray.put(COMPLICATION_DIGITAL, screenHeight * 0.50f); // digital
        compYCenterArray.put(COMPLICATION_DATE, screenHeight * 0.32f); // date
        compYCenterArray.put(COMPLICATION_WATCH, screenHeight * 0.14692654f); // watch
        compYCenterArray.put(COMPLICATION_PHONE, screenHeight * 0.14692654f); // phone
        compYCenterArray.put(COMPLICATION_WEATHER, screenHeight * 0.8035982f); // weather
        compYCenterArray.put(COMPLICATION_STEP, screenHeight * 0.8035982f); // step

        compWidthArray.put(COMPLICATION_DIGITAL, screenWidth * 0.9047976f); // digital
        compWidthArray.put(COMPLICATION_DATE, screenWidth * 0.7968516f); // date
        compWidthArray.put(COMPLICATION_WATCH, screenWidth * 0.19f); // watch
        compWidthArray.put(COMPLICATION_PHONE, screenWidth * 0.19f); // phone
        compWidthArray.put(COMPLICATION_WEATHER, screenWidth * 0.25412294f); // weather
        compWidthArray.put(COMPLICATION_STEP, screenWidth * 0.25412294f); // step

        compHeightArray.put(COMPLICATION_DIGITAL, screenHeight * 0.1844078f); // digital
        compHeightArray.put(COMPLICATION_DATE, screenHeight * 0.05397301f); // date
        compHeightArray.put(COMPLICATION_WATCH, screenHeight * 0.064467765f); // watch
        compHeightArray.put(COMPLICATION_PHONE, screenHeight * 0.064467765f); // phone
        compHeightArray.put(COMPLICATION_WEATHER, screenHeight * 0.08545727f); // weather
        compHeightArray.put(COMPLICATION_STEP, screenHeight * 0.08545727f); // step

        // The themes are applied only now, because setupOptions builds the background gradient
        // from screenWidth, which was 0 before this method ran.
        setThemeOptions();
        setAmbientScreenColors();

        if (isWidget) {
            // The device frame is loaded only for widget builds. The live wallpaper reaches it
            // through resetEverything, which builds as a widget.
            setupWidgetImage(sharedPrefs.getInt("widgetImage", 0));
        }

        // With onlyShrinks false, every bitmap is resized by scale, whatever the screenWidth
        // argument, so all layers keep their relative sizes.
        backgroundBitmap = scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_background), screenWidth, false);

        compSmallShadowBitmap = scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_comp_small_line_shadow), screenWidth, false);

        compSmallColorBitmap = scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_comp_small_line_color), screenWidth, false);


        compLargeShadowBitmap = scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_comp_large_line_shadow), screenWidth, false);

        compLargeColorBitmap = scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_comp_large_line_color), screenWidth, false);

        // Each digit needs its back, color and top layers at the same key. drawComplications
        // indexes all three arrays with the same digit.
        numbersBackArray.put(0, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_0_back), screenWidth, false));
        numbersColorArray.put(0, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_0_color), screenWidth, false));
        numbersTopArray.put(0, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_0_top), screenWidth, false));

        numbersBackArray.put(1, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_1_back), screenWidth, false));
        numbersColorArray.put(1, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_1_color), screenWidth, false));
        numbersTopArray.put(1, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_1_top), screenWidth, false));

        numbersBackArray.put(2, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_2_back), screenWidth, false));
        numbersColorArray.put(2, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_2_color), screenWidth, false));
        numbersTopArray.put(2, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_2_top), screenWidth, false));

        numbersBackArray.put(3, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_3_back), screenWidth, false));
        numbersColorArray.put(3, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_3_color), screenWidth, false));
        numbersTopArray.put(3, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_3_top), screenWidth, false));

        numbersBackArray.put(4, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_4_back), screenWidth, false));
        numbersColorArray.put(4, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_4_color), screenWidth, false));
        numbersTopArray.put(4, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_4_top), screenWidth, false));

        numbersBackArray.put(5, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_5_back), screenWidth, false));
        numbersColorArray.put(5, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_5_color), screenWidth, false));
        numbersTopArray.put(5, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_5_top), screenWidth, false));

        numbersBackArray.put(6, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_6_back), screenWidth, false));
        numbersColorArray.put(6, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_6_color), screenWidth, false));
        numbersTopArray.put(6, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_6_top), screenWidth, false));

        numbersBackArray.put(7, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_7_back), screenWidth, false));
        numbersColorArray.put(7, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_7_color), screenWidth, false));
        numbersTopArray.put(7, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_7_top), screenWidth, false));

        numbersBackArray.put(8, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_8_back), screenWidth, false));
        numbersColorArray.put(8, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_8_color), screenWidth, false));
        numbersTopArray.put(8, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_8_top), screenWidth, false));

        numbersBackArray.put(9, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_9_back), screenWidth, false));
        numbersColorArray.put(9, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_9_color), screenWidth, false));
        numbersTopArray.put(9, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_9_top), screenWidth, false));

        numbersBackArray.put(10, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_colon_back), screenWidth, false));
        numbersColorArray.put(10, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_colon_color), screenWidth, false));
        numbersTopArray.put(10, scaleImage(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_numbers_colon_top), screenWidth, false));

        // These icons are sized from compHeightArray, so they must come after the height entries
        // above.
        setWatchIcon();
        setPhoneIcon();
        setStepCounterIcon();
        setWeather();

        // Scale up our canvas mask
        canvasMaskBitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_bg_mask), screenWidth, true);

        // The overlap is derived from the width after layout. Every width sum in the digital slot
        // depends on it.
        shadowWidth = screenWidth * 0.015f;

        // The face may be drawn again from here on.
        drawClock = true;
    }

    /**
     * Fits the icon inside a square of 1.2 times the slot height, keeping its aspect ratio through
     * scaleBitmap with filtering.
     */
    private void setWatchIcon() {
        watchIconBitmap = scaleBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.watch_ic_watch), compHeightArray.get(COMPLICATION_WATCH) * 1.2f, true);
    }

    private void setStepCounterIcon() {
        stepCounterBitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watch_ic_step_counter), compHeightArray.get(COMPLICATION_STEP) * 1.2f, true);
    }

    private void setPhoneIcon() {
        phoneIconBitmap = scaleBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.watch_ic_phone), compHeightArray.get(COMPLICATION_PHONE) * 1.2f, true);
    }

    /**
     * Returns a random glow radius from minGlow up to maxGlow − 1 that moves in the requested
     * direction. When fading in, it redraws until the value is at least currentGlow; when fading
     * out, until it is at most currentGlow. With the defaults and currentGlow 12 fading in, only
     * 12, 13 or 14 can be returned.
     */
    private int getNewGlow(boolean fadingIn, int currentGlow) {
        int number = random.nextInt(maxGlow - minGlow) + minGlow;
        if (fadingIn) {
            while (number < currentGlow) {
                number = minGlow + random.nextInt(maxGlow - minGlow);
            }
        } else {
            while (number > currentGlow) {
                number = minGlow + random.nextInt(maxGlow - minGlow);
            }
        }
        return number;
    }

    /**
     * Decodes the resource only to read its width, sets scale to screenWidth over that width, and
     * recycles the bitmap, so canvasMaskBitmap holds a recycled bitmap until scaleAllImages
     * reloads it.
     */
    private void setImageScale(Resources res, int id) {
        Log.d(TAG, "setImageScale()");

        canvasMaskBitmap = BitmapFactory.decodeResource(res, id);
        scale = screenWidth / (float) canvasMaskBitmap.getWidth();

        recycleBitmap(canvasMaskBitmap);
    }

    /**
     * With onlyShrinks true, b is resized by scale only when it is wider than scaledWidth + 1 and
     * is otherwise returned as is. With false, it is always resized by scale. The new size never
     * depends on scaledWidth.
     */
    private Bitmap scaleImage(Bitmap b, int scaledWidth, boolean onlyShrinks) {
        if (onlyShrinks) {
            return b.getWidth() > scaledWidth + 1
                    ? Bitmap.createScaledBitmap(b, (int)(b.getWidth() * scale), (int)(b.getHeight() * scale), true) : b;
        } else {
            return Bitmap.createScaledBitmap(b, (int)(b.getWidth() * scale), (int)(b.getHeight() * scale), true);
        }
    }

    /**
     * Rebuilds the whole face for live-wallpaper use. It recycles the bitmaps, runs the
     * synchronous widget setup (isWidget must be true so the frame bitmap is built), restores the
     * flags, and clears the fit caches so date and step text are measured again.
     */
    public void resetEverything() {
        recycleAllBitmaps();

        setWidget(true);
        createWatchWidget();
        setWidget(false);
        setLiveWallpaper(true);


        tempDate = "";
        tempStep = "";
    }

    /**
     * Copies the finished pallet and the device frame onto a wallpaper canvas, both centered on
     * the same point. If the frame cannot be drawn for lack of memory, the face is rebuilt from
     * scratch.
     */
    public void setLiveWallpaper(Canvas canvas, float xOffset) {
        try {
            if (canvas != null) {
                // Any size setting other than 0 ignores the scroll offset and pins the face to the
                // horizontal center.
                if (sharedPrefs.getInt("wallpaperSize", 1) != 0) {
                    xOffset = canvas.getWidth() / 2;
                }

                float yOffset;
                // Placement 2 keeps the face 2.5% from the top, 3 centers the face at 66% of the
                // height, and any other value sets it 14% above the bottom. For a 1920-pixel
                // canvas and a 600-pixel frame, the top placement gives a center y of 48 + 300 =
                // 348.
                if (sharedPrefs.getInt("wallpaperPlacement", 2) == 2) { // Top
                    yOffset = canvas.getHeight() * 0.025f + emptyWatch.getHeight() / 2;
                } else if (sharedPrefs.getInt("wallpaperPlacement", 2) == 3) { // Middle
                    yOffset = canvas.getHeight() * 0.66f - emptyWatch.getHeight() / 2;
                } else { // Bottom
                    yOffset = canvas.getHeight() - canvas.getHeight() * 0.14f - emptyWatch.getHeight() / 2;
                }

                // The pallet is drawn first so the frame bitmap lies on top of it.
                canvas.drawBitmap(palletBitmap, xOffset - palletBitmap.getWidth() / 2,
                        yOffset - palletBitmap.getHeight() / 2, backgroundPaint);
                canvas.drawBitmap(emptyWatch, xOffset - emptyWatch.getWidth() / 2,
                        yOffset - emptyWatch.getHeight() / 2, backgroundPaint);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The rebuild is the same sequence as resetEverything, without clearing the text
            // caches.
            recycleAllBitmaps();
            setWidget(true);
            createWatchWidget();
            setWidget(false);
            setLiveWallpaper(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last widget image fitted to the shorter side of the display. For example, a
     * 1080x1920 display gives a 1080-pixel square. If that side is larger than the image, the
     * image is returned unscaled. It returns null when scaling fails.
     */
    public Bitmap getWidgetBitmap() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The image is never scaled up: a display larger than the bitmap gets the original.
        if (smaller(width, height) > widgetBitmap.getWidth()) {
            return widgetBitmap;
        }

        try {
            return Bitmap.createScaledBitmap(widgetBitmap, smaller(width, height),
                    smaller(width, height), true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads one of eight frame drawables for ids 0 to 7, sized by Utils to 1.48 times the face.
     * Any other id leaves emptyWatch as it was.
     */
    public void setupWidgetImage(int id) {
        switch (id) {
            case 0:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_huawei, screenSize * 1.48f);
                break;
            case 1:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_diesel, screenSize * 1.48f);
                break;
            case 2:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_armani_2, screenSize * 1.48f);
                break;
            case 3:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_armani_1, screenSize * 1.48f);
                break;
            case 4:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_grayson, screenSize * 1.48f);
                break;
            case 5:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_sophie, screenSize * 1.48f);
                break;
            case 6:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_mavado, screenSize * 1.48f);
                break;
            case 7:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_huawei_2, screenSize * 1.48f);
                break;
        }
    }

    /**
     * Scales to exact dimensions with filtering, with no aspect correction, and returns null if
     * scaling throws.
     */
    private Bitmap resizeBitmap(Bitmap b, int scaledWidth, int scaledHeight) {
        try {
            return Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws twelve hour ticks from an inner radius out to the face edge. The inner radius is 50
     * pixels in from the edge on faces larger than 300 pixels and 10 pixels in otherwise.
     */
    private void drawTicks(Canvas canvas) {
        float outerTickRadius = 0f;
        float innerTickRadius;
        if (screenSize > 300) {
            innerTickRadius = mCenterX - 50;
        } else {
            innerTickRadius = mCenterX - 10;
        }

        outerTickRadius = mCenterX;
        for (int tickIndex = 0; tickIndex < 12; tickIndex++) {
            // Each tick is 30 degrees apart. Sine gives x and negative cosine gives y, so tick 0
            // points straight up and the ticks go clockwise; tick 3 has rotation π/2, which gives
            // x = r and y = 0, the 3 o'clock position.
            float tickRot = (float) (tickIndex * Math.PI * 2 / 12);
            float innerX = (float) Math.sin(tickRot) * innerTickRadius;
            float innerY = (float) -Math.cos(tickRot) * innerTickRadius;
            float outerX = (float) Math.sin(tickRot) * outerTickRadius;
            float outerY = (float) -Math.cos(tickRot) * outerTickRadius;
            canvas.drawLine(mCenterX + innerX, mCenterY + innerY,
                    mCenterX + outerX, mCenterY + outerY, tickPaint);
        }
    }

    /**
     * Draws one frame into the pallet and publishes it. It relies on all the setup state and reads
     * many preferences each time.
     */
    public void onDraw() {

        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onDraw");
        }

        // Widget frames reload the weather, the frame image, the palette and the time zones each
        // time, because no receiver or loop keeps them current between widget updates.
        if (isWidget) {
            setWeather();
            setupWidgetImage(sharedPrefs.getInt("widgetImage", 0));
            setAmbientScreenColors();
            setTimeZones();
        }

        if (drawClock) {
            // Only the time used by setTime is refreshed here. The digital slot reads the clock
            // again itself when it draws.
            setTime();

            if (isWatchfaceReady) {
                drawBackground(canvas);
            }
        } else {
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                    canvas.getWidth() / 2, backgroundPaint);
        }

        try {
            // The mask is drawn last so it crops everything painted before it to the round face.
            // Exceptions are printed and the frame continues unmasked.
            canvas.drawBitmap(canvasMaskBitmap, mCenterX - canvasMaskBitmap.getWidth() / 2,
                    mCenterY - canvasMaskBitmap.getHeight() / 2, canvasMaskPaint);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isWidget) {
            // Each widget frame allocates a new square of 1.4 times the face, centers the pallet
            // in it, and lays the frame image over it. getWidgetBitmap then fits this image to the
            // display.
            widgetBitmap = Bitmap.createBitmap((int)(screenSize * 1.4), (int)(screenSize * 1.4), Bitmap.Config.ARGB_8888);
            Canvas widgetCanvas = new Canvas(widgetBitmap);
            widgetCanvas.drawBitmap(palletBitmap, widgetCanvas.getWidth() / 2 - palletBitmap.getWidth() / 2,
                    widgetCanvas.getHeight() / 2 - palletBitmap.getHeight() / 2, backgroundPaint);

            widgetCanvas.drawBitmap(emptyWatch, widgetCanvas.getWidth() / 2 - emptyWatch.getWidth() / 2,
                    widgetCanvas.getHeight() / 2 - emptyWatch.getHeight() / 2, backgroundPaint);
        } else {
            // The live wallpaper copies the pallet itself in setLiveWallpaper, so the ImageView is
            // updated only in preview use.
            if (!isLiveWallpaper) {
                if (imageView != null) {
                    imageView.setImageBitmap(palletBitmap);
                }
            }
        }
    }

    /**
     * Counts 0 to 4 and wraps. For example, 3 returns 4 and 4 returns 0. A negative count still
     * goes up by one.
     */
    private int updateLongTextRefresh(int refreshCount) {
        if (refreshCount <= 3) {
            return refreshCount + 1;
        } else {
            return 0;
        }
    }

    /**
     * Sets drawAmbient and chooses the background for this frame. Both outer branches reduce to
     * one rule: outline mode with ambient or always-ambient gives the black outline face, and
     * everything else gives the colored face.
     */
    private void drawBackground(Canvas canvas) {
        if (sharedPrefs.getBoolean("inAmbientMode", false)) {
            if (sharedPrefs.getInt("screenMode", 0) == OUTLINE_MODE) {
                drawAmbient = true;
                backgroundAmbient(canvas);
            } else {
                drawAmbient = false;
                backgroundNonAmbient(canvas);
            }
        } else {
            if (sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
                if (sharedPrefs.getInt("screenMode", 0) == OUTLINE_MODE) {
                    drawAmbient = true;
                    backgroundAmbient(canvas);
                } else {
                    drawAmbient = false;
                    backgroundNonAmbient(canvas);
                }
            } else {
                drawAmbient = false;
                backgroundNonAmbient(canvas);
            }
        }

    }

    /**
     * Black background, then the five small slots if drawComps allows, then the time last so it
     * sits on top.
     */
    private void backgroundAmbient(Canvas canvas) {
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                canvas.getWidth() / 2, backgroundPaint);
        if (drawComps()) {
            drawDigital(canvas);
        }
        drawComplications(COMPLICATION_DIGITAL, canvas);
    }

    /**
     * Radial gradient circle first, then the optional background picture, then the small slots,
     * with the time drawn last.
     */
    private void backgroundNonAmbient(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, canvas.getWidth() / 2, backgroundColorTintPaint);

        if (sharedPrefs.getBoolean("isBackgroundSwitch", true)) {
            canvas.drawBitmap(backgroundBitmap, mCenterX - backgroundBitmap.getWidth() / 2,
                    mCenterY - backgroundBitmap.getHeight() / 2, backgroundPaint);
        }

        if (drawComps()) {
            drawDigital(canvas);
        }
        drawComplications(COMPLICATION_DIGITAL, canvas);
    }

    private void drawNumbers(Canvas canvas) {
    }

    /**
     * Loads a complication icon PNG from the app's private "icons" directory. The file name is the
     * part of SHARED_PREF_NAME before the first underscore, followed by the slot name. It returns
     * null when decoding yields nothing or throws.
     */
    private Bitmap getIcon(int id) {
        File iconFile = new File(Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/icons/");

        Bitmap bitmap = null;
        String dirPath = iconFile.getAbsolutePath();
        // Only element 0 is used, which is the text before the first underscore.
        String[] splittedString = SHARED_PREF_NAME.split("_");

        switch (id) {
            case COMPLICATION_DIGITAL:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_DIGITAL_icon.png");
                break;
            case COMPLICATION_DATE:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_DATE_icon.png");
                break;
            case COMPLICATION_WATCH:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_WATCH_icon.png");
                break;
            case COMPLICATION_PHONE:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_PHONE_icon.png");
                break;
            case COMPLICATION_WEATHER:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_WEATHER_icon.png");
                break;
            case COMPLICATION_STEP:
                iconFile = new File(dirPath + "/" + splittedString[0] + "_COMPLICATION_STEP_icon.png");
                break;
            default:
                break;
        }

        try {
            // ARGB_8888 keeps the icon's alpha, which the SRC_ATOP and MULTIPLY icon paints depend
            // on.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath(), opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales to fit inside a square of maxImageSize while keeping the aspect ratio. For example,
     * 200x100 into 60 gives a ratio of 0.3 and a result of 60x30. Larger images shrink and smaller
     * ones grow. On any exception the input is returned unchanged, so a null input comes back as
     * null.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float maxImageSize, boolean filter) {
        try {
            float ratio = Math.min(
                    maxImageSize / bitmap.getWidth(),
                    maxImageSize / bitmap.getHeight());
            int width = Math.round(ratio * bitmap.getWidth());
            int height = Math.round(ratio * bitmap.getHeight());

            return Bitmap.createScaledBitmap(bitmap, width, height, filter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns a window of at most writeNumber characters starting at letterPosition, but only when
     * the text is longer than writeNumber; shorter text is returned whole. A position past the end
     * makes substring throw, and the full text is returned instead.
     */
    private String getTickerText(String tickerText, int letterPosition, int writeNumber) {
        if (tickerText.length() > writeNumber) {
            try {
                int length = tickerText.length();
                int startPoint = letterPosition;
                // The end is clamped to the length. For example, "Humidity" with position 5 and
                // width 4 gives end 8 and returns "ity".
                int endPoint = letterPosition + writeNumber < length ? letterPosition + writeNumber : length;
                return tickerText.substring(startPoint, endPoint);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tickerText;
    }

    /**
     * Advances the ticker position by one, wrapping to 0 at the last character, but only when
     * writeNumber is 0. Any other writeNumber returns the position unchanged.
     */
    private int setStartCharacter(String tickerText, int letterPosition, int writeNumber) {
        if (writeNumber == 0) {
            return letterPosition < tickerText.length() - 1 ? letterPosition + 1 : 0;
        }
        return letterPosition;
    }

    /**
     * Shrinks the paint's text size one unit at a time until the string fits the width, then
     * returns the final size. It changes the paint itself, so callers reset the size first with
     * resetTextPaint to let text grow again. Text that already fits is left at its current size.
     */
    private float resizePaintTextSize(String dateString, float width, Paint paint) {
        float textSize = paint.getTextSize();
        boolean check = false;
        while (!check) {
            if (paint.measureText(dateString) > width) {
                textSize = textSize - 1;
                paint.setTextSize(textSize);
            } else {
                check = true;
            }
        }
        return textSize;
    }

    private void drawCompBackground(Canvas canvas, int id, float x, float y) {
    }

    /**
     * Draws one slot. Built-in slots are drawn from live data and preferences, and third-party
     * slots come from an underscore-separated preference string. Pairs recenter when one partner
     * is off. The slot width used for text fitting is 80% of the layout width.
     */
    private void drawComplications(int id, Canvas canvas) {
        float compRectWidth = compWidthArray.get(id) * 0.8f;
        float compRectCenterX = compXCenterArray.get(id);
        float compRectCenterY = compYCenterArray.get(id);

        // Center a paired complication when the other one of the pair is switched off
        if ((id == COMPLICATION_WATCH || id == COMPLICATION_PHONE)
                && ((!sharedPrefs.getBoolean("isWatchSwitch", false)
                && !sharedPrefs.getBoolean("isThirdPartyCompWatch", false))
                || (!sharedPrefs.getBoolean("isPhoneSwitch", false)
                && !sharedPrefs.getBoolean("isThirdPartyCompPhone", false)))) {
            compRectCenterX = mCenterX;
        }
        if ((id == COMPLICATION_WEATHER || id == COMPLICATION_STEP)
                && ((!sharedPrefs.getBoolean("isWeatherSwitch", false)
                && !sharedPrefs.getBoolean("isThirdPartyCompWeather", false))
                || (!sharedPrefs.getBoolean("isStepSwitch", false)
                && !sharedPrefs.getBoolean("isThirdPartyCompStep", false)))) {
            compRectCenterX = mCenterX;
        }

        switch (id) {
            case COMPLICATION_DIGITAL:
                // The built-in time is drawn only when no third-party source is set and the
                // digital switch, on by default, is on.
                if (!sharedPrefs.getBoolean("isThirdPartyCompDigital", false)
                        && sharedPrefs.getBoolean("isDigitalSwitch", true)) {
                    String hourString;

                    // One timestamp feeds both the calendar and the date so the digits and any
                    // date text agree within the frame.
                    long now = System.currentTimeMillis();
                    digitalCalendar.setTimeInMillis(now);
                    date.setTime(now);
                    String minuteString = formatTwoDigitNumber(digitalCalendar.get(Calendar.MINUTE));
                    String secondString = formatTwoDigitNumber(digitalCalendar.get(Calendar.SECOND));

                    // Update the hours based on whether we're in 24 hour mode or not.
                    if (sharedPrefs.getBoolean("isArmyTimeSwitch", false)) {
                        hourString = formatTwoDigitNumber(digitalCalendar.get(Calendar.HOUR_OF_DAY));
                    } else {
                        int hour = digitalCalendar.get(Calendar.HOUR);
                        // The 12-hour clock shows hour 0 as 12 and does not zero-pad, so hours 1
                        // to 9 give a one-character string and take the single-digit layout below.
                        hourString = String.valueOf((hour == 0) ? 12 : hour);
                    }

                    // For "07", number1 is 0 and number2 is 7. These keys select the digit
                    // bitmaps.
                    int number1 = Character.getNumericValue(minuteString.charAt(0));
                    int number2 = Character.getNumericValue(minuteString.charAt(1));
                    float minutesWidth = numbersBackArray.get(number1).getWidth() - shadowWidth +
                            numbersBackArray.get(number2).getWidth() - shadowWidth;

                    // number3 is the hour units digit, number4 the hour tens digit (or the only digit)
                    float hoursWidth;
                    int number3;
                    int number4;
                    if (hourString.length() == 2) {
                        number3 = Character.getNumericValue(hourString.charAt(1));
                        number4 = Character.getNumericValue(hourString.charAt(0));
                        hoursWidth = numbersBackArray.get(number4).getWidth() - shadowWidth +
                                numbersBackArray.get(number3).getWidth() - shadowWidth;
                    } else {
                        number4 = Character.getNumericValue(hourString.charAt(0));
                        hoursWidth = numbersBackArray.get(number4).getWidth() - shadowWidth;
                        number3 = 0;
                    }

                    // Shift the colon so the whole time is centered
                    float xPos;
                    // xPos is the colon position, shifted by half the width difference so hours
                    // plus minutes are centered on the slot. For example, with 54-pixel digits,
                    // hour "9" and shadow 6: 54 < 108, so xPos = 200 − 27 + 6 = 179.
                    if (hoursWidth > minutesWidth) {
                        xPos = compRectCenterX + (hoursWidth - minutesWidth) / 2f + shadowWidth;
                    } else {
                        xPos = compRectCenterX - (minutesWidth - hoursWidth) / 2f + shadowWidth;
                    }
                    // The digits sit 2.5% of the screen height below the slot center.
                    float yPos = compRectCenterY + screenHeight * 0.025f;
                    float newDigitalWidth = hoursWidth + minutesWidth +
                            (numbersBackArray.get(10).getWidth() - shadowWidth);
                    boolean fullScreenWidth;
                    // A time wider than 74% of the screen is shrunk around the colon: by 0.9 if
                    // that is enough to fit, otherwise by 0.8. On a 400-pixel face the limit is
                    // 296, so a 310-pixel time gives 279 after 0.9 and is scaled by 0.9.
                    if (newDigitalWidth > screenWidth * 0.74f) {
                        fullScreenWidth = true;
                    } else {
                        fullScreenWidth = false;
                    }

                    if (fullScreenWidth) {
                        canvas.save();
                        if (newDigitalWidth * 0.9f < screenWidth * 0.74f) {
                            canvas.scale(0.9f, 0.9f, xPos, yPos);
                        } else {
                            canvas.scale(0.8f, 0.8f, xPos, yPos);
                        }
                    }

                    // In ambient mode only the color layer is drawn, all with the outline paint.
                    // The hour digits extend left of the colon and the minutes right of it, each
                    // overlapping the next by shadowWidth.
                    if (drawAmbient) { // Ambient

                        if (hourString.length() == 2) {
                            canvas.drawBitmap(numbersColorArray.get(number3), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number3).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number3).getHeight() / 2, ambientColorTintPaint);

                            canvas.drawBitmap(numbersColorArray.get(number4), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number3).getWidth() + shadowWidth -
                                            numbersColorArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number4).getHeight() / 2, ambientColorTintPaint);

                        } else {
                            canvas.drawBitmap(numbersColorArray.get(number4), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number4).getHeight() / 2, ambientColorTintPaint);
                        }

                        canvas.drawBitmap(numbersColorArray.get(10), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f,
                                yPos - numbersColorArray.get(10).getHeight() / 2, ambientColorTintPaint);

                        canvas.drawBitmap(numbersColorArray.get(number1), (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f +
                                        xPos,
                                yPos - numbersColorArray.get(number1).getHeight() / 2, ambientColorTintPaint);

                        canvas.drawBitmap(numbersColorArray.get(number2), xPos + (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f +
                                        numbersColorArray.get(number1).getWidth() - shadowWidth,
                                yPos - numbersColorArray.get(number2).getHeight() / 2, ambientColorTintPaint);
                    } else {

                        // Each digit is stacked as back layer (background tint), color layer (hour
                        // or minute tint), then top layer (highlight2), the last only when
                        // "isGlowSwitch" is on. The layer order sets which layer shows on top.
                        if (hourString.length() == 2) {
                            canvas.drawBitmap(numbersBackArray.get(number3), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number3).getWidth() + shadowWidth,
                                    yPos - numbersBackArray.get(number3).getHeight() / 2, backgroundBitmapPaint);

                            canvas.drawBitmap(numbersColorArray.get(number3), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number3).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number3).getHeight() / 2, digitalHourPaint);

                            if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                                canvas.drawBitmap(numbersTopArray.get(number3), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f -
                                                numbersTopArray.get(number3).getWidth() + shadowWidth,
                                        yPos - numbersTopArray.get(number3).getHeight() / 2, colorHighlight2TintBitmapPaint);
                            }

                            canvas.drawBitmap(numbersBackArray.get(number4), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersBackArray.get(number3).getWidth() + shadowWidth -
                                            numbersBackArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersBackArray.get(number4).getHeight() / 2, backgroundBitmapPaint);

                            canvas.drawBitmap(numbersColorArray.get(number4), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number3).getWidth() + shadowWidth -
                                            numbersColorArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number4).getHeight() / 2, digitalHourPaint);

                            if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                                canvas.drawBitmap(numbersTopArray.get(number4), xPos - (numbersTopArray.get(10).getWidth() - shadowWidth) / 2f -
                                                numbersTopArray.get(number3).getWidth() + shadowWidth -
                                                numbersTopArray.get(number4).getWidth() + shadowWidth,
                                        yPos - numbersTopArray.get(number4).getHeight() / 2, colorHighlight2TintBitmapPaint);
                            }
                        } else {
                            canvas.drawBitmap(numbersBackArray.get(number4), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersBackArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersBackArray.get(number4).getHeight() / 2, backgroundBitmapPaint);

                            canvas.drawBitmap(numbersColorArray.get(number4), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f -
                                            numbersColorArray.get(number4).getWidth() + shadowWidth,
                                    yPos - numbersColorArray.get(number4).getHeight() / 2, digitalHourPaint);

                            if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                                canvas.drawBitmap(numbersTopArray.get(number4), xPos - (numbersTopArray.get(10).getWidth() - shadowWidth) / 2f -
                                                numbersTopArray.get(number4).getWidth() + shadowWidth,
                                        yPos - numbersTopArray.get(number4).getHeight() / 2, colorHighlight2TintBitmapPaint);
                            }
                        }

                        canvas.drawBitmap(numbersBackArray.get(10), xPos - (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f,
                                yPos - numbersBackArray.get(10).getHeight() / 2, backgroundBitmapPaint);

                        canvas.drawBitmap(numbersColorArray.get(10), xPos - (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f,
                                yPos - numbersColorArray.get(10).getHeight() / 2, colorHighlight1TintBitmapPaint);

                        if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                            canvas.drawBitmap(numbersTopArray.get(10), xPos - (numbersTopArray.get(10).getWidth() - shadowWidth) / 2f,
                                    yPos - numbersTopArray.get(10).getHeight() / 2, colorHighlight2TintBitmapPaint);
                        }

                        canvas.drawBitmap(numbersBackArray.get(number1), (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f + xPos,
                                yPos - numbersBackArray.get(number1).getHeight() / 2, backgroundBitmapPaint);

                        canvas.drawBitmap(numbersColorArray.get(number1), (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f + xPos,
                                yPos - numbersColorArray.get(number1).getHeight() / 2, digitalMinutePaint);

                        if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                            canvas.drawBitmap(numbersTopArray.get(number1), (numbersTopArray.get(10).getWidth() - shadowWidth) / 2f + xPos,
                                    yPos - numbersTopArray.get(number1).getHeight() / 2, colorHighlight2TintBitmapPaint);
                        }

                        canvas.drawBitmap(numbersBackArray.get(number2), (numbersBackArray.get(10).getWidth() - shadowWidth) / 2f + xPos +
                                        numbersBackArray.get(number1).getWidth() - shadowWidth,
                                yPos - numbersBackArray.get(number2).getHeight() / 2, backgroundBitmapPaint);

                        canvas.drawBitmap(numbersColorArray.get(number2), (numbersColorArray.get(10).getWidth() - shadowWidth) / 2f + xPos +
                                        numbersColorArray.get(number1).getWidth() - shadowWidth,
                                yPos - numbersColorArray.get(number2).getHeight() / 2, digitalMinutePaint);

                        if (sharedPrefs.getBoolean("isGlowSwitch", true)) {
                            canvas.drawBitmap(numbersTopArray.get(number2), xPos + (numbersTopArray.get(10).getWidth() - shadowWidth) / 2f +
                                            numbersTopArray.get(number1).getWidth() - shadowWidth,
                                    yPos - numbersTopArray.get(number2).getHeight() / 2, colorHighlight2TintBitmapPaint);
                        }
                    }

                    // This restore matches the save made only when the time was scaled, so the
                    // later seconds text is drawn at full scale.
                    if (fullScreenWidth) {
                        canvas.restore();
                    }

                    // Seconds are drawn to the left of the time and omitted in ambient mode and in
                    // widgets, since neither refreshes each second.
                    if (!sharedPrefs.getBoolean("inAmbientMode", false) && !isWidget) {
                        canvas.drawText(secondString, mCenterX - screenWidth * 0.42653674f,
                                digitalHourPaint.getTextSize() * 0.37f + yPos, digitalSecondsPaint);
                    }

                    // The AM/PM label sits at the same distance to the right and is hidden in
                    // 24-hour mode.
                    if (!sharedPrefs.getBoolean("isArmyTimeSwitch", false)) {
                        canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), mCenterX +
                                        screenWidth * 0.42653674f,
                                yPos + digitalHourPaint.getTextSize() * 0.37f, digitalAmPmPaint);
                    }
                }
                break;
            case COMPLICATION_DATE:
                if (!sharedPrefs.getBoolean("isThirdPartyCompDate", false)) {
                    if (sharedPrefs.getBoolean("isDateSwitch", true)) {
                        drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);
                        setDateStrings();

                        // Fitting the date text is costly because it measures in a loop, so the
                        // paint is reset to 23 units and shrunk only when the date text has
                        // changed.
                        if (!dateString1.equals(tempDate)) {
                            resetTextPaint(datePaint, 23);
                            resizePaintTextSize(dateString1, compRectWidth, datePaint);
                            tempDate = dateString1;
                        }

                        canvas.drawText(dateString1, compRectCenterX, compRectCenterY +
                                datePaint.getTextSize() * 0.25f, datePaint);
                    }
                }
                break;
            case COMPLICATION_WATCH:
                if (!sharedPrefs.getBoolean("isThirdPartyCompWatch", false)) {
                    if (sharedPrefs.getBoolean("isWatchSwitch", false)) {
                        drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);

                        // The battery preference string is drawn as stored, defaulting to "100%",
                        // just below the slot center, with the icon above it.
                        canvas.drawText(sharedPrefs.getString("watchBattery", "100%"), compRectCenterX,
                                watchBatteryTextPaint.getTextSize() * 1.2f + compRectCenterY, watchBatteryTextPaint);

                        Bitmap icon = watchIconBitmap;
                        // The icon's bottom sits 0.1 of its height above the slot center, which
                        // leaves room for the text below.
                        canvas.drawBitmap(icon, compRectCenterX - icon.getWidth() / 2,
                                compRectCenterY - icon.getHeight() * 1.1f, watchBitmapPaint);
                    }
                } else {
                    // A third-party slot draws from the string stored under this key. An empty
                    // string gives one empty field, so drawThirdPartyComp keeps its defaults and
                    // draws nothing.
                    String thirdPartyData = sharedPrefs.getString("COMPLICATION_WATCH_DATA", "");
                    String[] dataArray = thirdPartyData.split("_");
                    drawThirdPartyComp(canvas, id, dataArray, compRectCenterX, compRectCenterY);

                }
                break;
            case COMPLICATION_PHONE:
                if (!sharedPrefs.getBoolean("isThirdPartyCompPhone", false)) {
                    if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
                        drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);

                        canvas.drawText(sharedPrefs.getString("phoneBattery", "100%"), compRectCenterX,
                                phoneBatteryTextPaint.getTextSize() * 1.2f + compRectCenterY, phoneBatteryTextPaint);

                        Bitmap icon = phoneIconBitmap;
                        canvas.drawBitmap(icon, compRectCenterX - icon.getWidth() / 2,
                                compRectCenterY - icon.getHeight() * 1.1f, phoneBitmapPaint);
                    }
                } else {
                    String thirdPartyData = sharedPrefs.getString("COMPLICATION_PHONE_DATA", "");
                    String[] dataArray = thirdPartyData.split("_");
                    drawThirdPartyComp(canvas, id, dataArray, compRectCenterX, compRectCenterY);
                }
                break;
            case COMPLICATION_WEATHER:
                if (!sharedPrefs.getBoolean("isThirdPartyCompWeather", false)) {
                    if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
                        drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);

                        canvas.drawText(currentTemp, compRectCenterX, weatherTextPaint.getTextSize() * 1.2f +
                                compRectCenterY, weatherTextPaint);

                        Bitmap icon = weatherIconBitmap;
                        canvas.drawBitmap(icon, compRectCenterX - icon.getWidth() / 2,
                                compRectCenterY - icon.getHeight() * 1.1f, weatherBitmapPaint);
                    }
                } else {
                    String thirdPartyData = sharedPrefs.getString("COMPLICATION_WEATHER_DATA", "");
                    String[] dataArray = thirdPartyData.split("_");
                    drawThirdPartyComp(canvas, id, dataArray, compRectCenterX, compRectCenterY);

                }
                break;
            case COMPLICATION_STEP:
                if (!sharedPrefs.getBoolean("isThirdPartyCompStep", false)) {
                    if (sharedPrefs.getBoolean("isStepSwitch", false)) {
                        drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);

                        // Uses the default locale's grouping, so 12345 steps may read "12,345" or
                        // "12.345" depending on the device.
                        stepsTotal = sharedPrefs.getInt("stepsTotal", 0);
                        steps = NumberFormat.getNumberInstance(Locale.getDefault()).format(stepsTotal);

                        if (!steps.equals(tempStep)) {
                            resetTextPaint(stepTextPaint, 20);
                            // The step text is fitted to the slot width minus the icon width,
                            // starting again from 20 units.
                            resizePaintTextSize(steps, compRectWidth - stepCounterBitmap.getWidth(), stepTextPaint);
                            tempStep = steps;
                        }

                        canvas.drawText(steps, compRectCenterX, stepTextPaint.getTextSize() * 1.2f +
                                compRectCenterY, stepTextPaint);

                        Bitmap icon = stepCounterBitmap;
                        canvas.drawBitmap(icon, compRectCenterX - icon.getWidth() / 2,
                                compRectCenterY - icon.getHeight() * 1.1f, stepBitmapPaint);
                    }
                } else {
                    String thirdPartyData = sharedPrefs.getString("COMPLICATION_STEP_DATA", "");
                    String[] dataArray = thirdPartyData.split("_");
                    drawThirdPartyComp(canvas, id, dataArray, compRectCenterX, compRectCenterY);
                }
                break;
        }
    }

    /**
     * Parses the third-party fields and picks one layout: an icon alone, a small image, up to
     * three lines of long text, a ranged arc, or short title and description text. With fewer than
     * seven fields, the defaults leave an empty title and no range, so nothing is drawn.
     */
    private void drawThirdPartyComp(Canvas canvas, int id, String[] dataArray,
                                    float compRectCenterX, float compRectCenterY) {
        Bitmap iconBitmap = null;
        float max = -1;
        String title = "";
        String description = "";
        boolean isLongText = false;
        float range = -1;
        boolean isIcon = false;

        float compRectWidth = compWidthArray.get(id) * 0.8f;
        float compRectHeight = compHeightArray.get(id);

        if (dataArray.length >= 7) {
            // 0 = isIcon
            // 1 = title
            // 2 = description
            // 3 = range
            // 4 = range-offset
            // 5 = max
            // 6 = isLongText
            isIcon = Boolean.parseBoolean(dataArray[0]);
            isLongText = Boolean.parseBoolean(dataArray[6]);
            title = dataArray[1];
            description = dataArray[2];
            // A non-numeric range, offset or max makes parseFloat throw NumberFormatException,
            // which the drawing call chain here does not catch.
            range = Float.parseFloat(dataArray[3]);
            float offset = Float.parseFloat(dataArray[4]);
            max = Float.parseFloat(dataArray[5]);

            // The offset shifts the range and max so they start at zero, and -1 means no shift. A
            // negative offset is added, so min −40, max 60, value −20 becomes max 100 and value
            // 20. A positive offset is subtracted.
            if (offset != -1) {
                if (offset < 0) {
                    offset = offset * -1;
                    max += offset;
                    range += offset;
                } else {
                    max -= offset;
                    range -= offset;
                }

                // range + (−range) is 0, so any value still below zero is clamped to 0 rather than
                // made positive.
                if (range < 0) {
                    range += range * -1;
                }
            }
        }

        if (isIcon) {
            iconBitmap = getIcon(id);
        }

        // The tests run in this order, so a matching type title wins over the long-text flag and
        // the range. The two image types need a decodable icon file, and otherwise fall through to
        // the later branches.
        if (title.equals("TYPE-ICON") && iconBitmap != null) {
            drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);
            if (iconBitmap != null) {
                // Step and weather icons are drawn at their file size. Other slots fit the icon to
                // twice the slot height.
                if (!(id == COMPLICATION_STEP || id == COMPLICATION_WEATHER)) {
                    iconBitmap = scaleBitmap(iconBitmap, compRectHeight * 2f, true);
                }


                canvas.drawBitmap(iconBitmap, compRectCenterX - iconBitmap.getWidth() / 2,
                        compRectCenterY - iconBitmap.getHeight() / 2, compIconPaintArray.get(id));
            }
        } else if (title.equals("TYPE-SMALL-IMAGE") && iconBitmap != null) {
            drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);
            if (iconBitmap != null) {
                float compWidth = compWidthArray.get(id);

                Bitmap smallImageBitmap = null;
                // Description "1" lets the small image fill the full slot width, and anything else
                // limits it to 75%.
                if (description.equals("1")) {
                    smallImageBitmap = scaleBitmap(iconBitmap, compWidth, true);
                } else {
                    smallImageBitmap = scaleBitmap(iconBitmap, compWidth * 0.75f, true);
                }

                // Ambient outline, or always-on grayscale mode, draws the image desaturated.
                // Otherwise it keeps full color.
                if (drawAmbient || (sharedPrefs.getInt("screenMode", 0) == GRAYSCALE_MODE &&
                        sharedPrefs.getBoolean("isAlwaysAmbient", false))) {
                    canvas.drawBitmap(smallImageBitmap, compRectCenterX - smallImageBitmap.getWidth() / 2,
                            compRectCenterY - smallImageBitmap.getHeight() / 2, shortcutBWPaint);
                } else {
                    canvas.drawBitmap(smallImageBitmap, compRectCenterX - smallImageBitmap.getWidth() / 2,
                            compRectCenterY - smallImageBitmap.getHeight() / 2, shortcutPaint);
                }
            }
        } else if (isLongText) {
            drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);
            if (title.length() >= 1) {
                // The title is broken into up to three lines of about nine characters.
                // splitLongText always returns three entries for a non-empty title, so get(2) is
                // in range.
                ArrayList<String> longTextLines = splitLongText(title, 9);

                if (iconBitmap != null) {
                    iconBitmap = scaleBitmap(iconBitmap, compRectHeight, true);
                    canvas.drawBitmap(iconBitmap, compRectCenterX - iconBitmap.getWidth() / 2,
                            (compRectCenterY - iconBitmap.getHeight() * 1.2f), compIconPaintArray.get(id));

                    // != compares references. It matches empty lines because splitLongText adds
                    // the literal "", and Java interns string literals, so both are the same
                    // object.
                    if (longTextLines.get(1) != "") {
                        // All lines share one paint, so fitting each line shrinks it further. The
                        // final size fits the widest line, and all lines are drawn at it.
                        resetTextPaint(compLongTextPaintArray.get(id), 15);
                        resizePaintTextSize(longTextLines.get(0), compRectWidth, compLongTextPaintArray.get(id));
                        resizePaintTextSize(longTextLines.get(1), compRectWidth, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(0), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 0.4f, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(1), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 1.4f, compLongTextPaintArray.get(id));
                    } else {
                        resetTextPaint(compLongTextPaintArray.get(id), 15);
                        resizePaintTextSize(longTextLines.get(0), compRectWidth, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(0), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 0.3f, compLongTextPaintArray.get(id));
                    }
                } else {

                    // Without an icon there is room for three lines, set at −0.5, 0.3 and 1.3 text
                    // sizes around the center. Fewer lines move closer to the center.
                    if (longTextLines.get(2) != "") {
                        resetTextPaint(compLongTextPaintArray.get(id), 15);
                        resizePaintTextSize(longTextLines.get(0), compRectWidth, compLongTextPaintArray.get(id));
                        resizePaintTextSize(longTextLines.get(1), compRectWidth, compLongTextPaintArray.get(id));
                        resizePaintTextSize(longTextLines.get(2), compRectWidth, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(0), compRectCenterX, compRectCenterY -
                                compLongTextPaintArray.get(id).getTextSize() * 0.5f, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(1), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 0.3f, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(2), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 1.3f, compLongTextPaintArray.get(id));
                    } else if (longTextLines.get(1) != "") {
                        resetTextPaint(compLongTextPaintArray.get(id), 15);
                        resizePaintTextSize(longTextLines.get(0), compRectWidth, compLongTextPaintArray.get(id));
                        resizePaintTextSize(longTextLines.get(1), compRectWidth, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(0), compRectCenterX, compRectCenterY -
                                compLongTextPaintArray.get(id).getTextSize() * 0.2f, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(1), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 0.9f, compLongTextPaintArray.get(id));
                    } else {
                        resetTextPaint(compLongTextPaintArray.get(id), 15);
                        resizePaintTextSize(longTextLines.get(0), compRectWidth, compLongTextPaintArray.get(id));

                        canvas.drawText(longTextLines.get(0), compRectCenterX, compRectCenterY +
                                compLongTextPaintArray.get(id).getTextSize() * 0.3f, compLongTextPaintArray.get(id));
                    }
                }
            }
        } else if (range != -1) {
            drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);
            // The float drawArc overload needs API 21, so older devices skip the arc and show only
            // the text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The arc sweeps 340 degrees at full value, starting at −80 degrees, which is just
                // right of top, leaving a gap at the top. For example, max 100 and value 25 give
                // 85 degrees.
                float angle = 340 / max * range;
                // The digital slot is wide and short, so its radius comes from the height (0.75)
                // and the others use 0.45 of the fitted width.
                float arcRadius = id == COMPLICATION_DIGITAL ? compRectHeight * 0.75f : compRectWidth * 0.45f;

                // The gray full track is left out in ambient mode, leaving only the value arc.
                if (!drawAmbient) {
                    canvas.drawArc(compRectCenterX - arcRadius, compRectCenterY - arcRadius,
                            compRectCenterX + arcRadius, compRectCenterY + arcRadius, -80f, 340f,
                            false, compRangedValue1Paint);
                }
                canvas.drawArc(compRectCenterX - arcRadius, compRectCenterY - arcRadius,
                        compRectCenterX + arcRadius, compRectCenterY + arcRadius, -80f, angle,
                        false, compRangedValue2Paint);
            }


            if (isIcon) {
                iconBitmap = getIcon(id);
            }

            if (iconBitmap != null) {
                iconBitmap = scaleBitmap(iconBitmap, compRectHeight * 0.8f, true);

                resetTextPaint(compRangePaintArray.get(id), 15);
                resizePaintTextSize(title, compRectWidth * 0.60f, compRangePaintArray.get(id));

                canvas.drawBitmap(iconBitmap, compRectCenterX - iconBitmap.getWidth() / 2,
                        (compRectCenterY - iconBitmap.getHeight() * 1.0f), compIconPaintArray.get(id));

                canvas.drawText(title, compRectCenterX, compRectCenterY +
                        compRangePaintArray.get(id).getTextSize() * 1.0f, compRangePaintArray.get(id));
            } else {
                resetTextPaint(compRangePaintArray.get(id), 15);
                resizePaintTextSize(title, compRectWidth * 0.60f, compRangePaintArray.get(id));

                canvas.drawText(title, compRectCenterX, compRectCenterY -
                        compRangePaintArray.get(id).getTextSize() * 0.3f, compRangePaintArray.get(id));

                resetTextPaint(compRangePaintArray.get(id), 15);
                resizePaintTextSize(description, compRectWidth * 0.60f, compRangePaintArray.get(id));

                canvas.drawText(description, compRectCenterX, compRectCenterY +
                        compRangePaintArray.get(id).getTextSize() * 0.9f, compRangePaintArray.get(id));
            }
        } else {
            // Short text draws nothing when the title is empty, so a slot with only a description
            // stays blank.
            if (title.length() >= 1) {
                drawCompBackground(canvas, id, compRectCenterX, compRectCenterY);

                if (isIcon) {
                    iconBitmap = getIcon(id);
                }
                if (iconBitmap != null) {
                    iconBitmap = scaleBitmap(iconBitmap, compRectHeight, true);

                    resetTextPaint(compShortTextPaintArray.get(id), 15);
                    resizePaintTextSize(title, compRectWidth, compShortTextPaintArray.get(id));

                    canvas.drawBitmap(iconBitmap, compRectCenterX - iconBitmap.getWidth() / 2,
                            (compRectCenterY - iconBitmap.getHeight() * 1.0f), compIconPaintArray.get(id));

                    canvas.drawText(title, compRectCenterX, compRectCenterY +
                            compShortTextPaintArray.get(id).getTextSize() * 1.0f, compShortTextPaintArray.get(id));
                } else {
                    resetTextPaint(compShortTextPaintArray.get(id), 15);
                    resizePaintTextSize(title, compRectWidth, compShortTextPaintArray.get(id));
                    resizePaintTextSize(description, compRectWidth, compShortTextPaintArray.get(id));

                    canvas.drawText(title, compRectCenterX, compRectCenterY -
                            compShortTextPaintArray.get(id).getTextSize() * 0.3f, compShortTextPaintArray.get(id));

                    canvas.drawText(description, compRectCenterX, compRectCenterY +
                            compShortTextPaintArray.get(id).getTextSize() * 0.9f, compShortTextPaintArray.get(id));
                }
            }
        }
    }

    /**
     * Greedily packs words into at most three lines. A line's first word is always taken, even if
     * it is longer than writeNumber. A word is added while the line length plus the word length,
     * not counting the space, stays within the limit. The first word that does not fit ends the
     * line. Words left after three lines are dropped. Empty input returns an empty list. For
     * example, "Partly cloudy later today" with 9 gives "Partly", "cloudy", "later".
     */
    private ArrayList<String> splitLongText(String longText, int writeNumber) {
        // Transfer long text to string array
        ArrayList<String> originalWordsArray = new ArrayList<String>(Arrays.asList(longText.split(" ")));
        // Holds the final lines
        ArrayList<String> returnWordsArray = new ArrayList<String>();
        boolean hasRoom = true;

        if (longText.length() >= 1) {
            // Generate answer
            for (int i = 0; i < 3; i++) {

                StringBuilder createString = new StringBuilder();
                ArrayList<Integer> integersToRemove = new ArrayList<Integer>();

                if (originalWordsArray.size() >= 1) {
                    hasRoom = true;
                    for (int p = 0; p < originalWordsArray.size(); p++) {

                        if (createString.length() == 0) {
                            createString.append(originalWordsArray.get(p));
                            integersToRemove.add(p);
                        } else {
                            // Once hasRoom is false, no later word can join this line, even a
                            // shorter one, so the word order is kept.
                            if (createString.length() + originalWordsArray.get(p).length() <= writeNumber && hasRoom) {
                                createString.append(" ");
                                createString.append(originalWordsArray.get(p));
                                integersToRemove.add(p);
                            } else {
                                hasRoom = false;
                            }
                        }
                    }

                    // Remove Used String Parts
                    if (integersToRemove.size() >= 1) {
                        // Indices are removed from the highest down so earlier removals do not
                        // shift the positions still to be removed.
                        Collections.reverse(integersToRemove);
                        for (Integer integer : integersToRemove) {
                            originalWordsArray.remove(integer.intValue());
                        }
                    }
                }

                // A line with no words still adds "", so a non-empty title always yields exactly
                // three entries.
                if (createString.length() >= 1) {
                    returnWordsArray.add(createString.toString());
                } else {
                    returnWordsArray.add("");
                }
            }
        }
        return returnWordsArray;
    }

    /**
     * In ambient mode the small slots appear only if "isDrawCompsSwitch" (default on) allows it.
     * Out of ambient they are always drawn. Only "inAmbientMode" is checked here, not
     * always-ambient.
     */
    private boolean drawComps() {
        if (sharedPrefs.getBoolean("inAmbientMode", false)) {
            if (sharedPrefs.getBoolean("isDrawCompsSwitch", true)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Draws the five small slots, then the divider art between each enabled pair. The digital time
     * is drawn separately after this, by the background methods.
     */
    private void drawDigital(Canvas canvas) {
        drawComplications(COMPLICATION_DATE, canvas);
        drawComplications(COMPLICATION_WATCH, canvas);
        drawComplications(COMPLICATION_PHONE, canvas);
        drawComplications(COMPLICATION_WEATHER, canvas);
        drawComplications(COMPLICATION_STEP, canvas);

        // Draw the separator lines between paired complications
        if (drawAmbient) { // Ambient

            // A divider appears only when both partners of a pair show something, either their
            // built-in switch or a third-party source.
            if ((sharedPrefs.getBoolean("isWatchSwitch", false) ||
                    sharedPrefs.getBoolean("isThirdPartyCompWatch", false)) &&
                    (sharedPrefs.getBoolean("isPhoneSwitch", false) ||
                            sharedPrefs.getBoolean("isThirdPartyCompPhone", false))) {
                canvas.drawBitmap(compSmallColorBitmap, mCenterX - compSmallColorBitmap.getWidth() * 0.26685393f,
                        compYCenterArray.get(COMPLICATION_PHONE) - compSmallColorBitmap.getHeight() * 0.38f,
                        ambientColorTintPaint);

            }

            if ((sharedPrefs.getBoolean("isWeatherSwitch", false) ||
                    sharedPrefs.getBoolean("isThirdPartyCompWeather", false)) &&
                    (sharedPrefs.getBoolean("isStepSwitch", false) ||
                            sharedPrefs.getBoolean("isThirdPartyCompStep", false))) {
                canvas.drawBitmap(compLargeColorBitmap, mCenterX - compLargeColorBitmap.getWidth() * 0.277191f,
                        compYCenterArray.get(COMPLICATION_WEATHER) - compLargeColorBitmap.getHeight() * 0.44f,
                        ambientColorTintPaint);
            }

        } else {
            if ((sharedPrefs.getBoolean("isWatchSwitch", false) ||
                    sharedPrefs.getBoolean("isThirdPartyCompWatch", false)) &&
                    (sharedPrefs.getBoolean("isPhoneSwitch", false) ||
                            sharedPrefs.getBoolean("isThirdPartyCompPhone", false))) {
                // The shadow is drawn first with the background tint, then the colored line over
                // it with the highlight tint. The offsets place the art at fixed fractions of its
                // own size from the center.
                canvas.drawBitmap(compSmallShadowBitmap, mCenterX - compSmallShadowBitmap.getWidth() * 0.26685393f,
                        compYCenterArray.get(COMPLICATION_PHONE) - compSmallShadowBitmap.getHeight() * 0.38f,
                        backgroundBitmapPaint);


                canvas.drawBitmap(compSmallColorBitmap, mCenterX - compSmallColorBitmap.getWidth() * 0.26685393f,
                        compYCenterArray.get(COMPLICATION_PHONE) - compSmallColorBitmap.getHeight() * 0.38f,
                        colorHighlightTintBitmapPaint);
            }

            if ((sharedPrefs.getBoolean("isWeatherSwitch", false) ||
                    sharedPrefs.getBoolean("isThirdPartyCompWeather", false)) &&
                    (sharedPrefs.getBoolean("isStepSwitch", false) ||
                            sharedPrefs.getBoolean("isThirdPartyCompStep", false))) {
                canvas.drawBitmap(compLargeShadowBitmap, mCenterX - compLargeShadowBitmap.getWidth() * 0.277191f,
                        compYCenterArray.get(COMPLICATION_WEATHER) - compLargeShadowBitmap.getHeight() * 0.44f,
                        backgroundBitmapPaint);


                canvas.drawBitmap(compLargeColorBitmap, mCenterX - compLargeColorBitmap.getWidth() * 0.277191f,
                        compYCenterArray.get(COMPLICATION_WEATHER) - compLargeColorBitmap.getHeight() * 0.44f,
                        colorHighlightTintBitmapPaint);
            }

        }
    }

    /**
     * Keeps analogCalendar at the current time for this frame.
     */
    private void setTime() {

        long now = System.currentTimeMillis();
        analogCalendar.setTimeInMillis(now);

    }

    /**
     * Visible registers the time receiver and rebuilds the formatters. Hidden unregisters the
     * receiver. Widgets never register, so they never unregister. The ready flag is set either
     * way.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (!isWidget) {
                registerReceiver();
            }

            initFormats();
        } else {
            if (!isWidget) {
                unregisterReceiver();
            }
        }
        isWatchfaceReady = true;
    }

    /**
     * Date formatters bound to digitalCalendar, so their output follows the digital time zone.
     * They are rebuilt whenever the zone or time changes.
     */
    private void initFormats() {
        dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        dayOfWeekFormat.setCalendar(digitalCalendar);
        dateFormat = new SimpleDateFormat("MMM, d", Locale.getDefault());
        dateFormat.setCalendar(digitalCalendar);
    }

    /**
     * Listens for time-zone and manual time changes. Each call registers the same receiver object
     * again.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(digitalTimeReceiver, filter);
    }

    /**
     * Must follow a registerReceiver call. The platform throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void unregisterReceiver() {
        context.unregisterReceiver(digitalTimeReceiver);
    }

    public void setNumbers() {
    }

    /**
     * A fresh connection clears stepsRequested so steps may be requested again.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "connected GoogleAPI");
        stepsRequested = false;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "suspended GoogleAPI");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "connectionFailed GoogleAPI");
    }

    public boolean isWatchfaceReady() {
        return isWatchfaceReady;
    }

    /**
     * Turns the background angle further back by rotateValue and wraps to 0 at −360 or below. For
     * example, −355 minus 10 gives −365, which becomes 0.
     */
    private void setBackgroundRotateDegree(int rotateValue) {
        backgroundRotateDegree = backgroundRotateDegree - rotateValue;
        if (backgroundRotateDegree <= -360) {
            backgroundRotateDegree = 0;
        }
    }

    /**
     * Picks Celsius or Fahrenheit from "isCelciusRadio" (default Celsius), builds the text with a
     * degree sign, and both shows it and saves it under "temp". commit writes synchronously, which
     * is why this runs off the draw loop in setWeather.
     */
    public void setTemp() {
        String displayTemp;
        if (sharedPrefs.getBoolean("isCelciusRadio", true)) {
            displayTemp = tempInCelcius + "\u00B0";
            currentTemp = displayTemp;
            prefEditor.putString("temp", displayTemp).commit();
        } else {
            displayTemp = tempInFahrenheit + "\u00B0";
            currentTemp = displayTemp;
            prefEditor.putString("temp", displayTemp).commit();
        }
    }

    /**
     * Parses a battery string such as "85%" into 85. Anything unparsable, including an empty
     * string, gives 100.
     */
    private int getBatteryPercent(String battery) {
        try {
            return Integer.parseInt(battery.replace("%", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * Refreshes the first date line from DateFormatter using the "dateFormat" preference (default
     * 2). A null first entry keeps the previous dateString1.
     */
    public void setDateStrings() {
        DateFormatter dateFormatter = new DateFormatter(dateLines, sharedPrefs.getInt("dateFormat", 2), isAbrev);
        String[] dateStrings = dateFormatter.getDateStringArray();
        if (dateStrings[0] != null) {
            dateString1 = dateStrings[0];
        }
    }

    /**
     * Reloads the stored weather and rebuilds the weather text and icon. drawClock is false during
     * the swap so a concurrent frame draws a plain circle instead of a half-updated slot.
     */
    public void setWeather() {
        Log.d(TAG, "setWeather: ");
        drawClock = false;

        // The stored value is treated as Fahrenheit: it is converted for Celsius and kept as is
        // for Fahrenheit.
        tempInCelcius = ConverterUtil.convertFahrenheitToCelsius(pelteraData.getInt("currentTemp", 0));
        tempInFahrenheit = pelteraData.getInt("currentTemp", 0);
        setTemp();
        weatherIconBitmap = WeatherIcons.getWeatherIcon(pelteraData.getInt("weatherCondition", -1), context);
        // The icon is fitted into a square of 1.2 times the weather slot height, so
        // compHeightArray must already exist.
        weatherIconBitmap = scaleBitmap(weatherIconBitmap, compHeightArray.get(COMPLICATION_WEATHER) * 1.2f, true);


        drawClock = true;
    }

    /**
     * Same scheduling as start: it posts the next frame after 80 ms on a 300-pixel face or 20 ms
     * otherwise, and only once SetupTask has created the handler.
     */
    public void updateSeconds() {
        if (mHandler != null) {
            if (screenWidth == 300) {
                mHandler.postDelayed(refreshWatchRunnable, 80);
            } else {
                mHandler.postDelayed(refreshWatchRunnable, 20);
            }
        }
    }

    /**
     * Applies the zones chosen in settings to the analog and digital calendars. "default" means
     * the device zone. An unknown id is passed to TimeZone.getTimeZone, which returns GMT for ids
     * it does not recognise.
     */
    public void setTimeZones() {
        if (!sharedPrefs.getString("analogTimeZoneSelectedId", "default").equals("default")) {
            analogCalendar.setTimeZone(TimeZone.getTimeZone(sharedPrefs.getString("analogTimeZoneSelectedId", "default")));
        } else {
            analogCalendar.setTimeZone(TimeZone.getDefault());
        }

        if (!sharedPrefs.getString("digitalTimeZoneSelectedId", "default").equals("default")) {
            digitalCalendar.setTimeZone(TimeZone.getTimeZone(sharedPrefs.getString("digitalTimeZoneSelectedId", "default")));
        } else {
            digitalCalendar.setTimeZone(TimeZone.getDefault());
        }
    }

    /**
     * Removes any pending refresh, which stops the preview loop until start or updateSeconds posts
     * again.
     */
    public void endWatchRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(refreshWatchRunnable);
        }
    }

    public boolean isWidget() {
        return isWidget;
    }

    /**
     * The flag changes what onDraw refreshes and outputs, and whether receivers are registered.
     * resetEverything toggles it around the synchronous setup.
     */
    public void setWidget(boolean widget) {
        isWidget = widget;
    }

    public boolean isLiveWallpaper() {
        return isLiveWallpaper;
    }

    public void setLiveWallpaper(boolean liveWallpaper) {
        isLiveWallpaper = liveWallpaper;

    }

    /**
     * Frees a bitmap's pixels if it exists. A recycled bitmap must not be drawn again until it is
     * reloaded.
     */
    private void recycleBitmap(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }

    /**
     * Frees the background, divider, frame and icon bitmaps. scaleAllImages must rebuild them
     * before the next draw, as resetEverything and the wallpaper recovery path do.
     */
    public void recycleAllBitmaps() {
        Log.d(TAG, "recycleAllBitmaps()");

        recycleBitmap(backgroundBitmap);
        recycleBitmap(compSmallShadowBitmap);
        recycleBitmap(compSmallColorBitmap);
        recycleBitmap(compLargeShadowBitmap);
        recycleBitmap(compLargeColorBitmap);
        recycleBitmap(emptyWatch);
        recycleBitmap(watchIconBitmap);
        recycleBitmap(phoneIconBitmap);
        recycleBitmap(weatherIconBitmap);
        recycleBitmap(stepCounterBitmap);
    }

    /**
     * The smaller of the two sides. For example, 1080 and 1920 give 1080.
     */
    private int smaller(int width, int height) {
        return width > height ? height : width;
    }
}
