/*
 * Starts OneSignal push handling when the process starts and tags a user with no tags as broadcast
 * "yes". Keeps a static reference to itself so other classes can reach the shared Config through
 * getInstance. When a notification is opened with action "id0", it records that the app was opened
 * from the rating prompt and opens the store rating page.
 */
package home.workouts;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import home.workouts.datamodel.Config;
import home.workouts.util.PreferencesManager;

import org.json.JSONObject;

/**
 * Application main class.
 */
public class HomeWorkoutsApplication extends Application {
    /**
     * Set in the constructor, so getInstance returns null only before Android has built the
     * Application object.
     */
    protected static HomeWorkoutsApplication instancia;
    private Config mConfig;

    public HomeWorkoutsApplication() {
        instancia = this;
    }

    public static HomeWorkoutsApplication getInstance() {
        return instancia;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();
        //Comprobamos si es un usuario nuevo (sin tags); en ese caso se envia
        // broadcast:yes
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                // The tags arrive asynchronously after init. A null or empty tag set counts as a
                // new user, and users who already have any tag are left untouched.
                if (tags == null || tags.length()==0) {
                    OneSignal.sendTag("broadcast", "yes");
                }
            }
        });
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    //Objeto para gestionar las notificaciones ONE_SIGNAL
    private class NotificationHandler implements
            OneSignal.NotificationOpenedHandler {
        //Contexto para guardar la preferencia y abrir la pagina de evaluacion
        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // A null action or actionID throws NullPointerException here, which the catch
                // below logs. Any other action ID does nothing.
                if (result.action.actionID.equals("id0")) {
                    //Guarda que accedio a la App desde Notificacion
                    PreferencesManager preferencesManager =
                            PreferencesManager.getInstance(application);
                    preferencesManager.setOpenFromRate(true);
                    //Abre la pagina de evaluacion de Google Play
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                            (String.format(application.getString(R.string.appirator_market_url),
                                    application.getPackageName())));
                    // Required because this activity is started from an Application context rather
                    // than an Activity; Android rejects it without a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(i);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
