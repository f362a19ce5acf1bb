/*
 * Draws a custom keyboard by painting every key itself, using fonts, colours, backgrounds and
 * icons that callers supply as resource ids. The constructor loads the starting typeface from
 * shared preferences. The setters store new values and mostly trigger a redraw. onDraw then walks
 * the keyboard's keys, picking a background drawable and either a label paint or an icon bitmap
 * for each key, based on its first key code and pressed state. The setters that supply drawable
 * and icon ids must run before the first draw that reaches those keys.
 */
package com.jalbevo.keyboardforiphone.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * KeyboardView supplies key layout and touch handling, while onDraw here replaces its key
 * rendering entirely.
 */
public class MyKeyboardView extends KeyboardView {

    /**
     * One typeface is shared by all four paints built in onDraw, so changing it restyles every
     * label.
     */
    public Typeface typeface;
    public Context context;

    public String fontName;
    /**
     * Colours only the labels of keys with code 32, the space character code.
     */
    public int textSpaceColor;
    public int keyTextColor;
    /**
     * Used for labels on keys whose first code is -2 or 46.
     */
    public int specialTextColor;

    /**
     * Drawable fields hold resource ids and stay 0 until a setter fills them; onDraw looks up each
     * id with getDrawable on every frame.
     */
    public int deleteKeyDrawable;
    public int specialKeyDrawable;
    public int shiftKeyDrawable;
    public int enterKeyDrawable;
    public int keyPressedDrawable;
    public int keyDrawable;

    public int functionKeyDrawable;
    public int functionKeyPressedDrawable;

    /**
     * Icon ids are decoded to bitmaps on each draw, not cached.
     */
    public int deleteIconResource;
    public int doneIconResource;
    public int shiftIconResource;
    public int enterIconResource;
    /**
     * Recomputed at the start of every onDraw rather than fixed here.
     */
    public int smallTextSize;

    //resolucao da tela
    public float density = getContext().getResources().getDisplayMetrics().density;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The preference file is named after the package, so it matches whatever part of the app
        // saved selectedFont there.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        fontName = sharedPreferences.getString("selectedFont", "Roboto-Regular.ttf");
        // The stored name must exist under the assets fonts folder, because createFromAsset throws
        // when the asset cannot be found.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontName);

    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    public void setTextColors(int keyTextColor, int specialTextColor) {
        this.keyTextColor = keyTextColor;
        this.specialTextColor = specialTextColor;
        invalidate();
    }

    public void setSpecialKeyDrawables(int keyDrawable, int deleteKeyDrawable, int specialKeyDrawable,
                                       int shiftKeyDrawable, int functionKeyDrawable,
                                       int functionKeyPressedDrawable, int keyPressedDrawable, int enterKeyDrawable) {
        this.keyDrawable = keyDrawable;
        this.deleteKeyDrawable = deleteKeyDrawable;
        this.specialKeyDrawable = specialKeyDrawable;
        this.shiftKeyDrawable = shiftKeyDrawable;
        this.functionKeyDrawable = functionKeyDrawable;
        this.functionKeyPressedDrawable = functionKeyPressedDrawable;
        this.keyPressedDrawable = keyPressedDrawable;
        this.enterKeyDrawable = enterKeyDrawable;
        invalidate();
    }

    public void setKeyBackgrounds(int keyDrawable, int keyPressedDrawable) {
        this.keyDrawable = keyDrawable;
        this.keyPressedDrawable = keyPressedDrawable;
        invalidate();
    }

