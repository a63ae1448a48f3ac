/*
 * Turns a Button into a resend-code countdown. While the CountDownTimer ticks, the button is
 * unclickable, shows the remaining seconds and uses the pressed background. onFinish restores its
 * label, white text, clickability and normal background. Callers construct it with the button and
 * the durations, then call start().
 */
package net.selrozo.b2b2c.android.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import net.selrozo.b2b2c.android.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;
    private Context context; 

    /** 
     * @param millisInFuture 还剩多少时间的总计 
     * @param countDownInterval 隔多长时间刷新 
     */
    public CountDownTimerUtils( Context context,Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.context=context;
    }  

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);  
        // Integer division truncates, so 59500 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000+"秒后重新发送");
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);
        // 将前两个字符的颜色设置为红色  
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  

        // The span always covers indices 0 to 2, whatever the digit count: at 59 s both digits are
        // red, while at 9 s the digit and the character after it are.
        spannableString.setSpan(redSpan, 0, 2,  
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  

        mTextView.setText(spannableString);
    }  

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        ColorStateList csl=context.getResources().getColorStateList(R.color.nc_white);
        mTextView.setTextColor(csl);
        mTextView.setClickable(true);  
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_normal);

    }  
}
