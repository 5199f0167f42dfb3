package net.galtevel.kitegameengine2d.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galtevel.kitegameengine2d.example.ExampleActivity;
import net.galtevel.kitegameengine2d.objects.Player;

/**
 * Runs a game as a game joins the engine: a GameView subclass in the example's Activity, its scene
 * built in onGameStart() by the test, started by surfaceChanged() as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected Activity activity;
    protected SceneView game;

    public static class SceneView extends GameView {
        final Consumer<SceneView> scene;
        public int starts;
        /** What the surface's lockCanvas() gives; Robolectric's own holder gives null. */
        public volatile Canvas canvas;
        /** Canvases locked and not posted back yet, and whether null was posted: a real surface refuses it. */
        public final AtomicInteger locked = new AtomicInteger();
        public volatile boolean postedNull;

        public SceneView(Context context, Consumer<SceneView> scene) {
            super(context, null);
            this.scene = scene;
        }

        @Override
        protected void onGameStart() {
            starts++;
            scene.accept(this);
        }

        @Override
        public SurfaceHolder getHolder() {
            SurfaceHolder holder = super.getHolder();
            return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("lockCanvas")) {
                            Canvas given = canvas;
                            if (given != null)
                                locked.incrementAndGet();
                            return given;
                        }
                        if (method.getName().equals("unlockCanvasAndPost")) {
                            if (args[0] == null)
                                postedNull = true;
                            else
                                locked.decrementAndGet();
                        }
                        return method.invoke(holder, args);
                    });
        }

        @Override
        public void setPlayer(Player player) {
            super.setPlayer(player);
        }
    }

    /** A canvas that records each bitmap drawn and where. */
    public static class RecordingCanvas extends Canvas {
        public final List<Object[]> drawn = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(new Object[] {bitmap, left, top});
        }

        @Override
        public void drawColor(int color) {
            drawn.clear();
        }
    }

    protected SceneView newGame(Consumer<SceneView> scene) {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        game = new SceneView(activity, scene);
        activity.setContentView(game);
        idle(0);
        return game;
    }

    protected SceneView start(Consumer<SceneView> scene) {
        newGame(scene);
        surfaceChanged();
        return game;
    }

    protected void surfaceChanged() {
        game.surfaceChanged(game.getHolder(), PixelFormat.RGBA_8888, game.getWidth(), game.getHeight());
    }

    @After
    public void stopGame() {
        if (game != null && game.starts > 0)
            game.finish();
        idle(50);
    }

    /** Lets the game threads run for the given time while the main looper runs what they post. */
    protected static void idle(int millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {}
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The Activity's content view, where the GameView and its child views are added. */
    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    protected List<?> childViews() throws Exception {
        Field field = GameView.class.getDeclaredField("childViewList");
        field.setAccessible(true);
        return (List<?>) field.get(game);
    }
}
