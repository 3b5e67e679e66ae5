/*
 * Draws a live wallpaper: a colour gradient turning around an outline of the screen edge, with an
 * optional notch cutout, centred name text and a background image, and solid black outside the
 * outline. Settings come from a shared preferences file. A change listener rebuilds the outline,
 * reloads the image or reapplies the name font when the keys it watches change, while draw() reads
 * the other values on each frame. draw() reposts itself on the engine's Handler, so frames keep
 * coming until visibility is lost or the engine is destroyed. nanoTime stamps for showing and
 * unlocking drive a grow-in animation and blend thickness, image brightness and saturation between
 * locked and unlocked values.
 */
package com.brabevel.borderlightlwp.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.brabevel.borderlightlwp.settings.ImageProvider;

public class LightWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LightWallpaperEngine();
    }

    private class LightWallpaperEngine extends Engine {
        private SurfaceHolder holder;
        private boolean visible;

        private Runnable drawWallpaper = new Runnable() {
            public void run() {
                draw();
            }
        };

        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine, so
         * each draw() runs on that thread.
         */
        private Handler handler = new Handler();

        /**
         * These are nanoTime stamps. showTime is reset each time the wallpaper becomes visible,
         * and unlockTime is set on a locked-to-unlocked change.
         */
        private long showTime = 0, unlockTime = 0;
        private boolean locked, unlockedInstantly;

        /**
         * These always hold portrait dimensions. In landscape they are swapped, and draw() rotates
         * the canvas to match.
         */
        private int surfaceWidth, surfaceHeight;
        private boolean rotated;

        private Paint borderPaint, imagePaint,namepaint,blackFillPaint;
        private Path path, invPath;
        private SweepGradient grad;

        public SharedPreferences prefs;
        private SharedPreferences.OnSharedPreferenceChangeListener listener;

        private Bitmap backgroundImage;

        private ColorMatrix colorMatrix;
        private ColorMatrix darken;
        private ColorMatrixColorFilter colorFilter;

        private String nameStr;
        private int size, font;
        private  int name_color;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // A 2400x1080 landscape surface gives surfaceWidth 1080 and surfaceHeight 2400, so the
            // path is still built as a tall portrait shape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                surfaceWidth = height;
                surfaceHeight = width;
                rotated = true;
            } else {
                surfaceWidth = width;
                surfaceHeight = height;
                rotated = false;
            }

            blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            namepaint = new Paint();


            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);

            // darken starts as the identity, so this first filter leaves the image unchanged;
            // draw() replaces the filter on each frame.
            colorMatrix = new ColorMatrix();
            darken = new ColorMatrix();
            colorMatrix.postConcat(darken);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorFilter);

            // With null positions the four colours are spaced evenly, and since the first and last
            // are both blue, the sweep has no visible seam.
            grad = new SweepGradient(surfaceWidth / 2, surfaceHeight / 2, new int[] { Color.BLUE, Color.RED, Color.GREEN, Color.BLUE }, null);
            borderPaint.setShader(grad);

            prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);

            // The preferences keep registered listeners only weakly, so the listener is held in a
            // field to stay alive.
            listener = new OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // These keys all change the outline geometry, so the path and its inverse are
                    // rebuilt.
                    if (key.equals("enablenotch") || key.equals("radiustop") || key.equals("radiusbottom") ||
                            key.equals("notchwidth") || key.equals("notchheight") || key.equals("notchradiustop") || key.equals("notchradiusbottom") || key.equals("notchfullnessbottom")) {
                        synchronized (this) {
                            makePath();
                        }
                    } else if (key.equals("hasnewimage")) {
                        // Clearing the flag fires this callback again with the same key, but the
                        // value is now false, so the reload happens once.
                        if (prefs.getBoolean("hasnewimage", false)) {
                            prefs.edit().putBoolean("hasnewimage", false).apply();
                            updateBackgroundImage();
                        }
                    } else if (key.equals("enablename")){
                        makename();
                    }
                }
            };

            namepaint.setTextAlign(Align.CENTER);
            namepaint.setShader(grad);
            namepaint.setColor(Color.WHITE);


            prefs.registerOnSharedPreferenceChangeListener(listener);

            // The initial path, image and name are built only after the paints and preferences
            // exist, because all three read them.
            makePath();
            updateBackgroundImage();
            makename();
        }

        /**
         * Only the typeface depends on fonttype; every branch sets the same size. Any value
         * outside 1 to 11 uses the same face as 12. With namesize 80 at density 2.75, the text
         * size is (int)(48 × 2.75) = 132 px.
         */
        public void makename() {

            size = prefs.getInt("namesize", 80);
            nameStr = prefs.getString("name", "Edge");
            font = prefs.getInt("fonttype", 1);


            if(font == 1) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "A HandMade Font.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 2){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "A Sweet Melody My Lady.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 3){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "abaddon.TTF"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 4){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "adam_gorry_inline.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 5){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "adam_gorry_lights.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 6){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Adore You.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 7){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Adventure Hollow.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 8){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "AfterWork.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 9){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Akodia.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 10){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "SAMARN_.TTF"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else if(font == 11){
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "OldLondon.ttf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            } else if(font == 12) {
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Sketch 3D.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }else{
                namepaint.setTypeface(Typeface.createFromAsset(getAssets(), "Sketch 3D.otf"));
                namepaint.setTextSize(namesize((float) (size * 0.6)));
            }


        }

        /**
         * The outline starts at the top right and runs counter-clockwise through top, left, bottom
         * and right. Every edge lies 1 px outside the surface, so with zero radii it ends at
         * (surfaceWidth+1, -1) and at (-1, surfaceHeight+1).
         */
        public void makePath() {
            float radiusTop = prefs.getInt("radiustop", 0);
            float radiusBottom = prefs.getInt("radiusbottom", 0);

            float notchHeight = prefs.getInt("notchheight", 0);
            float notchWidth = prefs.getInt("notchwidth", 0) * 2;
            float notchRadiusTop = prefs.getInt("notchradiustop", 0);
            float notchRadiusBottom = prefs.getInt("notchradiusbottom", 0);
            // For a bottom radius of 40 and fullness 50 this gives 20. Fullness 0 puts the
            // corner's control point at (-40, 0) from its start, and fullness 100 puts it at (0,
            // 40).
            float notchRadiusBottomCircle = (1 - (float) prefs.getInt("notchfullnessbottom", 0) / 100) * notchRadiusBottom;

            // This is the straight top length between the two top corners; both subtract
            // radiusTop. For example, width 1080 with radius 50 gives 982, and a 200 px notch
            // leaves w_half 391 on each side.
            float w = surfaceWidth + 2 - (radiusTop + radiusTop);
            float w_half = (w - notchWidth) / 2;
            float h = surfaceHeight + 2 - (radiusTop + radiusBottom);

            path = new Path();
            path.moveTo(surfaceWidth + 1, -1 + radiusTop);
            path.rQuadTo(0, -radiusTop, -radiusTop, -radiusTop);
            // The notch is drawn only in portrait, and only when it is enabled.
            if (rotated || !prefs.getBoolean("enablenotch", false)) {
                path.rLineTo(-w, 0);
            } else {
                // The notch's horizontal steps add up to -w and its vertical steps to zero, so it
                // ends where the straight edge would. Its opening is notchWidth + 2·notchRadiusTop
                // wide, and its flat bottom is notchWidth − 2·notchRadiusBottom.
                path.rLineTo(-w_half + notchRadiusTop, 0);
                path.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop, notchRadiusTop);
                path.rLineTo(0, notchHeight - notchRadiusTop - notchRadiusBottom);
                path.rQuadTo(-notchRadiusBottomCircle, notchRadiusBottom - notchRadiusBottomCircle, -notchRadiusBottom, notchRadiusBottom);
                path.rLineTo(-notchWidth + notchRadiusBottom + notchRadiusBottom, 0);
                path.rQuadTo(-notchRadiusBottom + notchRadiusBottomCircle, -notchRadiusBottomCircle, -notchRadiusBottom, -notchRadiusBottom);
                path.rLineTo(0, -notchHeight + notchRadiusTop + notchRadiusBottom);
                path.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                path.rLineTo(-w_half + notchRadiusTop, 0);
            }
            path.rQuadTo(-radiusTop, 0, -radiusTop, radiusTop);
            path.rLineTo(0, h);
            path.rQuadTo(0, radiusBottom, radiusBottom, radiusBottom);
            path.rLineTo(surfaceWidth + 2 - (radiusBottom + radiusBottom), 0);
            path.rQuadTo(radiusBottom, 0, radiusBottom, -radiusBottom);
            path.rLineTo(0, -h);
            path.close();

            // INVERSE_EVEN_ODD fills everything outside the outline. Drawn black last, it hides
            // the outer half of the stroke, so the notch area stays solid.
            invPath = new Path(path);
            invPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        public void draw() {
            if (!visible) return;

            updateLockState();
            Canvas c = null;
            // lockHardwareCanvas needs API 23; older versions use a software canvas.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                c = holder.getSurface().lockHardwareCanvas();
            } else {
                c = holder.getSurface().lockCanvas(null);
            }
            // Maps portrait (x, y) to (y, surfaceWidth − x), so the portrait drawing fills the
            // landscape screen.
            if (rotated) {
                Matrix m = new Matrix();
                m.preRotate(-90);
                m.postTranslate(0, surfaceWidth);
                c.setMatrix(m);
            }

            // Milliseconds since the 300 ms delay after becoming visible, so the value is negative
            // at first. Clamped to 0..1000, it feeds the overshoot grow-in: 0 until 300 ms, then a
            // brief swell past 1, settling at 1.
            int ti = (int) ((System.nanoTime() - (showTime + 300000000)) / 1000000);
            float thickness = lerp(prefs.getInt("bordersizelockscreen", 20), prefs.getInt("bordersize", 20), unlockProgress());
            thickness *= new OvershootInterpolator().getInterpolation(Math.max(Math.min(ti, 1000), 0) / 1000f);

            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (backgroundImage != null && prefs.getBoolean("enableimage", false)) {
                float backgroundOpacity = lerp(
                        prefs.getInt("imagevisibilitylocked", 50) / 100f,
                        prefs.getInt("imagevisibilityunlocked", 50) / 100f,
                        unlockProgress());
                // setSaturation overwrites the whole matrix, so concatenating the scale each frame
                // does not build up. An opacity of 0.5 halves red, green and blue and keeps alpha.
                colorMatrix.setSaturation(lerp(1 - prefs.getInt("imagedesaturationlocked", 50) / 100f, 1 - prefs.getInt("imagedesaturationunlocked", 50) / 100f, unlockProgress()));
                darken.setScale(backgroundOpacity, backgroundOpacity, backgroundOpacity, 1);
                colorMatrix.postConcat(new ColorMatrix(darken));
                imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                c.drawBitmap(backgroundImage, (surfaceWidth - backgroundImage.getWidth()) / 2, (surfaceHeight - backgroundImage.getHeight()) / 2, imagePaint);
            }

            // Degrees of gradient rotation: ti / (21 − cyclespeed)^1.3. A speed of 10 divides by
            // about 22.6, roughly 44° per second; a speed of 20 turns 1000° per second.
            double t = (double) ti / Math.pow(21 - prefs.getInt("cyclespeed", 10), 1.3);

            Matrix m = new Matrix();
            m.preRotate((float) t, surfaceWidth / 2, surfaceHeight / 2);
            grad.setLocalMatrix(m);

            borderPaint.setStrokeWidth(thickness);
            // The centre in the portrait geometry, which the rotated canvas maps back on screen.
            int x = surfaceWidth / 2;
            // ascent is negative, so subtracting half of descent + ascent centres the first line
            // vertically on the screen middle.
            int y = (int) (surfaceHeight / 2 - ((namepaint.descent() + namepaint.ascent()) / 2));


            // The stroke is skipped while the grow-in is still at zero.
            if (thickness > 0.001F) {
                c.drawPath(path, borderPaint);
            }

            // The name text and font are reread from preferences on each frame, so edits show up
            // even without the enablename key changing.
            makename();

            namepaint.setStrokeWidth(thickness);


            if(prefs.getBoolean("enablename", false)) {
                c.translate(0,0);

                // Each line below the first moves down by one line height, −ascent + descent.
                for (String strs : nameStr.split("\n")) {
                    c.drawText(strs, x, y, namepaint);
                    y += -namepaint.ascent() + namepaint.descent();
                }
            }
            c.drawPath(invPath, blackFillPaint);
            holder.getSurface().unlockCanvasAndPost(c);

            // Reposting at once keeps the loop running. It ends when visibility drops, through
            // removeCallbacks or the early return at the top.
            handler.post(drawWallpaper);
        }

        public void updateBackgroundImage() {
            // draw() skips the image whenever this leaves backgroundImage null.
            backgroundImage = new ImageProvider().getImage(getApplicationContext());
        }

        /**
         * Converts density-independent units to pixels and truncates toward zero.
         */
        public int namesize(float value){
            Resources r = getResources();
            return (int) (r.getDisplayMetrics().density * value);
        }

        private float lerp(float a, float b, float t) {
            return a + t * (b - a);
        }

        /**
         * Goes from 0 when locked to 1 when fully unlocked. An unlock within 200 ms of showing
         * ramps over 120 ms, and any other over 500 ms; for example, 250 ms after a slow unlock it
         * returns 0.5.
         */
        private float unlockProgress() {
            if (locked) return 0;
            if (unlockedInstantly) return 1;
            if (unlockTime - showTime < 200000000) {
                return Math.min(1, (float) ((System.nanoTime() - unlockTime) / 1000000) / 120);
            }
            return Math.min(1, (float) ((System.nanoTime() - unlockTime) / 1000000) / 500);
        }

        /**
         * unlockTime is stamped only on the change from locked to unlocked, so the ramp starts
         * once for each unlock.
         */
        private void updateLockState() {
            if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                locked = true;
            } else {
                if (locked) {
                    unlockTime = System.nanoTime();
                    locked = false;
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Resetting showTime restarts both the grow-in and the rotation angle.
                showTime = System.nanoTime();
                updateLockState();

                unlockedInstantly = true; // unlock instantly

                if (unlockedInstantly) {
                    unlockTime = 0;
                }

                handler.post(drawWallpaper);
            } else {
                // Removing the pending frame stops the loop while the wallpaper is hidden.
                handler.removeCallbacks(drawWallpaper);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawWallpaper);
        }
    }

}
