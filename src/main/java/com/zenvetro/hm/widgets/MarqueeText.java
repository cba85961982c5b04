/*
 * Draws one line of text that scrolls from the right screen edge toward the left, driven by a
 * handler that moves it one pixel every 10 ms. setText stores the string, measures it and restarts
 * the cycle after a 2 s delay. Attaching to a window restarts it the same way, and detaching stops
 * it. When a pass finishes, the position resets, any Handler set through setHandler is sent
 * MSG_ID_NEXT_MARQUEE, and the next pass starts after another 2 s.
 */
package com.zenvetro.hm.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.misano.circle.V500.AppUtils;

/**
 * 跑马灯
 */
public class MarqueeText extends TextView {


    /**
     * The what code sent to the external handler at the end of each pass.
     */
    private final char MSG_ID_NEXT_MARQUEE = '\u0152';
    private String mText;
    boolean mStopMarquee;

    /**
     * Offset from the starting x; it goes from 0 down into negative values as the text moves left.
     */
    float mCoordinateX;
    /**
     * Screen width from AppUtils, used as the starting x and as part of the end-of-pass distance.
     */
    int with;
    float mTextWidth;
    private Paint mPaint_label;
    private Context context;

    public MarqueeText(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        with = AppUtils.getScreenWidth(context);
        this.context = context;
        mPaint_label = new Paint();
        mPaint_label.setAntiAlias(true);
        mPaint_label.setTextSize(AppUtils.dipToPx(context, 7.0F));
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        with = AppUtils.getScreenWidth(context);
        this.context = context;
        mPaint_label = new Paint();
        mPaint_label.setAntiAlias(true);
        mPaint_label.setTextSize(AppUtils.dipToPx(context, 7.0F));
    }

    @Override
    @SuppressLint("NewApi")
    protected void onAttachedToWindow() {

        mStopMarquee = false;
        // With no text there is nothing to scroll, so no tick is scheduled.
        if (mText == null || mText.isEmpty()) {
        } else {
            // Removing any pending tick first keeps a single loop running.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 2000);// 2秒后开始滚动
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 从窗口移除时停止滚动
        mStopMarquee = true;
        // 实时检查消息队列已经存在的消息
        if ((mHandler.hasMessages(0))) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getPaint();
        if (mText == null || mText.isEmpty()) {
        } else {
            String text = mText;
            // Drawn at x equal to the screen width plus the offset, so at offset 0 the text starts
            // at the right edge.
            canvas.drawText(text, mCoordinateX + with, AppUtils.scaleByScreenHeight(context, 28.0F), getPaint());// 在画布上锁定坐标,执行动画
        }
    }

    Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 一直循环当坐标是小于控件能容纳的最大边就群一直向左走,或者循环(坐标真实值:就一直小于0或者负数)
                    if (Math.abs(mCoordinateX) > mTextWidth + 5
                            + with) {
                        // 一轮滚动结束，通知外部的Handler
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_ID_NEXT_MARQUEE);
                        }
                        mCoordinateX = 0;
                        // 移动后重新缓存绘制信息
                        invalidate();// 记载该方法才去调用ondraw方法
                        // Rescheduling stops once onDetachedFromWindow sets mStopMarquee.
                        if (!mStopMarquee) {
                            sendEmptyMessageDelayed(0, 2000);// 使用容间隔时间为2秒以后再次发送消息
                        }
                    } else {
                        mCoordinateX -= 1;
                        // 移动后重新缓存绘制信息
                        invalidate();// 记载该方法才去调用ondraw方法
                        if (!mStopMarquee) {
                            sendEmptyMessageDelayed(0, 10);// 使用容间隔时间为10毫秒以后再次发送消息
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    public void setText(String content) {
        mText = content;
        // Measured with the view's own paint, which onDraw also uses, so the end-of-pass test
        // matches the drawn width.
        mTextWidth = getPaint().measureText(mText);// 计算文本的宽度
        // 实时检查消息队列已经存在的消息
        if ((mHandler.hasMessages(0))) {
            mHandler.removeMessages(0);
        }

        mHandler.sendEmptyMessageDelayed(0, 2000);

    }

}
