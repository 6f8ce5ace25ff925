package com.ralnedor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        PROGRAMS.put("fuzz", new String[]{"com.ralnedor.android.RalneDorApplication", "com.ralnedor.android.base.LaunchActivity"});
        PROGRAMS.put("robo", new String[]{"com.ralnedor.android.HuffPostApplication", "com.ralnedor.android.section2.SectionActivity"});
        PROGRAMS.put("feedapp", new String[]{"com.ralnedor.android.PhoneAppHuffPost", "com.ralnedor.android.VerticalActivity"});
        PROGRAMS.put("rn", new String[]{"com.ralnedor.android.MainApplication", "com.ralnedor.android.MainActivity"});
    }
    static final int STEPS = 6;
    static final int WIDTH = 1080, HEIGHT = 1920;

    static String program() {
        return System.getProperty("program", "fuzz");
    }

    static List<String> missing(String[] classes) {
        List<String> missing = new ArrayList<>();
        for (String c : classes) {
            try {
                Class.forName(c, false, Start.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(c);
            }
        }
        return missing;
    }

    /** Gives the chosen program's Application class to Robolectric, when it is in the build. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(withProgramConfig(testClass));
        }

        /**
         * Robolectric 4.18 reads its global config (DeprecatedTestRunnerDefaultConfigProvider, set to the defaults)
         * while the runner is constructed, and never calls buildGlobalConfig: set it before.
         */
        static Class<?> withProgramConfig(Class<?> testClass) {
            String[] p = PROGRAMS.get(program());
            if (p == null || !missing(p).isEmpty()) {
                return testClass;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Application> app = (Class<? extends Application>) Class.forName(p[0]);
                java.lang.reflect.Field global = Class.forName(RobolectricTestRunner.class.getName()
                        + "$DeprecatedTestRunnerDefaultConfigProvider").getDeclaredField("globalConfig");
                global.setAccessible(true);
                global.set(null, Config.Builder.defaults().setApplication(app).build());
                return testClass;
            } catch (ReflectiveOperationException e) {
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
        if (p == null) {
            fail("unknown program '" + name + "': choose one of " + PROGRAMS.keySet());
        }
        List<String> missing = missing(p);
        if (!missing.isEmpty()) {
            fail("program '" + name + "' is not in the build yet; missing: " + String.join(", ", missing));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(p[1]);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        java.util.Deque<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayDeque<>();
        java.util.Deque<Intent> intents = new java.util.ArrayDeque<>();
        started.push(Robolectric.buildActivity(launcher, intent).setup());
        for (int step = 1; !started.isEmpty() && step <= STEPS; step++) {
            Activity activity = started.peek().get();
            settle();
            show(activity, new File(dir, name + "-" + step + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                started.push(Robolectric.buildActivity(cls, next).setup());
                intents.push(next);
                continue;
            }
            if (started.size() < 2) {
                break;
            }
            // A screen started for a result and waiting for the user: the user goes back, the caller gets the result.
            activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            if (!activity.isFinishing()) {
                break;
            }
            started.pop().pause().stop();
            Shadows.shadowOf(started.peek().get()).receiveResult(intents.pop(),
                    Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
            started.peek().pause().resume();
        }
    }

    /** Lets the screen's background work (its loads from the content server) reach the main thread. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName() + "  title: " + activity.getTitle());
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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
