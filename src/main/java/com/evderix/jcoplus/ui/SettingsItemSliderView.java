/*
 * A settings row with a label, a SeekBar and a text that shows the bar's value. The two shorter
 * constructors chain to the three-argument one, which calls initView once. The value text follows
 * every progress change. The listener hears only the final value, when a touch drag ends.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class SettingsItemSliderView extends LinearLayout {

	private Context context;
	private LinearLayout rlSettingItemBg;
	private TextView leftTextView;
	private TextView rightTextView;
	private SeekBar seekBar;
	private View line;
	private View topLine;

	private onSeekbarChangeListener listener;

	public SettingsItemSliderView(Context context) {
		this(context, null);
	}

	public SettingsItemSliderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingsItemSliderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_settings_slider_view,
				this);
		rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
		leftTextView = (TextView) findViewById(R.id.left_txt_view);
		rightTextView = (TextView) findViewById(R.id.right_arrow_view);
		seekBar = (SeekBar) findViewById(R.id.seekbar_view);
		line = findViewById(R.id.setting_view_line);
		topLine = findViewById(R.id.setting_top_line);
		
		// The range is fixed at 0 to 100, and the value text shows that number as is.
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The listener is told only when the user lifts their finger. A whole drag reports
				// one value, and setSeekBar calls made in code never reach it.
				if(listener != null) {
					listener.seekBarChange(seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This runs for user drags and for setProgress calls from code, since fromUser is
				// ignored, so the text always matches the bar.
				rightTextView.setText(progress+"");
			}
		});
	}
	
	public void setLineMargin(int pixel) {
		// The cast needs the line's parent to hand out LinearLayout.LayoutParams.
		LayoutParams params = (LayoutParams) line.getLayoutParams();
		// The argument is scaled by screen density, so it acts as dp and the result is cut down to
		// an int. For example, 16 at density 2.0 gives 32 px on each side.
		params.leftMargin = (int) (pixel * ScreenUtil.getScreenDensity(context));
		params.rightMargin = (int) (pixel * ScreenUtil.getScreenDensity(context));
		line.setLayoutParams(params);
	}
	
	public void setRightTextViwRightMargin(int pixel) {
		// The cast needs the right text's parent to be a RelativeLayout. The argument is
		// density-scaled in the same way as setLineMargin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
		params.rightMargin=(int) (pixel* ScreenUtil.getScreenDensity(context));
		rightTextView.setLayoutParams(params);
	}
	
	public void showTopLine() {
		topLine.setVisibility(View.VISIBLE);
	}
	
	public TextView getRightTextView(){
		return rightTextView;
	}

	public void setLeftText(String text){
		leftTextView.setText(text);
	}
	
	public void setRightText(int id){
		rightTextView.setText(id);
	}
	
	public void setLeftText(int id){
		leftTextView.setText(id);
	}
	
	public void setRightText(String text){
		rightTextView.setText(text);
	}

	public void setRightTextBackground(int drawableId) {
		rightTextView.setBackgroundResource(drawableId);
	}

	public void setSettingsItemBg(int drawableId) {
		rlSettingItemBg.setBackgroundResource(drawableId);
	}

	public void setSeekBar(int progress) {
		seekBar.setProgress(progress);
		// The text is also set directly because SeekBar skips onProgressChanged when the new
		// progress equals the current one.
		rightTextView.setText(progress+"");
	}

	public void setListener(onSeekbarChangeListener listener) {
		this.listener = listener;
	}

	public int getSeekbar() {
		return seekBar.getProgress();
	}

	public interface onSeekbarChangeListener {
		void seekBarChange(int progress);
	}
}
