/*
 * Toggle button: each fired event flips the checked flag before the handler runs, and while the
 * button is checked the checked texture is drawn in place of every other state. The checked
 * texture also serves as the pressed one, and no disabled texture is set.
 */
package com.albeno.engine.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.albeno.engine.texture.Texture;

/**
 * CheckedButton class
 * <p>like menu item. add checked status</p>
 */
public class CheckedButton extends Button {
    private boolean mIsChecked = false;
    private Texture mBgChecked = null;

    public CheckedButton(int x, int y, Texture normal, Texture checked) {
        super(x, y, normal, checked);
        mBgChecked = checked;
    }

    public CheckedButton(Texture normal, Texture checked) {
        this(0, 0, normal, checked);
    }

    public final boolean isChecked() {
        return mIsChecked;
    }

    public final void check(boolean check) {
        mIsChecked = check;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isVisible()) {
            if (mIsChecked) {
                mBgChecked.draw(canvas, getX(), getY(), paint);
            }
            else {
                super.draw(canvas, paint);
            }
        }
    }

    @Override
    public void fireEvent() {
        // Flipped first, so a handler sees the new state; an unchecked button is already checked
        // when onAction runs.
        mIsChecked = !mIsChecked;
        super.fireEvent();
    }
}
