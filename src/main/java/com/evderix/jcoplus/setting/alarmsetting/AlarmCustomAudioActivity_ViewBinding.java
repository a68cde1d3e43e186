/*
 * Finds every view the custom alarm audio screen needs under a given root view and writes each
 * into the activity's fields, failing on the first id that is absent. Three of those views, the
 * two tab buttons and the selection row, also get a DebouncingOnClickListener that forwards to
 * clickTextToSpeech, clickRecordSound or clickSelectVioce. The binding holds the activity until
 * unbind, which nulls every field it set, detaches the three listeners and throws if called a
 * second time.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

public class AlarmCustomAudioActivity_ViewBinding implements Unbinder {
    private AlarmCustomAudioActivity target;

    private View view7f09010e;
    private View view7f09010d;
    private View view7f0902c6;

    public AlarmCustomAudioActivity_ViewBinding(AlarmCustomAudioActivity target) {
        // The one-argument form searches the activity's decor view, so the layout must already be
        // set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    public AlarmCustomAudioActivity_ViewBinding(final AlarmCustomAudioActivity target, View source) {
        this.target = target;

        View view;
        // Views with no click method use findRequiredViewAsType, which finds and casts in one call
        // and keeps no separate reference here.
        target.layoutSoundRecord = Utils.findRequiredViewAsType(source, R.id.layout_sound_record, "field 'layoutSoundRecord'", LinearLayout.class);
        target.layoutTextToSpeech = Utils.findRequiredViewAsType(source, R.id.layout_text_to_speech, "field 'layoutTextToSpeech'", LinearLayout.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
        target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroup_gender, "field 'radioGroupGender'", RadioGroup.class);
        target.radioButtonMale = Utils.findRequiredViewAsType(source, R.id.radioButton_male, "field 'radioButtonMale'", RadioButton.class);
        target.radioButtonFemale = Utils.findRequiredViewAsType(source, R.id.radioButton_female, "field 'radioButtonFemale'", RadioButton.class);
        target.btnPlaySpeech = Utils.findRequiredViewAsType(source, R.id.btn_play_speech, "field 'btnPlaySpeech'", Button.class);
        target.btnSendSpeech = Utils.findRequiredViewAsType(source, R.id.btn_send_speech, "field 'btnSendSpeech'", Button.class);
        // Clickable views are first found as plain Views so one reference can be cast into the
        // field and also kept for attaching and later removing the listener.
        view = Utils.findRequiredView(source, R.id.btn_tab_text_to_speech, "field 'btnTextToSpeech' and method 'clickTextToSpeech'");
        target.btnTextToSpeech = Utils.castView(view, R.id.btn_tab_text_to_speech, "field 'btnTextToSpeech'", Button.class);
        view7f09010e = view;
        // Debouncing drops repeat clicks that arrive before the listener re-enables itself, so one
        // quick double tap switches the tab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTextToSpeech();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_tab_record_sound, "field 'btnRecordSound' and method 'clickRecordSound'");
        target.btnRecordSound = Utils.castView(view, R.id.btn_tab_record_sound, "field 'btnRecordSound'", Button.class);
        view7f09010d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordSound();
            }
        });
        // This row is a LinearLayout, not a Button, yet takes its click handler the same way as
        // the two tabs.
        view = Utils.findRequiredView(source, R.id.item_select_vioce, "field 'itemSelectVioce' and method 'clickSelectVioce'");
        target.itemSelectVioce = Utils.castView(view, R.id.item_select_vioce, "field 'itemSelectVioce'", LinearLayout.class);
        view7f0902c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectVioce();
            }
        });
        // Each lookup is independent, so binding this label after the listeners changes nothing.
        target.tvSelectTxt = Utils.findRequiredViewAsType(source, R.id.tv_select_txt, "field 'tvSelectTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmCustomAudioActivity target = this.target;
        // target also serves as the bound flag: non-null means the bindings are live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor sets is reset here, so a field added to the constructor must
        // also be cleared in this list.
        target.layoutSoundRecord = null;
        target.layoutTextToSpeech = null;
        target.editContent = null;
        target.radioGroupGender = null;
        target.radioButtonMale = null;
        target.radioButtonFemale = null;
        target.btnPlaySpeech = null;
        target.btnSendSpeech = null;
        target.btnTextToSpeech = null;
        target.btnRecordSound = null;
        target.itemSelectVioce = null;
        target.tvSelectTxt = null;

        // Each stored view loses its listener before its reference is dropped, so no view keeps
        // calling into the released activity.
        view7f09010e.setOnClickListener(null);
        view7f09010e = null;
        view7f09010d.setOnClickListener(null);
        view7f09010d = null;
        view7f0902c6.setOnClickListener(null);
        view7f0902c6 = null;
    }
}
