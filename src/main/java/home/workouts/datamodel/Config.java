/*
 * Plain mutable holder for the app's menu, ad, rating-prompt and promoted-app settings. It is
 * stored on the application through setConfig and read back by screens such as the mole game. The
 * setters do no validation.
 */
package home.workouts.datamodel;

/**
 * Configuration of the application.
 */
public class Config {
    /**
     * A Config built without setter calls shows the menu, the rating prompt and the exit, splash,
     * list and banner ads.
     */
    private boolean showMenu = true;
    private boolean showExitAd = true;
    private boolean showSplashAd = true;
    private boolean showListAd = true;
    private boolean showAppirater = true;
    /**
     * Defaults to 3. The setter accepts any int, including zero or negative.
     */
    private int appiraterViews = 3;
    /**
     * Defaults to 1 and is stored unchecked, like the other counts.
     */
    private int listAdViews = 1;
    /**
     * All three promoted-app fields stay null until set, and their getters return null rather than
     * an empty string.
     */
    private String promotedAppName = null;
    private String promotedAppThumb = null;
    private String promotedAppLink = null;
    /**
     * The only display flag that defaults to false.
     */
    private boolean showRefCruzada = false;
    /**
     * The ad IDs are null until assigned, so readers must handle null.
     */
    private String splashAdId = null;
    private String listAdId = null;
    private boolean showBannerAd = true;

    public boolean isShowBannerAd() {
        return showBannerAd;
    }
    public void setShowBannerAd(boolean showBannerAd) {
        this.showBannerAd = showBannerAd;
    }

    public int getAppiraterViews() {
        return appiraterViews;
    }

    public void setAppiraterViews(int appiraterViews) {
        this.appiraterViews = appiraterViews;
    }

    public int getListAdViews() {
        return listAdViews;
    }

    public void setListAdViews(int listAdViews) {
        this.listAdViews = listAdViews;
    }

    public String getPromotedAppLink() {
        return promotedAppLink;
    }

    public void setPromotedAppLink(String promotedAppLink) {
        this.promotedAppLink = promotedAppLink;
    }

    public String getPromotedAppName() {
        return promotedAppName;
    }

    public void setPromotedAppName(String promotedAppName) {
        this.promotedAppName = promotedAppName;
    }

    public String getPromotedAppThumb() {
        return promotedAppThumb;
    }

    public void setPromotedAppThumb(String promotedAppThumb) {
        this.promotedAppThumb = promotedAppThumb;
    }

    public boolean isShowAppirater() {
        return showAppirater;
    }

    public void setShowAppirater(boolean showAppirater) {
        this.showAppirater = showAppirater;
    }

    public boolean isShowExitAd() {
        return showExitAd;
    }

    public void setShowExitAd(boolean showExitAd) {
        this.showExitAd = showExitAd;
    }

    public boolean isShowListAd() {
        return showListAd;
    }

    public void setShowListAd(boolean showListAd) {
        this.showListAd = showListAd;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isShowSplashAd() {
        return showSplashAd;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

    public boolean isShowRefCruzada() {
        return showRefCruzada;
    }

    public void setShowRefCruzada(boolean showRefCruzada) {
        this.showRefCruzada = showRefCruzada;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public void setSplashAdId(String splashAdId) {
        this.splashAdId = splashAdId;
    }

    public String getListAdId() {
        return listAdId;
    }

    public void setListAdId(String listAdId) {
        this.listAdId = listAdId;
    }
}
