package home.workouts.util.view;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import home.workouts.R;
import home.workouts.datamodel.Config;
import home.workouts.util.TagManager;

/**
 * Base of every screen: the config, the interstitial, the banner, the slide transition and the
 * screen tracking.
 */
public class BaseActivity extends AppCompatActivity {
    protected Config mConfig;
    protected InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        TagManager.getInstance(this).trackScreen(this, getClass().getSimpleName());
    }

    /**
     * Puts a banner into the screen's banner_container unless the config turns banners off; a
     * null config allows them.
     */
    protected void loadBannerAd() {
        if (mConfig == null || mConfig.isShowBannerAd()) {
            AdView adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
            ((ViewGroup) findViewById(R.id.banner_container)).addView(adView);
            adView.loadAd();
        }
    }

    protected void overrideTransition() {
        overridePendingTransition(R.anim.slide_in, 0);
    }
}
