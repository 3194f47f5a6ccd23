/*
 * A FrameLayout that forces itself square. It lets FrameLayout measure itself and its children,
 * then replaces the measured height with the measured width.
 */
package com.bralatia.puppyperfect.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

public class SquareLayout extends FrameLayout
{
	public SquareLayout(Context context)
	{
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super must run first so that getMeasuredWidth is valid. Children are still measured
		// against the original height spec, not the square.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = getMeasuredWidth();
		// A measured size of 300x500 becomes 300x300.
		setMeasuredDimension(width, width);
	}
}
