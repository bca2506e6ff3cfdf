package com.TorleNex.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorleNex.realtime.RegisterNewUI.RegistrationActivity;
import com.TorleNex.realtime.RegisterNewUI.SignupTabs.LoginCorporateID;
import com.TorleNex.realtime.Splash.SplashActivity;
import com.TorleNex.realtime.registration.SelectCountryActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers: the replacement server, waiting for AsyncTasks, and driving views as a user does. */
public final class Screens {

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static final AtomicInteger unique = new AtomicInteger((int) (System.currentTimeMillis() % 100000));
    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final String port = System.getProperty("http.proxyPort", "8093");
    private static boolean started;

    private Screens() {
    }

    /**
     * Runs AsyncTasks on one background thread, as AsyncTask.execute does, counting them so that idle() can wait;
     * starts the replacement server on the proxy port (unless one already listens there) and records what it prints.
     */
    public static synchronized void startServer() {
        network(true);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                running.incrementAndGet();
                background.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                });
            }
        });
        if (started) {
            return;
        }
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        try {
            asmx.AsmxServer.start(Integer.parseInt(port));
        } catch (IOException alreadyRunning) {
            // a server started by the README command serves the tests
        }
        started = true;
    }

    /** Cuts or restores the network: while it is cut, every call fails to connect, as when the connection drops. */
    public static void network(boolean up) {
        System.setProperty("http.proxyPort", up ? port : "1");
    }

    /** The last match of the regex's first group in what the server printed. */
    public static String lastPrinted(String regex) {
        String text;
        synchronized (printed) {
            text = printed.toString();
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    public static String unique(String prefix) {
        return prefix + unique.incrementAndGet();
    }

    public static String phone() {
        return "9" + (100000000 + unique.incrementAndGet());
    }

    /** Runs the main looper until every AsyncTask has finished and its result is shown. */
    public static void idle() {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("AsyncTasks still running");
    }

    /** Waits until the AsyncTasks' background work is done, leaving their results queued on the main looper. */
    public static void finishBackground() throws InterruptedException {
        while (running.get() > 0) {
            Thread.sleep(20);
        }
    }

    /** Holds the one background thread, as a slow server would, until the returned latch is counted down. */
    public static CountDownLatch slowServer() {
        final CountDownLatch slow = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        return slow;
    }

    public static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static Activity next(Activity from) {
        android.content.Intent intent = latestStarted(from);
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        return open(intent);
    }

    public static Activity open(android.content.Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity started last since the previous look, or null. */
    public static android.content.Intent latestStarted(Activity from) {
        android.content.Intent latest = null;
        for (android.content.Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            latest = i;
        }
        return latest;
    }

    /** The fragment of that type shown in the activity or in a fragment's child manager. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager().getFragments(), type);
        assertTrue("no " + type.getSimpleName() + " shown", found != null);
        return found;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("view not shown", view.isShown());
        view.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The texts of the view's TextViews, each followed by a space. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The device's GPS reports this place. */
    public static void location(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    /** Sets a time field through the time picker its click opens. */
    public static void pickTime(Activity screen, int field, int hour, int minute) {
        click(root(screen), field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Each row of the screen's list (every row of a ListView's adapter, or each shown row of another list) as its texts. */
    public static List<String> rows(Activity screen, int listId) {
        ViewGroup list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        if (list instanceof ListView) {
            Adapter adapter = ((ListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add(texts(adapter.getView(i, null, list)).trim());
            }
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /** From the launcher through the country screen to the login tabs. */
    public static RegistrationActivity loginScreen() {
        Activity country = next(start(SplashActivity.class));
        assertTrue(country instanceof SelectCountryActivity);
        ((Spinner) country.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        return (RegistrationActivity) next(country);
    }

    /** Signs in through the corporate-id tab; returns the screen reached, the login tabs when the sign-in is refused. */
    public static Activity signIn(String corporateId, String user, String password) {
        RegistrationActivity login = loginScreen();
        View page = fragment(login, LoginCorporateID.class).getView();
        type(page, R.id.et_login_name, corporateId);
        type(page, R.id.et_user_name, user);
        type(page, R.id.et_password, password);
        click(page, R.id.btn_login);
        android.content.Intent reached = latestStarted(login);
        return reached == null ? login : open(reached);
    }

    /** A web method's reply to the company's admin, called with the app's SOAP client; null on a fault. */
    public static Object call(String corporateId, String method, String... namesAndValues) {
        SoapObject request = new SoapObject("http://tempuri.org/", method);
        List<String> params = new ArrayList<>(Arrays.asList("loginname", corporateId, "username", "boss"));
        params.addAll(Arrays.asList(namesAndValues));
        for (int i = 0; i < params.size(); i += 2) {
            PropertyInfo info = new PropertyInfo();
            info.setName(params.get(i));
            info.setValue(params.get(i + 1));
            info.setType(String.class);
            request.addProperty(info);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            new HttpTransportSE("http://service-primary.example:93/android.asmx?op=" + method).call("http://tempuri.org/" + method, envelope);
            return envelope.getResponse();
        } catch (Exception fault) {
            return null;
        }
    }

    /** Creates a company account on the replacement server (the later user name is the one the server keeps). */
    public static void signUp(String corporateId, String user, String password, String email, String phone) {
        call(corporateId, "SignUp", "CompnayName", "Company " + corporateId, "address", "1 Main Road", "Email", email,
                "Phone", phone, "username", user, "password", password);
    }
}