    public void setIconResources(int deleteIconResource, int doneIconResource, int shiftIconResource, int enterIconResource) {
        this.deleteIconResource = deleteIconResource;
        this.doneIconResource = doneIconResource;
        this.shiftIconResource = shiftIconResource;
        this.enterIconResource = enterIconResource;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawable;

        Paint iconPaint;

        Paint bigTextKeysPaint;
        Paint unChangeableKeyPaint;

        Paint changeTextSpace;


        // Converts 10 dp to pixels and rounds: density 1.5 gives 15.5, cast to 15; density 2.0
        // gives 20.5, cast to 20.
        smallTextSize = (int) (10 * density + 0.5F);

        iconPaint = new Paint();
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setTextSize(smallTextSize);
        iconPaint.setTypeface(typeface);
        iconPaint.setColor(keyTextColor);

        //paint das teclas normais
        bigTextKeysPaint = new Paint();
        bigTextKeysPaint.setTextAlign(Paint.Align.CENTER);
        // Same rounding at 19 dp: density 2.0 gives 38.5, cast to 38 pixels.
        bigTextKeysPaint.setTextSize((int) (19 * density + 0.5F));
        bigTextKeysPaint.setTypeface(typeface);
        bigTextKeysPaint.setColor(keyTextColor);

        //paint de teclas nao mudaveis
        unChangeableKeyPaint = new Paint();
        unChangeableKeyPaint.setTextAlign(Paint.Align.CENTER);
        unChangeableKeyPaint.setTextSize((int) (19 * density + 0.5F));
        unChangeableKeyPaint.setTypeface(typeface);
        unChangeableKeyPaint.setColor(specialTextColor);

        //paint da tecla de espaco
        changeTextSpace = new Paint();
        changeTextSpace.setTextAlign(Paint.Align.CENTER);
        // Only the space paint sets the anti-alias flag.
        changeTextSpace.setFlags(Paint.ANTI_ALIAS_FLAG);
        changeTextSpace.setTextSize((int) (19 * density + 0.5F));
        changeTextSpace.setTypeface(typeface);
        changeTextSpace.setColor(textSpaceColor);


        // Labels are painted first and icons second, so a key with both gets its icon drawn on top
        // of its label.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.label != null) {

                // Three first codes take the special path: 32 (space), -2 and 46. Every other
                // labelled key falls through to the normal background and paint.
                if (key.codes[0] == 32 || key.codes[0] == -2 || key.codes[0] == 46)
                // teclas especiais
                {
                    if (key.codes[0] == -2 || key.codes[0] == 46) {

                        // teclado numerico
                        drawable = getResources().getDrawable(specialKeyDrawable);
                        // Bounds are reset for every key because one drawable instance may be
                        // reused across keys.
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);

                        // letras do teclado numerico aka acentos
                        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 1.7f, unChangeableKeyPaint);

                    } else {

                        // Only the space key swaps its background on press. The -2 and 46 keys
                        // keep specialKeyDrawable whether pressed or not.
                        if (key.pressed) {
                            drawable = getResources().getDrawable(functionKeyPressedDrawable);

                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        } else {
                            drawable = getResources().getDrawable(functionKeyDrawable);

                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        }

                        //textospace
                        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 1.7f, changeTextSpace);
                    }

                } else {
                    // teclas normais
                    if (key.pressed) {

                        // Normal keys switch between the two ids set by setKeyBackgrounds or
                        // setSpecialKeyDrawables, whichever ran last.
                        drawable = getResources().getDrawable(keyPressedDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);

                    } else {

                        drawable = getResources().getDrawable(keyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    // letras do teclado
                    if (key.label.equals("q") ||
                            key.label.equals("w") ||
                            key.label.equals("e") ||
                            key.label.equals("r") ||
                            key.label.equals("t") ||
                            key.label.equals("y") ||
                            key.label.equals("u") ||
                            key.label.equals("i") ||
                            key.label.equals("o") ||
                            key.label.equals("p") ) {

                        // Both branches use the same paint, so every normal key label looks the
                        // same.
                        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 1.7f, bigTextKeysPaint);
                    } else {

                        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 1.7f, bigTextKeysPaint);
                    }


                }
            }

            // icones de teclado

            if (key.icon != null) {
                // Keys whose code matches none of the four icon branches get no background or icon
                // from this block.
                if (key.codes[0] == -111) {
                    // tecla shift

                    drawable = getResources().getDrawable(shiftKeyDrawable);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);

                    Bitmap b = BitmapFactory.decodeResource(getResources(), shiftIconResource);
                    // The left offset is width/3.4f: width 100 places the bitmap at x+29.4.
                    // height/3 uses integer division, so height 100 gives y+33.
                    canvas.drawBitmap(b, key.x + key.width / 3.4f, key.y + key.height / 3, iconPaint);
                } else if (key.codes[0] == -5) {
                    // tecla delete

                    drawable = getResources().getDrawable(deleteKeyDrawable);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);

                    Bitmap b = BitmapFactory.decodeResource(getResources(), deleteIconResource);
                    // Both offsets here are integer divisions: a 100 by 100 key draws at x+33,
                    // y+33.
                    canvas.drawBitmap(b, key.x + key.width / 3, key.y + key.height / 3, iconPaint);
                } else if (key.codes[0] == 10) {
                    // tecla entre
                    drawable = getResources().getDrawable(enterKeyDrawable);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);

                    Bitmap b = BitmapFactory.decodeResource(getResources(), enterIconResource);
                    canvas.drawBitmap(b, key.x + key.width / 2.6f, key.y + key.height / 3, iconPaint);
                } else if (key.codes[0] == -10) {
                    // tecla ok

                    drawable = getResources().getDrawable(specialKeyDrawable);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);

                    Bitmap b = BitmapFactory.decodeResource(getResources(), doneIconResource);
                    canvas.drawBitmap(b,  key.x + key.width / 3.6f, key.y + key.height / 3, iconPaint);
                }

            }
        }
    }

    /**
     * Returning true without calling super marks the long press as handled, so the base class
     * never opens its popup keyboard.
     */
    @Override
    public boolean onLongPress(Keyboard.Key key) {
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Stores the colour for the next draw but does not call invalidate, unlike the other setters.
     */
    public void setColorTextSpace(int textSpaceColor) {
        this.textSpaceColor = textSpaceColor;
    }
}
