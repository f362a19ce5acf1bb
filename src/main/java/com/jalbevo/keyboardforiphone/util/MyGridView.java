package com.jalbevo.keyboardforiphone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecCustom;
        // getLayoutParams() must be non-null, so the view needs layout params before it is
        // measured.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            // provide a special measure spec so the grid can grow to the full height of its content
            heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

            // call super on parent class
            super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
