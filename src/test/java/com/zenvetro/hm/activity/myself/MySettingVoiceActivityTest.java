/*
 * Builds the sound settings screen, finds its slip switch and toggles it with a synthetic touch
 * down and up. It then checks that the chat library's speaker option flipped from the value it had
 * before the screen was built.
 */
package com.zenvetro.hm.activity.myself;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.zenvetro.hm.widgets.CSlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sound setting switches voice playback between speaker and earpiece. */
@RunWith(RobolectricTestRunner.class)
public class MySettingVoiceActivityTest {

    /**
     * Searches the view tree depth first and returns the first CSlipButton, or null if there is
     * none.
     */
    private static CSlipButton findSlip(View view) {
        if (view instanceof CSlipButton) {
            return (CSlipButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CSlipButton found = findSlip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both events are made at x 100, y 5 with no meta state, and each is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theSwitchSetsSpeakerPlayback() {
        boolean before = EMChatManager.getInstance().getChatOptions().getUseSpeaker();
        MySettingVoiceActivity activity = Robolectric.buildActivity(MySettingVoiceActivity.class).setup().get();
        CSlipButton slip = findSlip(activity.getWindow().getDecorView());

        touch(slip, MotionEvent.ACTION_DOWN);
        touch(slip, MotionEvent.ACTION_UP);

        assertEquals(!before, EMChatManager.getInstance().getChatOptions().getUseSpeaker());
    }
}
