/*
 * Mirrors watch-face data-layer events arriving at the path "/watch_face_config" into the app's
 * private SharedPreferences and into files. onDataChanged opens the preferences and an editor,
 * stored in static fields, then walks each valid changed event. Keys in each DataMap pick the
 * work: store status strings, start or stop services through Utils, write a theme file, copy
 * settings, or save complication data. saveCompData flattens one complication into an
 * underscore-joined string and saves its icon as a PNG. The icon is fetched through
 * loadBitmapFromAsset, which connects the GoogleApiClient built in onCreate only for that fetch,
 * so saveCompData depends on onDataChanged having set the editor first.
 */
package com.peltera.watchface.chromeleather.services;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Implements the connection callbacks only to satisfy the builder in onCreate; all three callbacks
 * are empty, and connecting is done synchronously in loadBitmapFromAsset.
 */
public class WearListenerService extends WearableListenerService implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private final String TAG = "WearListenerService";
	/**
	 * Besides naming the preferences file, this is split on "_" to name the icon and theme files:
	 * "ChromeLeather_Prefs" splits into ["ChromeLeather", "Prefs"], and only the first piece is
	 * used.
	 */
	private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

	/**
	 * Both are static and reassigned at the start of every onDataChanged call; saveCompData writes
	 * through prefEditor, so it must only run after that assignment.
	 */
	private static SharedPreferences sharedPrefs;
	private static SharedPreferences.Editor prefEditor;

	/**
	 * Built once per service instance in onCreate; it stays disconnected except inside
	 * loadBitmapFromAsset.
	 */
	private GoogleApiClient googleApiClient;

	/**
	 * Recreated for every event batch and passed to Utils.timeToCheck together with the
	 * "weatherLastChecked" key.
	 */
	private PelteraData pelteraData;
	/**
	 * Filled in by setupThemeFiles, which saveThemeFile calls before it writes to colorThemes.
	 */
	private File themesFilePath, colorThemes;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate()");
		super.onCreate();
		// The client carries only the Wearable API, which getFdForAsset needs; building it does
		// not connect it.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Wearable.API)
				.build();
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		Log.d(TAG, "onDataChanged()");
		super.onDataChanged(dataEvents);
		// Reopened on every batch, so the static fields always point at the current preferences
		// before any handler below runs.
		sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
		prefEditor = sharedPrefs.edit();

		pelteraData = new PelteraData(getApplicationContext(), "data", "CHANGE_ME_16CHAR");

		Log.d(TAG, "isWatchfaceActive: " + sharedPrefs.getBoolean("isWatchfaceActive", false));

		// Each event has its own try block, so an exception in one event is printed and the loop
		// moves on to the next event.
		for (DataEvent event : dataEvents) {
			try {
				if (event.isDataValid()) {
					if (event.getType() == DataEvent.TYPE_CHANGED) {
						DataItem item = event.getDataItem();
						// Data items on any other path are skipped without a log line.
						if ("/watch_face_config".equals(item.getUri().getPath())) {
							DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
							Log.d(TAG, "dataMap: " + dataMap.toString());

							// watchBuild, watchBattery and requestSync are independent checks
							// outside the else-if chain, so one map can carry all three plus one
							// action key below; the first two also mark the face active.
							if (dataMap.containsKey("watchBuild")) {
								prefEditor.putString("watchBuild", dataMap.getString("watchBuild")).commit();

								prefEditor.putBoolean("isWatchfaceActive", true).commit();
								Log.d(TAG, "WatchBuild: " + dataMap.getString("watchBuild"));
							}

							if (dataMap.containsKey("watchBattery")) {
								prefEditor.putString("watchBattery", dataMap.getString("watchBattery")).commit();

								prefEditor.putBoolean("isWatchfaceActive", true).commit();
								Log.d(TAG, "watchBattery: " + dataMap.getString("watchBattery"));
							}

							if (dataMap.containsKey("requestSync")) {
								Log.d(TAG, "Requesting sync from WearListenerService");
								Utils.refreshServiceAction(getApplicationContext(), "Sync");
							}

							// From here on there is one else-if chain: only the first key present
							// among requestStart, requestStop, themeFile, refreshWeather,
							// syncAllToPhone and syncCompDataToPhone is acted on. A map holding
							// both requestStart and themeFile only starts services, and its theme
							// list is ignored.
							if (dataMap.containsKey("requestStart")) {
								Log.d(TAG, "Starting services from WearListenerService");
								prefEditor.putBoolean("isWatchfaceActive", true).commit();
								Utils.refreshServiceAction(getApplicationContext(), "Start");
								// The weather service starts only if a true isWeatherSwitch was
								// stored earlier. The interval given to timeToCheck is 45 × 60 ×
								// 1000 = 2,700,000 ms, which is 45 minutes.
								if (sharedPrefs.getBoolean("isWeatherSwitch", false))
									Utils.weatherServiceAction(getApplicationContext(), "Start", Utils.timeToCheck(pelteraData, "weatherLastChecked", 45L * 60L * 1000L));
							} else if (dataMap.containsKey("requestStop")) {
								Log.d(TAG, "Stopping services from WearListenerService");
								// The false flag is committed before Utils.isFaceActive reads the
								// same preferences, so that check already sees the update.
								// Services are stopped and the weather alarm is cancelled only
								// when the check returns false.
								prefEditor.putBoolean("isWatchfaceActive", false).commit();
								if (!Utils.isFaceActive(sharedPrefs)) {
									Utils.refreshServiceAction(getApplicationContext(), "Stop");
									Utils.weatherServiceAction(getApplicationContext(), "Stop", Utils.timeToCheck(pelteraData, "weatherLastChecked", 45L * 60L * 1000L));
									Utils.cancelWeatherAlarm(getApplicationContext());
								}
							} else if (dataMap.containsKey("themeFile")) {
								// If the key holds no list, toArray throws a NullPointerException;
								// the generic catch prints it and the rest of this event is
								// skipped.
								Log.d(TAG, "Request Theme Sync: " + Arrays.deepToString(dataMap.getStringArrayList("themeFile").toArray()));
								saveThemeFile(dataMap.getStringArrayList("themeFile"));
							} else if (dataMap.containsKey("refreshWeather")) {
								Log.d(TAG, "Request Refresh Weather Sync");
								// The provider is committed before the refresh call is made. The
								// check interval here is 5 × 60 × 1000 = 300,000 ms, five minutes,
								// which is shorter than the 45 minutes used on start.
								if (dataMap.containsKey("weatherProvider"))
									prefEditor.putInt("weatherProvider", dataMap.getInt("weatherProvider")).commit();
								Utils.weatherServiceAction(getApplicationContext(), "Refresh", Utils.timeToCheck(pelteraData, "weatherLastChecked", 5L * 60L * 1000L));
							} else if (dataMap.containsKey("syncAllToPhone")) {
								Log.d(TAG, "Request Sync All To Phone");
								if (dataMap.containsKey("isArmyTimeSwitch"))
									prefEditor.putBoolean("isArmyTimeSwitch", dataMap.getBoolean("isArmyTimeSwitch")).commit();
								if (dataMap.containsKey("isAnalogSwitch"))
									prefEditor.putBoolean("isAnalogSwitch", dataMap.getBoolean("isAnalogSwitch")).commit();
								if (dataMap.containsKey("isHourlyVibrateSwitch"))
									prefEditor.putBoolean("isHourlyVibrateSwitch", dataMap.getBoolean("isHourlyVibrateSwitch")).commit();
								if (dataMap.containsKey("isUnreadNotificationsSwitch"))
									prefEditor.putBoolean("isUnreadNotificationsSwitch", dataMap.getBoolean("isUnreadNotificationsSwitch")).commit();
								if (dataMap.containsKey("isSmoothSwitch"))
									prefEditor.putBoolean("isSmoothSwitch", dataMap.getBoolean("isSmoothSwitch")).commit();
								if(dataMap.containsKey("analogTimeZoneSelectedId"))
									prefEditor.putString("analogTimeZoneSelectedId", dataMap.getString("analogTimeZoneSelectedId")).commit();
								if (dataMap.containsKey("isDigitalSwitch"))
									prefEditor.putBoolean("isDigitalSwitch", dataMap.getBoolean("isDigitalSwitch")).commit();
								if(dataMap.containsKey("digitalTimeZoneSelectedId"))
									prefEditor.putString("digitalTimeZoneSelectedId", dataMap.getString("digitalTimeZoneSelectedId")).commit();
								if (dataMap.containsKey("touchDigitalAction"))
									prefEditor.putInt("touchDigitalAction", dataMap.getInt("touchDigitalAction")).commit();
								if (dataMap.containsKey("isDateSwitch"))
									prefEditor.putBoolean("isDateSwitch", dataMap.getBoolean("isDateSwitch")).commit();
								if (dataMap.containsKey("dateFormat"))
									prefEditor.putInt("dateFormat", dataMap.getInt("dateFormat")).commit();
								if (dataMap.containsKey("screenMode"))
									prefEditor.putInt("screenMode", dataMap.getInt("screenMode")).commit();
								if (dataMap.containsKey("isDrawCompsSwitch"))
									prefEditor.putBoolean("isDrawCompsSwitch", dataMap.getBoolean("isDrawCompsSwitch")).commit();
								if (dataMap.containsKey("awakeTime"))
									prefEditor.putInt("awakeTime", dataMap.getInt("awakeTime")).commit();
								if (dataMap.containsKey("isInteractiveOptionsSwitch"))
									prefEditor.putBoolean("isInteractiveOptionsSwitch", dataMap.getBoolean("isInteractiveOptionsSwitch")).commit();
								if (dataMap.containsKey("isLargePeek"))
									prefEditor.putBoolean("isLargePeek", dataMap.getBoolean("isLargePeek")).commit();
								if (dataMap.containsKey("isGlowSwitch"))
									prefEditor.putBoolean("isGlowSwitch", dataMap.getBoolean("isGlowSwitch")).commit();
								if (dataMap.containsKey("isGlow1Switch"))
									prefEditor.putBoolean("isGlow1Switch", dataMap.getBoolean("isGlow1Switch")).commit();
								if (dataMap.containsKey("isGlow2Switch"))
									prefEditor.putBoolean("isGlow2Switch", dataMap.getBoolean("isGlow2Switch")).commit();
								if (dataMap.containsKey("isBackgroundSwitch"))
									prefEditor.putBoolean("isBackgroundSwitch", dataMap.getBoolean("isBackgroundSwitch")).commit();
								if (dataMap.containsKey("isAlwaysAmbient"))
									prefEditor.putBoolean("isAlwaysAmbient", dataMap.getBoolean("isAlwaysAmbient")).commit();
								if (dataMap.containsKey("isNumbersSwitch"))
									prefEditor.putBoolean("isNumbersSwitch", dataMap.getBoolean("isNumbersSwitch")).commit();
								if (dataMap.containsKey("isAnimated"))
									prefEditor.putBoolean("isAnimated", dataMap.getBoolean("isAnimated")).commit();
								if (dataMap.containsKey("animationSpeed"))
									prefEditor.putInt("animationSpeed", dataMap.getInt("animationSpeed")).commit();
								if (dataMap.containsKey("isEveryOther"))
									prefEditor.putBoolean("isEveryOther", dataMap.getBoolean("isEveryOther")).commit();
								if (dataMap.containsKey("animationSnowQty"))
									prefEditor.putInt("animationSnowQty", dataMap.getInt("animationSnowQty")).commit();
								if (dataMap.containsKey("gradientQty"))
									prefEditor.putInt("gradientQty", dataMap.getInt("gradientQty")).commit();
								if (dataMap.containsKey("isAnalogAnimated"))
									prefEditor.putBoolean("isAnalogAnimated", dataMap.getBoolean("isAnalogAnimated")).commit();
								if (dataMap.containsKey("background1ColorPicker"))
									prefEditor.putInt("background1ColorPicker", dataMap.getInt("background1ColorPicker")).commit();
								if (dataMap.containsKey("background2ColorPicker"))
									prefEditor.putInt("background2ColorPicker", dataMap.getInt("background2ColorPicker")).commit();
								if (dataMap.containsKey("glowColorPicker"))
									prefEditor.putInt("glowColorPicker", dataMap.getInt("glowColorPicker")).commit();
								if (dataMap.containsKey("glow1ColorPicker"))
									prefEditor.putInt("glow1ColorPicker", dataMap.getInt("glow1ColorPicker")).commit();
								if (dataMap.containsKey("glow2ColorPicker"))
									prefEditor.putInt("glow2ColorPicker", dataMap.getInt("glow2ColorPicker")).commit();
								if (dataMap.containsKey("highlightColorPicker"))
									prefEditor.putInt("highlightColorPicker", dataMap.getInt("highlightColorPicker")).commit();
								if (dataMap.containsKey("highlight1ColorPicker"))
									prefEditor.putInt("highlight1ColorPicker", dataMap.getInt("highlight1ColorPicker")).commit();
								if (dataMap.containsKey("highlight2ColorPicker"))
									prefEditor.putInt("highlight2ColorPicker", dataMap.getInt("highlight2ColorPicker")).commit();
								if (dataMap.containsKey("led1ColorPicker"))
									prefEditor.putInt("led1ColorPicker", dataMap.getInt("led1ColorPicker")).commit();
								if (dataMap.containsKey("led2ColorPicker"))
									prefEditor.putInt("led2ColorPicker", dataMap.getInt("led2ColorPicker")).commit();
								if (dataMap.containsKey("led3ColorPicker"))
									prefEditor.putInt("led3ColorPicker", dataMap.getInt("led3ColorPicker")).commit();
								if (dataMap.containsKey("led4ColorPicker"))
									prefEditor.putInt("led4ColorPicker", dataMap.getInt("led4ColorPicker")).commit();
								if (dataMap.containsKey("led5ColorPicker"))
									prefEditor.putInt("led5ColorPicker", dataMap.getInt("led5ColorPicker")).commit();
								if (dataMap.containsKey("led6ColorPicker"))
									prefEditor.putInt("led6ColorPicker", dataMap.getInt("led6ColorPicker")).commit();
								if (dataMap.containsKey("ambientColorPicker"))
									prefEditor.putInt("ambientColorPicker", dataMap.getInt("ambientColorPicker")).commit();
								if (dataMap.containsKey("numberColorPicker"))
									prefEditor.putInt("numberColorPicker", dataMap.getInt("numberColorPicker")).commit();
								if (dataMap.containsKey("secondsColorPicker"))
									prefEditor.putInt("secondsColorPicker", dataMap.getInt("secondsColorPicker")).commit();
								if (dataMap.containsKey("minutesColorPicker"))
									prefEditor.putInt("minutesColorPicker", dataMap.getInt("minutesColorPicker")).commit();
								if (dataMap.containsKey("textColorPicker"))
									prefEditor.putInt("textColorPicker", dataMap.getInt("textColorPicker")).commit();
								if (dataMap.containsKey("text1ColorPicker"))
									prefEditor.putInt("text1ColorPicker", dataMap.getInt("text1ColorPicker")).commit();
								if (dataMap.containsKey("text2ColorPicker"))
									prefEditor.putInt("text2ColorPicker", dataMap.getInt("text2ColorPicker")).commit();
								if (dataMap.containsKey("hoursColorPicker"))
									prefEditor.putInt("hoursColorPicker", dataMap.getInt("hoursColorPicker")).commit();
								if (dataMap.containsKey("isWatchSwitch"))
									prefEditor.putBoolean("isWatchSwitch", dataMap.getBoolean("isWatchSwitch")).commit();
								if (dataMap.containsKey("isPhoneSwitch"))
									prefEditor.putBoolean("isPhoneSwitch", dataMap.getBoolean("isPhoneSwitch")).commit();
								if (dataMap.containsKey("isWatchPercent"))
									prefEditor.putBoolean("isWatchPercent", dataMap.getBoolean("isWatchPercent")).commit();
								if (dataMap.containsKey("isPhonePercent"))
									prefEditor.putBoolean("isPhonePercent", dataMap.getBoolean("isPhonePercent")).commit();
								if (dataMap.containsKey("isStepSwitch"))
									prefEditor.putBoolean("isStepSwitch", dataMap.getBoolean("isStepSwitch")).commit();
								if (dataMap.containsKey("isWeatherSwitch"))
									prefEditor.putBoolean("isWeatherSwitch", dataMap.getBoolean("isWeatherSwitch")).commit();
								if (dataMap.containsKey("isCelciusRadio"))
									prefEditor.putBoolean("isCelciusRadio", dataMap.getBoolean("isCelciusRadio")).commit();
								if (dataMap.containsKey("isRomanRadio"))
									prefEditor.putBoolean("isRomanRadio", dataMap.getBoolean("isRomanRadio")).commit();
								if (dataMap.containsKey("isThirdPartyCompDigital"))
									prefEditor.putBoolean("isThirdPartyCompDigital", dataMap.getBoolean("isThirdPartyCompDigital")).commit();
								if (dataMap.containsKey("isThirdPartyCompDate"))
									prefEditor.putBoolean("isThirdPartyCompDate", dataMap.getBoolean("isThirdPartyCompDate")).commit();
								if (dataMap.containsKey("isThirdPartyCompWatch"))
									prefEditor.putBoolean("isThirdPartyCompWatch", dataMap.getBoolean("isThirdPartyCompWatch")).commit();
								if (dataMap.containsKey("isThirdPartyCompPhone"))
									prefEditor.putBoolean("isThirdPartyCompPhone", dataMap.getBoolean("isThirdPartyCompPhone")).commit();
								if (dataMap.containsKey("isThirdPartyCompWeather"))
									prefEditor.putBoolean("isThirdPartyCompWeather", dataMap.getBoolean("isThirdPartyCompWeather")).commit();
								if (dataMap.containsKey("isThirdPartyCompStep"))
									prefEditor.putBoolean("isThirdPartyCompStep", dataMap.getBoolean("isThirdPartyCompStep")).commit();
							} else if (dataMap.containsKey("syncCompDataToPhone")) {
								Log.d(TAG, "syncCompDataToPhone");
								// The id is compared against the DrawWatchFace constants; an id
								// matching none of the six cases falls through the switch and
								// nothing is saved.
								int id = dataMap.getInt("complicationId");
								switch (id) {
									case DrawWatchFace.COMPLICATION_DIGITAL:
										// Every case passes the same DataMap fields. Only the name
										// string differs, and it becomes the prefix of the
										// preference key and of the icon file name.
										saveCompData("COMPLICATION_DIGITAL", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
									case DrawWatchFace.COMPLICATION_DATE:
										saveCompData("COMPLICATION_DATE", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
									case DrawWatchFace.COMPLICATION_WATCH:
										saveCompData("COMPLICATION_WATCH", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
									case DrawWatchFace.COMPLICATION_PHONE:
										saveCompData("COMPLICATION_PHONE", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
									case DrawWatchFace.COMPLICATION_WEATHER:
										saveCompData("COMPLICATION_WEATHER", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
									case DrawWatchFace.COMPLICATION_STEP:
										saveCompData("COMPLICATION_STEP", dataMap.getAsset("iconImage"), dataMap.getString("string1"), dataMap.getString("string2"), dataMap.getFloatArray("rangeArray"), dataMap.getBoolean("isLongText"));
										break;
								}
							}
						}
					}
					// Logged after every valid event, whatever its type or path, so the log shows
					// the flag after each step.
					Log.d(TAG, "isWatchfaceActive: " + sharedPrefs.getBoolean("isWatchfaceActive", false));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores one complication as "<hasIcon>_<string1>_<string2>_<value>_<min>_<max>_<isLongText>"
	 * under compName + "_DATA". For example, with an icon, string1 "72", string2 null, rangeArray
	 * {0, 50, 100} and isLongText false, the stored value is "true_72_-_50.0_0.0_100.0_false".
	 * Note that value comes before min, while the array holds min first.
	 */
	private void saveCompData(String compName, Asset iconImage, String string1, String string2, float[] rangeArray, boolean isLongText) {
		// This can block for up to 5 seconds on connecting, then for the asset fetch. A null
		// bitmap, for whatever reason, selects the "false_" branch below.
		Bitmap iconBitmap = loadBitmapFromAsset(iconImage);

		string1 = convertString(string1);
		string2 = convertString(string2);
		// The -1 values are used for all three numbers when rangeArray is null or shorter than
		// three; extra elements beyond the third are ignored.
		float min = -1f, value = -1f, max = -1f;
		if (rangeArray != null && rangeArray.length >= 3) {
			min = rangeArray[0];
			value = rangeArray[1];
			max = rangeArray[2];
		}
		if (iconBitmap != null) {
			prefEditor.putString(compName + "_DATA", "true_" + string1 + "_" + string2 + "_" + value + "_" + min + "_" + max + "_" + isLongText).commit();

			// The folder is built from Environment.getDataDirectory(), "/data/" and the package
			// name, and is created with mkdirs only when it does not exist yet.
			File iconPath = new File(Environment.getDataDirectory() + "/data/" + getApplicationContext().getPackageName() + "/icons/");
			String[] stringArray = SHARED_PREF_NAME.split("_");
			if (!iconPath.exists())
				iconPath.mkdirs();
			// For "COMPLICATION_WEATHER" the file is
			// "ChromeLeather_COMPLICATION_WEATHER_icon.png"; each save overwrites the previous
			// icon for that complication.
			File iconFile = new File(iconPath + "/" + stringArray[0] + "_" + compName + "_icon.png");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(iconFile);
				// PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
				// format. A failure here is printed, but the "true_" string was already committed
				// above.
				iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so the file handle is released even when
				// compress throws.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// No icon file is written or deleted in this branch, so an icon file saved earlier for
			// the same complication stays on disk.
			prefEditor.putString(compName + "_DATA", "false_" + string1 + "_" + string2 + "_" + value + "_" + min + "_" + max + "_" + isLongText).commit();

		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnected(Bundle bundle) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Returns null in three cases: the asset is null, connecting fails within 5000 ms, or the data
	 * layer has no input stream for the asset. Otherwise it returns whatever BitmapFactory
	 * decodes, which is null for data that is not an image.
	 */
	public Bitmap loadBitmapFromAsset(Asset asset) {
		if (asset == null) {
			return null;
		} else {
			// The client is connected here on every call and disconnected again below, so no
			// connection outlives a single icon fetch.
			ConnectionResult result = googleApiClient.blockingConnect(5000, TimeUnit.MILLISECONDS);
			if (!result.isSuccess()) {
				return null;
			} else {
				// await() blocks until the file descriptor request completes; the client is then
				// disconnected before the stream is decoded.
				DataApi.GetFdForAssetResult assetResult = Wearable.DataApi.getFdForAsset(googleApiClient, asset).await();
				InputStream wearInputStream = assetResult.getInputStream();
				googleApiClient.disconnect();
				if (wearInputStream == null) {
					Log.w(TAG, "Requested an unknown Asset.");
					return null;
				} else {
					Bitmap bitmap = BitmapFactory.decodeStream(wearInputStream);
					try {
						// A failure to close the stream is printed but does not discard the bitmap
						// already decoded.
						wearInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return bitmap;
				}
			}
		}
	}

	/**
	 * FileWriter is opened without append, so each sync replaces the whole theme file, with one
	 * list entry per line followed by "\n". An empty list leaves an empty file; a null list throws
	 * inside the try and is printed by the generic catch.
	 */
	private void saveThemeFile(ArrayList<String> colorThemeFile) {
		setupThemeFiles();
		try (FileWriter fw = new FileWriter(colorThemes)) {
			for (String mString : colorThemeFile) {
				fw.append(mString + "\n");
			}
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupThemeFiles() {
		String[] stringArray = SHARED_PREF_NAME.split("_");
		// The folder name contains a space; it sits under the same data-directory root as the
		// icons folder and is created only when it is missing.
		themesFilePath = new File(Environment.getDataDirectory() + "/data/" + getApplicationContext().getPackageName() + "/Color Themes/");
		if (!themesFilePath.exists())
			themesFilePath.mkdirs();
		// With the current preference name this resolves to "ChromeLeather.thm" inside the "Color
		// Themes" folder.
		colorThemes = new File(themesFilePath + "/" + stringArray[0] + ".thm");
	}

	/**
	 * Replaces null with "-" so the joined complication string never contains the text "null"; an
	 * empty string is kept as it is, which leaves two adjacent underscores in that string.
	 */
	private String convertString(String original) {
		return (original == null) ? "-" : original;
	}

}
