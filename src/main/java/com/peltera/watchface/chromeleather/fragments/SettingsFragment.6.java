package com.peltera.watchface.chromeleather.fragments;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static SharedPreferences sharedPrefs;
    
    private RelativeLayout colorsRewardsRelativeLayout;
    private RelativeLayout widgetRewardsRelativeLayout;
    
    private boolean isPremium = false;
    private boolean isColorsUnlocked = false;
    private boolean isWidgetUnlocked = false;
    private boolean isWallpaperTintSwitch;

    private ImageButton ambientColorImageButton;
    private TextView ambientColorTextView;
    private ImageButton background1ColorImageButton;
    private TextView background1ColorTextView;
    private ImageButton background2ColorImageButton;
    private TextView background2ColorTextView;
    private ImageButton backgroundColorImageButton;
    private TextView backgroundColorTextView;
    private ImageButton bottomWallpaperButton;
    private TextView frameTextView;
    private ImageButton glow1ColorImageButton;
    private TextView glow1ColorTextView;
    private ImageButton glow2ColorImageButton;
    private TextView glow2ColorTextView;
    private ImageButton glowColorImageButton;
    private TextView glowColorTextView;
    private ImageButton highlight1ColorImageButton;
    private TextView highlight1ColorTextView;
    private ImageButton highlight2ColorImageButton;
    private TextView highlight2ColorTextView;
    private ImageButton highlightColorImageButton;
    private TextView highlightColorTextView;
    private ImageButton hoursColorImageButton;
    private TextView hoursColorTextView;
    private ImageButton largeWallpaperButton;
    private ImageButton led1ColorImageButton;
    private TextView led1ColorTextView;
    private ImageButton led2ColorImageButton;
    private TextView led2ColorTextView;
    private ImageButton led3ColorImageButton;
    private TextView led3ColorTextView;
    private ImageButton led4ColorImageButton;
    private TextView led4ColorTextView;
    private ImageButton led5ColorImageButton;
    private TextView led5ColorTextView;
    private ImageButton led6ColorImageButton;
    private TextView led6ColorTextView;
    private Button loadColorsButton;
    private ImageButton middleWallpaperButton;
    private ImageButton minutesColorImageButton;
    private TextView minutesColorTextView;
    private ImageButton numberColorImageButton;
    private TextView numbersColorTextView;
    private TextView placementTextView;
    private Button saveColorsButton;
    private ImageButton secondsColorImageButton;
    private TextView secondsColorTextView;
    private ImageButton setLiveWallpaperButton;
    private ImageButton smallWallpaperButton;
    private ImageButton text1ColorImageButton;
    private TextView text1ColorTextView;
    private ImageButton text2ColorImageButton;
    private TextView text2ColorTextView;
    private ImageButton textColorImageButton;
    private TextView textColorTextView;
    private TextView themeTextView;
    private ImageButton topWallpaperButton;
    private ImageView wallpaperImageView;
    private TextView wallpaperTextView;
    private ImageButton wallpaperTintColorImageButton;
    private TextView wallpaperTintColorTextView;
    private Switch wallpaperTintSwitch;
    private TextView wallpaperTintTextView;
    private ArrayList<ImageButton> widgetButtonsArrayList;

    
    public void displayRewards(){
        if(sharedPrefs.getBoolean("displayRewardsVideo", false) && !isPremium) {
            if (widgetRewardsRelativeLayout != null) {
                widgetRewardsRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (colorsRewardsRelativeLayout != null) {
                colorsRewardsRelativeLayout.setVisibility(View.VISIBLE);
            }
            

        } else {
            if (widgetRewardsRelativeLayout != null) {
                widgetRewardsRelativeLayout.setVisibility(View.GONE);
            }
            if (colorsRewardsRelativeLayout != null) {
                colorsRewardsRelativeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    private void displayRewardsVideo(int interstitialAction){
        Intent rewardsIntent = new Intent(getContext(), MainActivity.class);
        
        switch (interstitialAction){
            case 0:
                rewardsIntent.setAction("displayRewardsAd");
                rewardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rewardsIntent.putExtra("rewardsAdAction", 0);
                startActivity(rewardsIntent);
                break;
            case 1:
                rewardsIntent.setAction("displayRewardsAd");
                rewardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rewardsIntent.putExtra("rewardsAdAction", 1);
                startActivity(rewardsIntent);
                break;
        }
    }
    
    public void unlockWidget(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent("rewards_widget_reward", new Bundle());
        
        isWidgetUnlocked = true;
        
        widgetRewardsRelativeLayout.setVisibility(View.GONE);
        
        frameTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTintTextView.setTextAppearance(getContext(), R.style.PlainText);
        placementTextView.setTextAppearance(getContext(), R.style.PlainText);

        for (int i = 0; i < widgetButtonsArrayList.size(); i++){
            widgetButtonsArrayList.get(i).setEnabled(true);
            widgetButtonsArrayList.get(i).setAlpha(1.0f);
        }

        toggleWidgetButtons(sharedPrefs.getInt("widgetImage", 0));

        largeWallpaperButton.setEnabled(true);
        smallWallpaperButton.setEnabled(true);
        wallpaperImageView.setEnabled(true);
        wallpaperImageView.setAlpha(1.0f);
        topWallpaperButton.setEnabled(true);
        middleWallpaperButton.setEnabled(true);
        bottomWallpaperButton.setEnabled(true);
        setLiveWallpaperButton.setEnabled(true);
        
        setWallpaperButtons();
        setButtonColorOverlay(setLiveWallpaperButton, getContext().getResources().getColor(R.color.white));
        
        wallpaperTintSwitch.setEnabled(true);
        wallpaperTintSwitch.setChecked(isWallpaperTintSwitch);
        wallpaperTintSwitch.setTextAppearance(getContext(), R.style.PlainText);

    }

    public void unlockColors(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent("rewards_colors_reward", new Bundle());
        
        isColorsUnlocked = true;

        colorsRewardsRelativeLayout.setVisibility(View.GONE);
        
        backgroundColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        background1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        background2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlightColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlight1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlight2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led3ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led4ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led5ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led6ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glowColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glow1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glow2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        ambientColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        numbersColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        textColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        text1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        text2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTintColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        secondsColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        minutesColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        hoursColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        
        backgroundColorImageButton.setEnabled(true);
        background1ColorImageButton.setEnabled(true);
        background2ColorImageButton.setEnabled(true);
        highlightColorImageButton.setEnabled(true);
        highlight1ColorImageButton.setEnabled(true);
        highlight2ColorImageButton.setEnabled(true);
        led1ColorImageButton.setEnabled(true);
        led2ColorImageButton.setEnabled(true);
        led3ColorImageButton.setEnabled(true);
        led4ColorImageButton.setEnabled(true);
        led5ColorImageButton.setEnabled(true);
        led6ColorImageButton.setEnabled(true);
        glowColorImageButton.setEnabled(true);
        glow1ColorImageButton.setEnabled(true);
        glow2ColorImageButton.setEnabled(true);
        ambientColorImageButton.setEnabled(true);
        numberColorImageButton.setEnabled(true);
        textColorImageButton.setEnabled(true);
        text1ColorImageButton.setEnabled(true);
        text2ColorImageButton.setEnabled(true);
        wallpaperTintColorImageButton.setEnabled(true);
        secondsColorImageButton.setEnabled(true);
        minutesColorImageButton.setEnabled(true);
        hoursColorImageButton.setEnabled(true);

        backgroundColorImageButton.setAlpha(1.0f);
        background1ColorImageButton.setAlpha(1.0f);
        background2ColorImageButton.setAlpha(1.0f);
        highlightColorImageButton.setAlpha(1.0f);
        highlight1ColorImageButton.setAlpha(1.0f);
        highlight2ColorImageButton.setAlpha(1.0f);
        led1ColorImageButton.setAlpha(1.0f);
        led2ColorImageButton.setAlpha(1.0f);
        led3ColorImageButton.setAlpha(1.0f);
        led4ColorImageButton.setAlpha(1.0f);
        led5ColorImageButton.setAlpha(1.0f);
        led6ColorImageButton.setAlpha(1.0f);
        glowColorImageButton.setAlpha(1.0f);
        glow1ColorImageButton.setAlpha(1.0f);
        glow2ColorImageButton.setAlpha(1.0f);
        ambientColorImageButton.setAlpha(1.0f);
        numberColorImageButton.setAlpha(1.0f);
        textColorImageButton.setAlpha(1.0f);
        text1ColorImageButton.setAlpha(1.0f);
        text2ColorImageButton.setAlpha(1.0f);
        wallpaperTintColorImageButton.setAlpha(1.0f);
        secondsColorImageButton.setAlpha(1.0f);
        minutesColorImageButton.setAlpha(1.0f);
        hoursColorImageButton.setAlpha(1.0f);
        
        themeTextView.setTextAppearance(getContext(), R.style.PlainText);
        loadColorsButton.setEnabled(true);
        saveColorsButton.setEnabled(true);
    }

}
