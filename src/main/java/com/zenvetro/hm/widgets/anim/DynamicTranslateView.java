package com.zenvetro.hm.widgets.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenvetro.hm.activity.quickYY.QuickYYActivity;

import java.util.Random;

/**
 * A picture that drifts around its place at (x, y), one drift every `duration` ms, while
 * IsRunning is set. After each drift it asks the quick-booking screen to show its burst there.
 */
public class DynamicTranslateView extends View {

	/** Set by the screen before move() and cleared when the animation is to stop. */
	public static boolean IsRunning = false;

	private final Drawable drawable;
	private final int x, y, duration, range;
	private final Random random = new Random();
	private float dx, dy;
	private QuickYYActivity activity;
	private ValueAnimator animator;
	private boolean cancelling;

	public DynamicTranslateView(Context context, int drawableRes, int x, int y, int duration) {
		super(context);
		this.drawable = context.getResources().getDrawable(drawableRes);
		this.x = x;
		this.y = y;
		this.duration = duration;
		this.range = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public void setActivity(QuickYYActivity activity) {
		this.activity = activity;
	}

	/** Starts drifting; stops by itself once IsRunning is cleared. */
	public void move() {
		if (!IsRunning) {
			return;
		}
		final float fromX = dx, fromY = dy;
		final float toX = random.nextInt(2 * range + 1) - range, toY = random.nextInt(2 * range + 1) - range;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue();
				dx = fromX + (toX - fromX) * f;
				dy = fromY + (toY - fromY) * f;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				if (IsRunning && !cancelling && isAttachedToWindow()) {
					if (activity != null) {
						activity.showHuaAnimation((int) (y + dy), (int) (x + dx));
					}
					move();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			cancelling = true;
			animator.cancel();
			cancelling = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(x + range + drawable.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(y + range + drawable.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = (int) (x + dx), top = (int) (y + dy);
		drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
		drawable.draw(canvas);
	}
}
