/*
 * Drives one chosen program through up to six screens under Robolectric and records each screen it
 * reaches. Runner reads the program name from the system property, looks it up in PROGRAMS and
 * gives Robolectric that program's Application class. WithProviders turns on the manifest's
 * content providers and clears Picasso's singleton before each test. start keeps a stack of
 * activity controllers: it starts whatever the top screen launches, answers choice dialogs and
 * first lists with their first item, and presses back to send a result to the caller. Each screen
 * is settled on the main looper, its visible texts are printed, and it is drawn to a 1080 by 1920
 * PNG under target/screens.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.inject.Injector;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Start harness (README): starts the content server stand-in, then one of the four programs the way Android would,
 * with its own Application class, and follows the activities it starts, printing each screen and writing it as a PNG
 * to target/screens/.
 * <p>
 * Run with {@code mvn -q test -Dtest=Start -Dprogram=<fuzz|robo|feedapp|rn> -Dsurefire.failIfNoSpecifiedTests=false};
 * the default test run skips it (its name doesn't end in Test).
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** program name → {Application class, launcher activity} */
    static final Map<String, String[]> PROGRAMS = new LinkedHashMap<>();
    static {
        // Each value holds the Application class at index 0, which Runner.globalConfig reads, and
        // the launcher activity at index 1, which start opens. The map keeps insertion order, so
        // the failure message lists the names in this order.
        PROGRAMS.put("fuzz", new String[]{"com.ralnedor.android.TestRalneDorApplication", "com.ralnedor.android.base.LaunchActivity"});
        PROGRAMS.put("robo", new String[]{"com.ralnedor.android.HuffPostApplication", "com.ralnedor.android.section2.SectionActivity"});
        PROGRAMS.put("feedapp", new String[]{"com.ralnedor.android.PhoneAppHuffPost", "com.ralnedor.android.VerticalActivity"});
        PROGRAMS.put("rn", new String[]{"com.ralnedor.android.MainApplication", "com.ralnedor.android.MainActivity"});
    }
    /**
     * Caps the loop in start at six screens, even when the program keeps starting activities.
     */
    static final int STEPS = 6;
    /**
     * Every root view is measured, laid out and drawn at this pixel size, whatever the configured
     * device.
     */
    static final int WIDTH = 1080, HEIGHT = 1920;

    static String program() {
        // With no -Dprogram the default is fuzz. An unknown name gets null from PROGRAMS;
        // globalConfig then keeps the default config, and start fails with the list of known
        // names.
        return System.getProperty("program", "fuzz");
    }

    /**
     * Returns the names the test class loader cannot find, in the given order. An empty list means
     * the whole program is in the build.
     */
    static List<String> missing(String[] classes) {
        List<String> missing = new ArrayList<>();
        for (String c : classes) {
            try {
                // Passing false checks presence without initialising the class, so no static
                // initialiser of an app class runs while the config is built.
                Class.forName(c, false, Start.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(c);
            }
        }
        return missing;
    }

    /**
     * Starts a program as Android does: the content providers of the manifest (Firebase's start-up among them) are
     * installed before the Application's onCreate. Robolectric leaves them out unless asked.
     */
    public static class WithProviders extends RobolectricTestRunner {
        public WithProviders(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Lets Runner pass an injector that carries its own global config provider.
         */
        WithProviders(Class<?> testClass, Injector injector) throws InitializationError {
            super(testClass, injector);
        }

        /**
         * An Application starts once a process; here each test starts it anew, so the Picasso singleton that an
         * earlier test's Application set (any program's) goes first. Before the sandbox's first test there is none,
         * nor the main looper that Picasso's class needs.
         */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The test environment is reached by reflection because it belongs to the sandbox's
            // class loader. Turning on provider install makes the manifest's providers start
            // before Application.onCreate, as on a device.
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            // Looper and Picasso are loaded through the bootstrapped method's loader, so these are
            // the sandbox's copies that the app uses. A null main looper means no test has run in
            // this sandbox yet, so there is no singleton to clear.
            if (loader.loadClass("android.os.Looper").getMethod("getMainLooper").invoke(null) != null) {
                Field singleton = loader.loadClass("com.squareup.picasso.Picasso").getDeclaredField("singleton");
                singleton.setAccessible(true);
                // The field is static, so the receiver is null. Clearing it means the new
                // Application's set-up does not meet the instance from the previous test.
                singleton.set(null, null);
            }
            // Provider install and the singleton reset must come before the superclass sets up the
            // Application, because that set-up is when they take effect.
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** Gives the chosen program's Application class to Robolectric, when it is in the build. */
    public static class Runner extends WithProviders {
        public Runner(Class<?> testClass) throws InitializationError {
            // The default injector is rebound so that every test this runner runs starts from
            // globalConfig's Config.
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        static Config globalConfig() {
            Config config = new Config.Builder().build();
            String[] p = PROGRAMS.get(program());
            // An unknown or unbuilt program keeps the default config, so the runner can still be
            // built. The test itself then fails with a readable message.
            if (p == null || !missing(p).isEmpty()) {
                return config;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Application> app = (Class<? extends Application>) Class.forName(p[0]);
                return new Config.Builder(config).setApplication(app).build();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The programs load their content from the content server stand-in (README). */
    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void start() throws Exception {
        String name = program();
        String[] p = PROGRAMS.get(name);
        // fail throws, so p is non-null after this check and missing(p) below is reached only for
        // known programs.
        if (p == null) {
            fail("unknown program '" + name + "': choose one of " + PROGRAMS.keySet());
        }
        List<String> missing = missing(p);
        if (!missing.isEmpty()) {
            fail("program '" + name + "' is not in the build yet; missing: " + String.join(", ", missing));
        }
        // mkdirs does nothing when the folder already exists. Files are named
        // program-step-Activity, for example fuzz-2-SectionActivity.png.
        File dir = new File("target/screens");
        dir.mkdirs();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(p[1]);
        // This is the intent the home screen sends to open an app: action MAIN with category
        // LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // started is the back stack of controllers with the top first. intents holds, in the same
        // order, the intent of each screen started after the launcher, so it can be handed back
        // with that screen's result.
        java.util.Deque<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayDeque<>();
        java.util.Deque<Intent> intents = new java.util.ArrayDeque<>();
        // setup runs create, start, postCreate, resume and makes the activity visible.
        started.push(Robolectric.buildActivity(launcher, intent).setup());
        // The loop ends when the stack empties, when there is nowhere further to go, or after
        // STEPS rounds.
        for (int step = 1; !started.isEmpty() && step <= STEPS; step++) {
            Activity activity = started.peek().get();
            settle();
            // A list the program asks the user to choose from first (such as an edition) is shown too, and answered
            // with its first item, as a user would.
            AlertDialog dialog;
            // Repeats while the latest dialog is showing and has list items; clicking the first
            // item is expected to close it or show the next one. Its picture goes to
            // name-step-dialog-d.png. A dialog without items ends this loop.
            for (int d = 1; (dialog = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog.isShowing()
                    && Shadows.shadowOf(dialog).getItems() != null; d++) {
                show(dialog.getWindow().getDecorView(), "dialog of " + activity.getClass().getName(), "",
                        new File(dir, name + "-" + step + "-dialog-" + d + ".png"));
                Shadows.shadowOf(dialog).clickOnItem(0);
                settle();
            }
            show(activity, new File(dir, name + "-" + step + "-" + activity.getClass().getSimpleName() + ".png"));
            // For rn only, RnExample.run gets the first screen once, after that screen has been
            // shown.
            if (step == 1 && name.equals("rn")) {
                RnExample.run(activity);
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // So is a list that the launcher's first screen offers in place of a dialog (the fuzz edition picker).
            RecyclerView list;
            // Tried only when no activity was started and exactly one screen sits above the
            // launcher. firstList finds a RecyclerView with at least one child, and tapping its
            // first child plays the user's choice.
            if (next == null && started.size() == 2 && (list = firstList(activity.getWindow().getDecorView())) != null) {
                list.getChildAt(0).performClick();
                settle();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // An intent without a component is not followed, and the loop goes on to the
            // back-press case.
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // a new task in place of the old one: the screens before it go
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!started.isEmpty()) {
                        // Each old screen is taken through pause, stop and destroy, top first.
                        started.pop().pause().stop().destroy();
                    }
                    intents.clear();
                }
                // The new screen is fully set up and becomes the top; continue begins the next
                // step with it.
                started.push(Robolectric.buildActivity(cls, next).setup());
                intents.push(next);
                continue;
            }
            // Only one screen is left and it started nothing, so there is nothing to go back to
            // and the run ends.
            if (started.size() < 2) {
                break;
            }
            // A screen started for a result that waits for the user: the user goes back, the caller gets the result.
            activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            // A screen that ignores back stays open, and the run ends there instead of pressing
            // back on it again.
            if (!activity.isFinishing()) {
                break;
            }
            // The finished screen is popped. intents.pop gives the intent that started it, which
            // receiveResult needs as the request.
            started.pop().pause().stop();
            Shadows.shadowOf(started.peek().get()).receiveResult(intents.pop(),
                    Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
            // Pausing then resuming gives the caller the onResume that a return from another
            // screen would give.
            started.peek().pause().resume();
        }
    }

    /** Lets the programs' background work (loads, images, delayed tasks) report: the main looper runs two seconds. */
    static void settle() throws InterruptedException {
        // Forty rounds of 50 ms. Each round advances the main looper by 50 ms of its clock and
        // then sleeps 50 ms of real time, so background threads can post their results.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void show(Activity activity, File png) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getName(), activity.getTitle(), png);
    }

    static void show(View root, String name, CharSequence title, File png) throws Exception {
        System.out.println("== screen: " + name + "  title: " + title);
        List<String> texts = new ArrayList<>();
        // Collects the texts of visible TextViews depth-first, in child order.
        texts(root, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // EXACTLY specs force the root to the full 1080 by 1920, so the picture does not depend on
        // the window size Robolectric gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    static RecyclerView firstList(View v) {
        // A RecyclerView with no children is skipped and the search goes on into its siblings. The
        // search is depth-first and returns the first match in child order.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView list = firstList(((ViewGroup) v).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public static void texts(View v, List<String> out) {
        // A view that is not VISIBLE ends the walk here, so texts inside a hidden or gone
        // container are left out too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
