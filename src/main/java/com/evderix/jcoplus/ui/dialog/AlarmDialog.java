/*
 * Presents four alarm levels (close, low, medium, high) as tappable rows, each with a check mark,
 * plus an OK button, in a bottom-anchored full-width dialog. Every clickable view carries an
 * Integer tag: -1 for OK and 0 to 3 for the rows. onClick dispatches on that tag. The chosen row
 * index is kept in currPosition, with -1 meaning none. Tapping a row moves the check and reports
 * the choice at once. OK then reports the stored choice, with its AlarmLevel, through onEnsure.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.bean.AlarmLevel;

public class AlarmDialog extends Dialog implements View.OnClickListener
{
    private TextView     titleTv;
    private View[]       levelSelector;
    private View[]       levelSelectorCheck;
    private Button       okBtn;
    /**
     * Index of the checked row, 0 to 3, or -1 while nothing has been chosen. Only select changes
     * it.
     */
    private int          currPosition = -1;

    public AlarmDialog(Context context)
    {
        super(context, R.style.common_dialog_style);
        View contentView = getLayoutInflater().inflate(R.layout.layout_alarm_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width   = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        initView(contentView);
    }

    private void initView(View contentView)
    {
        titleTv = contentView.findViewById(R.id.setting_alarm_popup_title);
        okBtn   = contentView.findViewById(R.id.setting_alarm_popup_ok);
        okBtn.setOnClickListener(this);
        // The -1 tag is what lets onClick tell the OK button apart from the level rows, whose tags
        // start at 0.
        okBtn.setTag(-1);
        // Array order is close, low, medium, high. That index is the value later passed to
        // AlarmLevel.getAlarmLevel.
        levelSelector      = new View[4];
        levelSelector[0]   = contentView.findViewById(R.id.setting_alarm_popup_level_close);
        levelSelector[1]   = contentView.findViewById(R.id.setting_alarm_popup_level_low);
        levelSelector[2]   = contentView.findViewById(R.id.setting_alarm_popup_level_medium);
        levelSelector[3]   = contentView.findViewById(R.id.setting_alarm_popup_level_high);
        levelSelectorCheck = new View[4];
        levelSelectorCheck[0] = contentView.findViewById(R.id.setting_alarm_popup_level_close_cb);
        levelSelectorCheck[1] = contentView.findViewById(R.id.setting_alarm_popup_level_low_cb);
        levelSelectorCheck[2] = contentView.findViewById(R.id.setting_alarm_popup_level_medium_cb);
        levelSelectorCheck[3] = contentView.findViewById(R.id.setting_alarm_popup_level_high_cb);
        // Each row's tag equals its array index, so onClick can pass the tag straight to select.
        for (int i = 0; i < levelSelector.length; i++)
        {
            levelSelector[i].setOnClickListener(this);
            levelSelector[i].setTag(i);
        }
    }

    public AlarmDialog setAlarmTitle(String title)
    {
        if (titleTv != null)
        {
            // A null title leaves the text from the layout in place.
            if (title != null) titleTv.setText(title);
        }
        return this;
    }

    public AlarmDialog setAlarmTitle(int id)
    {
        // This overload treats the int as a string resource id.
        if (titleTv != null) titleTv.setText(id);
        return this;
    }

    public AlarmDialog setOnDialogCallback(OnDialogCallback callback)
    {
        this.callback = callback;
        return this;
    }

    public AlarmDialog selectWhich(int which)
    {
        // Out-of-range values such as -1 or 4 are ignored. A valid value only moves the check and
        // sets currPosition, without calling the callback, so it suits preselecting a level before
        // showing the dialog.
        if (which >=0 && which < levelSelectorCheck.length)
        {
            select(which);
        }
        return this;
    }

    private void select(int which)
    {
        if (which >=0 && which <= levelSelectorCheck.length)
        {
            currPosition = which;
            for (int i = 0; i < levelSelectorCheck.length; i++)
            {
                // INVISIBLE keeps each hidden check mark's space, so rows don't shift as the
                // selection moves.
                levelSelectorCheck[i].setVisibility(i == which ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * If title is null the layout's title text is kept, because setAlarmTitle ignores null.
     */
    public static AlarmDialog create(Context context, String title)
    {
        AlarmDialog alarmDialog = new AlarmDialog(context);
        alarmDialog.setAlarmTitle(title);
        return alarmDialog;
    }

    @Override
    public void onClick(View v)
    {
        // Unboxing the tag assumes every view registered with this listener was given an Integer
        // tag in initView.
        int position = (int) v.getTag();
        /* click ok button */
        if (position == -1)
        {
            // OK dismisses only while no level is selected. With a selection, it hands the level
            // to onEnsure, which owns closing the dialog.
            if (currPosition == -1) dismiss();
            else if (callback != null) callback.onEnsure(this, currPosition, AlarmLevel.getAlarmLevel(currPosition));
        }
        /* click selector */
        else
        {
            // The selection is stored before the callback runs, so a later OK sees the level just
            // chosen.
            select(position);
            if (callback != null) callback.onRadioChosen(this, position, AlarmLevel.getAlarmLevel(position));
        }
    }

    /**
     * Stays null until setOnDialogCallback is called, and each use checks for null.
     */
    private OnDialogCallback callback;
    public interface OnDialogCallback
    {
        void onEnsure(AlarmDialog dialog, int which, AlarmLevel level);

        void onRadioChosen(AlarmDialog dialog, int which, AlarmLevel level);
    }
}
