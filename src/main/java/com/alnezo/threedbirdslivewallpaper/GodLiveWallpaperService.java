/*
 * Runs a live wallpaper that paints a saved background image stretched to the screen and moves two
 * V-shaped formations of bird bitmaps down it. The service's onCreate records the display size and
 * default preferences. Each engine it creates then reads the background choice from the "livewall"
 * preferences, decodes and scales that image, loads eighteen bird bitmaps and lays out both
 * formations. The engine's handler runs drawFrame, which draws a frame, moves each bird down by
 * its own fixed step and reposts itself every 5 ms while running is true. Visibility and surface
 * callbacks start and stop that loop, and the bird positions and scaled background live on the
 * service, so all its engines share them.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class GodLiveWallpaperService extends WallpaperService {

    /**
     * Written once in onCreate and read when scaling the background, laying out birds and deciding
     * when a formation has passed the bottom edge.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so each new engine's constructor replaces it and every engine draws whichever
     * background was built last.
     */
    public static Bitmap scaledBackground;
    /**
     * Top-left pixel positions of the second formation. Like the first formation's below, they sit
     * on the service, so all engines read and write the same values. Only the Y values change per
     * frame, and X values are set by the layout methods alone.
     */
    int secondBird1X;
    int secondBird1Y;
    int secondBird2X;
    int secondBird2Y;
    int secondBird3X;
    int secondBird3Y;
    int bird1X;
    int bird1Y;
    int bird2X;
    int bird2Y;
    int bird3X;
    int bird3Y;
    int bird4X;
    int bird4Y;
    int bird5X;
    int bird5Y;
    int bird6X;
    int bird6Y;
    int bird7X;
    int bird7Y;
    int bird8X;
    int bird8Y;
    int bird9X;
    int bird9Y;
    int secondBird4X;
    int secondBird4Y;
    int secondBird5X;
    int secondBird5Y;
    int secondBird6X;
    int secondBird6Y;
    int secondBird7X;
    int secondBird7Y;
    int secondBird8X;
    int secondBird8Y;
    int secondBird9X;
    int secondBird9Y;
    /**
     * Used only for the birds-visible flag; the background choice comes from the separate
     * "livewall" file.
     */
    SharedPreferences preferences;
    /**
     * Full-size decode of the chosen background, kept alongside its screen-sized copy.
     */
    private Bitmap decodedBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Get screen size
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Layout follows the default display's full pixel size, not the size of the wallpaper
        // surface.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Owns one wallpaper surface. The constructor prepares bitmaps and layouts, drawFrame renders,
     * and the lifecycle callbacks decide whether drawFrame keeps rescheduling itself.
     */
    class LiveWallpaperEngine extends Engine {

        /**
         * Runs one frame; drawFrame posts it again, which forms the animation loop.
         */
        private final Runnable drawRunnable = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the engine, so
         * every frame runs on that thread.
         */
        private final Handler handler = new Handler();
        /**
         * Becomes true the first time bird5 passes just below mid-screen and is never cleared, so
         * the second formation keeps drawing and moving from then on.
         */
        private boolean secondBirdsShown = false;
        /**
         * Gate for reposting: cleared when the surface is destroyed or hidden, and set again when
         * it becomes visible.
         */
        private boolean running = true;

        // Bird images
        private Bitmap bird1;
        private Bitmap bird2;
        private Bitmap bird3;
        private Bitmap bird4;
        private Bitmap bird5;
        private Bitmap bird6;
        private Bitmap bird7;
        private Bitmap bird8;
        private Bitmap bird9;
        private Bitmap secondBird1;
        private Bitmap secondBird2;
        private Bitmap secondBird3;
        private Bitmap secondBird4;
        private Bitmap secondBird5;
        private Bitmap secondBird6;
        private Bitmap secondBird7;
        private Bitmap secondBird8;
        private Bitmap secondBird9;

        LiveWallpaperEngine() {

            // Get Saved Background: Setting commits the latest choice's marker into "livewall".
            // Choice 1 stores "Krishna" as "1", and choice 3 stores it as true.
            SharedPreferences savedChoice = getSharedPreferences("livewall", Context.MODE_PRIVATE);
            // Read as a raw Object because the key can hold a String or a Boolean, and a typed
            // getter would throw ClassCastException on the other type.
            Object krishnaMarker = savedChoice.getAll().get("Krishna");
            int backgroundId = R.drawable.livebird1;

            // A "1" marker keeps livebird1. Otherwise the first key found in this order wins, so a
            // true "Krishna" picks livebird3 unless "Sarswati" is also present. With no known key
            // the default livebird1 stays.
            if (!"1".equals(krishnaMarker)) {
                if (savedChoice.contains("Sarswati")) {
                    backgroundId = R.drawable.livebird2;
                } else if (savedChoice.contains("Krishna")) {
                    backgroundId = R.drawable.livebird3;
                } else if (savedChoice.contains("Jesus")) {
                    backgroundId = R.drawable.livebird4;
                } else if (savedChoice.contains("Ganesha")) {
                    backgroundId = R.drawable.livebird5;
                } else if (savedChoice.contains("Load_Shiva")) {
                    backgroundId = R.drawable.livebird6;
                } else if (savedChoice.contains("Devi_Ambe")) {
                    backgroundId = R.drawable.livebird7;
                } else if (savedChoice.contains("Hanuman")) {
                    backgroundId = R.drawable.livebird8;
                } else if (savedChoice.contains("Swaminarayan")) {
                    backgroundId = R.drawable.livebird9;
                } else if (savedChoice.contains("Khodiyarma")) {
                    backgroundId = R.drawable.livebird10;
                } else if (savedChoice.contains("Geliambe")) {
                    backgroundId = R.drawable.livebird11;
                } else if (savedChoice.contains("Ram_Sita")) {
                    backgroundId = R.drawable.livebird12;
                } else if (savedChoice.contains("SaiBaba")) {
                    backgroundId = R.drawable.livebird13;
                }
            }

            // Define and resize background
            decodedBackground = BitmapFactory.decodeResource(getResources(), backgroundId);
            // Stretched to exactly the display size, ignoring aspect ratio and without filtering,
            // so drawing it at 0,0 covers the display area.
            scaledBackground = Bitmap.createScaledBitmap(decodedBackground, screenWidth, screenHeight, false);


            // Load bird bitmaps
            bird1 = BitmapFactory.decodeResource(getResources(),R.drawable.birds1);
            bird2 = BitmapFactory.decodeResource(getResources(),R.drawable.birds2);
            bird3 = BitmapFactory.decodeResource(getResources(),R.drawable.birds3);
            bird4 = BitmapFactory.decodeResource(getResources(),R.drawable.birds4);
            bird5 = BitmapFactory.decodeResource(getResources(),R.drawable.birds5);
            bird6 = BitmapFactory.decodeResource(getResources(),R.drawable.birds6);
            bird7 = BitmapFactory.decodeResource(getResources(),R.drawable.birds7);
            bird8 = BitmapFactory.decodeResource(getResources(),R.drawable.birds8);
            bird9 = BitmapFactory.decodeResource(getResources(),R.drawable.birds9);

            // The second formation reuses drawables, with birds4, birds8 and birds10 each
            // appearing twice, and decodes each one into its own bitmap.
            secondBird1 = BitmapFactory.decodeResource(getResources(),R.drawable.birds9);
            secondBird2 = BitmapFactory.decodeResource(getResources(),R.drawable.birds10);
            secondBird3 = BitmapFactory.decodeResource(getResources(),R.drawable.birds8);
            secondBird4 = BitmapFactory.decodeResource(getResources(),R.drawable.birds12);
            secondBird5 = BitmapFactory.decodeResource(getResources(),R.drawable.birds5);
            secondBird6 = BitmapFactory.decodeResource(getResources(),R.drawable.birds4);
            secondBird7 = BitmapFactory.decodeResource(getResources(),R.drawable.birds10);
            secondBird8 = BitmapFactory.decodeResource(getResources(),R.drawable.birds4);
            secondBird9 = BitmapFactory.decodeResource(getResources(),R.drawable.birds8);

            // Bitmaps must be loaded first because layoutSecondBirds reads secondBird1's width.
            layoutBirds();
            layoutSecondBirds();

            // Get boolean for birds
            Setting.birdsEnabled = preferences.getBoolean("flowerShow", true);
        }

        /** Create initial x- and y-values for birds*/
        private void layoutBirds(){



            // Birds sit a tenth of the width apart. For example, a width of 1080 gives a spacing
            // of 108, so bird1X is 83, bird2X is 191 and bird9X is 947.
            int left1 = screenWidth / 10;
            bird1X = left1 - 25;
            bird2X =  bird1X+ left1;
            bird3X =  bird2X + left1;
            bird4X =  bird3X + left1;
            bird5X =  bird4X + left1;
            bird6X =  bird5X + left1;
            bird7X =  bird6X + left1;
            bird8X =  bird7X + left1;
            bird9X =  bird8X + left1;

            // Builds a V with bird5 lowest. At a height of 1920, top1 is 240, so birds 4 to 1 rise
            // 48 px each (192, 144, 96, 48) and birds 6 to 9 rise 24 px each (216, 192, 168, 144).
            int top1 = screenHeight / 8;
            bird5Y = top1;
            bird4Y =  bird5Y- top1 / 5;
            bird3Y = bird4Y - top1 / 5;
            bird2Y = bird3Y - top1 / 5;
            bird1Y = bird2Y - top1 / 5;
            bird6Y = bird5Y - top1 / 10;
            bird7Y = bird6Y - top1 / 10;
            bird8Y = bird7Y - top1 / 10;
            bird9Y = bird8Y - top1 / 10;
        }

        private void layoutSecondBirds(){
            int left = screenWidth / 10;

            // Centres the first bitmap on the tenth-of-width line instead of using a fixed 25 px
            // offset. A width of 1080 and a 60 px wide bitmap give 78.
            secondBird1X = left  - secondBird1.getWidth() / 2;
            secondBird2X =  secondBird1X + left;
            secondBird3X =  secondBird2X + left;
            secondBird4X =  secondBird3X + left;
            secondBird5X =  secondBird4X + left;
            secondBird6X =  secondBird5X + left;
            secondBird7X =  secondBird6X + left;
            secondBird8X =  secondBird7X + left;
            secondBird9X =  secondBird8X + left;

            // Same heights as the first formation, so both formations start level.
            int top = screenHeight / 8;
            secondBird5Y = top;
            secondBird4Y = secondBird5Y - top / 5;
            secondBird3Y = secondBird4Y - top / 5;
            secondBird2Y = secondBird3Y - top / 5;
            secondBird1Y = secondBird2Y - top / 5;
            secondBird6Y = secondBird5Y - top / 10;
            secondBird7Y = secondBird6Y - top / 10;
            secondBird8Y = secondBird7Y - top / 10;
            secondBird9Y = secondBird8Y - top / 10;
        }

        /** Draws all bitmaps and recalculates their position to create the motion */
        void drawFrame() {

            final SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas returns null when the surface cannot be locked. Nothing is drawn
                // then, but the loop below is still rescheduled.
                Canvas canvas = holder.lockCanvas();

                if (canvas != null) {
                    // Since the background is display-sized and drawn at 0,0, the blue fill shows
                    // only where the background does not cover the canvas.
                    canvas.drawColor(Color.BLUE);

                    // draw background
                    canvas.drawBitmap(scaledBackground, 0, 0, null);

                    // draw birds
                    if (bird5Y > screenHeight) {
                        // Only bird5 is tested, and the whole formation resets together. On a 1920
                        // px screen bird5 leaves after 841 frames, when bird6, moving 1 px per
                        // frame from 216, is only at 1057.
                        layoutBirds();
                    }

                    // The second formation resets on its own bird5 in the same way, independently
                    // of the first.
                    if (secondBird5Y > screenHeight) {
                        layoutSecondBirds();
                    }

                    // At a height of 1920 the threshold is 995, which bird5, moving 2 px per frame
                    // from 240, first exceeds after 378 frames at 996.
                    if (bird5Y > screenHeight / 2 + 35) {
                        secondBirdsShown = true;
                    }

                    // When this flag is off, birds neither draw nor move, so positions freeze and,
                    // with bird5Y fixed, the second formation cannot newly become shown.
                    if (Setting.birdsEnabled) {

                        canvas.drawBitmap(bird1, bird1X, bird1Y, null);
                        canvas.drawBitmap(bird2, bird2X, bird2Y, null);
                        canvas.drawBitmap(bird3, bird3X, bird3Y, null);
                        canvas.drawBitmap(bird4, bird4X, bird4Y, null);
                        canvas.drawBitmap(bird5, bird5X, bird5Y, null);
                        canvas.drawBitmap(bird6, bird6X, bird6Y, null);
                        canvas.drawBitmap(bird7, bird7X, bird7Y, null);
                        canvas.drawBitmap(bird8, bird8X, bird8Y, null);
                        canvas.drawBitmap(bird9, bird9X, bird9Y, null);

                        // Birds move after drawing, so a frame shows the positions from the
                        // previous step. Steps of 1 to 4 px per frame stretch the V out as it
                        // falls.
                        bird1Y = bird1Y + 4;
                        bird2Y = bird2Y + 2;
                        bird3Y = bird3Y + 3;
                        bird4Y = bird4Y + 4;
                        bird5Y = bird5Y + 2;
                        bird6Y = bird6Y + 1;
                        bird7Y = bird7Y + 3;
                        bird8Y = bird8Y + 4;
                        bird9Y = bird9Y + 2;

                        if (secondBirdsShown) {
                            canvas.drawBitmap(secondBird1, secondBird1X, secondBird1Y, null);
                            canvas.drawBitmap(secondBird2, secondBird2X, secondBird2Y, null);
                            canvas.drawBitmap(secondBird3, secondBird3X, secondBird3Y, null);
                            canvas.drawBitmap(secondBird4, secondBird4X, secondBird4Y, null);
                            canvas.drawBitmap(secondBird5, secondBird5X, secondBird5Y, null);
                            canvas.drawBitmap(secondBird6, secondBird6X, secondBird6Y, null);
                            canvas.drawBitmap(secondBird7, secondBird7X, secondBird7Y, null);
                            canvas.drawBitmap(secondBird8, secondBird8X, secondBird8Y, null);
                            canvas.drawBitmap(secondBird9, secondBird9X, secondBird9Y, null);

                            // These steps differ from the first formation's, so the two formations
                            // spread apart differently.
                            secondBird1Y = secondBird1Y + 3;
                            secondBird2Y = secondBird2Y + 4;
                            secondBird3Y = secondBird3Y + 2;
                            secondBird4Y = secondBird4Y + 3;
                            secondBird5Y = secondBird5Y + 2;
                            secondBird6Y = secondBird6Y + 1;
                            secondBird7Y = secondBird7Y + 4;
                            secondBird8Y = secondBird8Y + 3;
                            secondBird9Y = secondBird9Y + 2;
                        }
                    }
                }
                // Posting only when a canvas was locked keeps lock and unlock paired.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }

                // stop handler and redraw stuff
                handler.removeCallbacks(drawRunnable);
                // The pending run was removed first, so calls from onOffsetsChanged or
                // onVisibilityChanged do not start a second parallel loop. The next frame then
                // follows in about 5 ms.
                if (running) {
                    handler.postDelayed(drawRunnable, 5);
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Offsets are ignored. A scroll just draws a frame at once, which also restarts the
            // loop while running is true.
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing running stops any later drawFrame call, such as one from an offset change,
            // from restarting the loop on a destroyed surface.
            this.running = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // running is set before posting so the first frame reposts itself. Hiding removes the
            // pending frame, and the cleared flag stops further reposts.
            this.running = visible;
            if (visible) {
                handler.post(drawRunnable);

            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

    }

}
