/*
 * Connects a RecordTrackActivity to the views of its layout and forwards taps on them to the
 * activity's handler methods. The constructor looks up each required view by id, stores it in the
 * activity's field of the same name, and attaches a debounced click listener to 28 of those views.
 * Most controls exist twice, once for normal mode and once for full screen, and both copies call
 * the same activity method, so each action has one handler for both modes. The clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners and clear every
 * reference it set. The object is built once and then unbound once; a second unbind throws.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;

/**
 * Holds the activity and the clickable views from construction until unbind; a null target marks a
 * binding that has already been cleared.
 */
public class RecordTrackActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind. The listeners call the constructor's
     * final parameter rather than this field, so nulling it does not stop them, which is why
     * unbind also removes each listener.
     */
    private RecordTrackActivity target;

    /**
     * Each of these fields keeps one view that received a listener, so unbind can call
     * setOnClickListener(null) on it. They are assigned in the constructor in the order declared
     * here and cleared in unbind in that same order.
     */
    private View view7f09030b;
    private View view7f09030a;
    private View view7f0900a8;
    private View view7f0902f5;
    private View view7f0902e7;
    private View view7f090301;
    private View view7f09030f;
    private View view7f090306;
    private View view7f0902e4;
    private View view7f090312;
    private View view7f0902f3;
    private View view7f0902ec;
    private View view7f0902ea;
    private View view7f0907b9;
    private View view7f090316;
    private View view7f090314;
    private View view7f0902e2;
    private View view7f0902ed;
    private View view7f0902eb;
    private View view7f0907ba;
    private View view7f090317;
    private View view7f090315;
    private View view7f0902f9;
    private View view7f0902f6;
    private View view7f0902f7;
    private View view7f0902f4;
    private View view7f0902fa;
    private View view7f0907a9;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set. A
     * view missing from the window makes the lookup throw instead of leaving the field null.
     */
    public RecordTrackActivity_ViewBinding(RecordTrackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes any root view, so the same bindings can be made against a hierarchy other than the
     * decor view. target is final because every anonymous listener below captures it.
     */
    public RecordTrackActivity_ViewBinding(final RecordTrackActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted text names the field in that failure message.
        target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
        target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", RelativeLayout.class);
        target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
        target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
        target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
        target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
        // Typed only as View, so no class check is made for this id; any view with the id is
        // accepted.
        target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
        target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
        target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
        // One local is reused for each clickable view: it is looked up once, cast for the
        // activity's field, kept in a view7f field for unbind, and given its listener.
        View view;
        // The description names both the field and the handler, so a failure report points to both
        // bindings that depend on this view.
        view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
        target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
        view7f09030b = view;
        // The debouncing listener suppresses further clicks until the accepted one has been
        // processed, so a quick double tap does not run clickPicture twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPicture();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
        target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
        view7f09030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlay();
            }
        });
        // btnChannel here and ivFullMore below both call clickChannel, so a change to that handler
        // affects both controls.
        view = Utils.findRequiredView(source, R.id.btnChannel, "field 'btnChannel' and method 'clickChannel'");
        target.btnChannel = Utils.castView(view, R.id.btnChannel, "field 'btnChannel'", TextView.class);
        view7f0900a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChannel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFullMore, "field 'ivFullMore' and method 'clickChannel'");
        // Stored without castView, so this field receives the plain View and no type check is
        // made.
        target.ivFullMore = view;
        view7f0902f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChannel();
            }
        });
        target.viewChannel = Utils.findRequiredView(source, R.id.viewChannel, "field 'viewChannel'");
        target.channelListView = Utils.findRequiredViewAsType(source, R.id.channelListView, "field 'channelListView'", ListView.class);
        // The layout id rl_title differs from the field name tlTitle. The message uses the field
        // name, so a failure report names tlTitle while the layout must still contain rl_title.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
        // ivCloud is also stored as an uncast View; taps go to viewCloud.
        view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
        target.ivCloud = view;
        view7f0902e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewCloud();
            }
        });
        target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
        target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
        // The field and the handler share the name ivPause; the assignment sets the field and the
        // listener calls the method.
        view = Utils.findRequiredView(source, R.id.ivPause, "field 'ivPause' and method 'ivPause'");
        target.ivPause = Utils.castView(view, R.id.ivPause, "field 'ivPause'", ImageView.class);
        view7f090301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
        target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
        view7f09030f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // ivSpeed is the only handler that receives the clicked view. Both ivSpeed and
                // ivFullSpeed pass themselves, so the method gets the view that was actually
                // tapped.
                target.ivSpeed(p0);
            }
        });
        // No listener is attached to this checkbox or to tvPlayAlarm here; only their references
        // are bound.
        target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
        target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
        target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
        view7f090306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
        target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
        view7f0902e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivCapture();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
        target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
        view7f090312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });
        // ivFull calls clickFullScreen, and ivBackFull further down calls clickCancelFullScreen;
        // these two are the only bindings here that call those methods.
        view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
        target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
        view7f0902f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFullScreen();
            }
        });
        target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
        target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
        // ivDatePre and ivDateNext are bound again below as ivDatePreFull and ivDateNextFull with
        // the same handlers, so date stepping behaves the same in both modes.
        view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
        target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
        view7f0902ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDatePre();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
        target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
        view7f0902ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDateNext();
            }
        });
        // tvDate is clickable as well as displayed; taps call tvDate, the same method tvDateFull
        // calls.
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        view7f0907b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvDate();
            }
        });
        // layoutZoom is bound without a listener; only the two zoom buttons inside it react to
        // taps.
        target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
        view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
        target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
        view7f090316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
        target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
        view7f090314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomIn();
            }
        });
        // The full-screen counterparts start here. Each full-screen control below calls the same
        // activity method as its normal-mode control above, so adding an action to one mode needs
        // both bindings.
        target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
        // ivBackFull is kept as an uncast View, like ivFullMore and ivCloud.
        view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
        target.ivBackFull = view;
        view7f0902e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelFullScreen();
            }
        });
        target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
        target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
        target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
        // Calls ivDatePre, not a separate full-screen method, so both date-back controls share one
        // code path.
        view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
        target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
        view7f0902ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDatePre();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
        target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
        view7f0902eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDateNext();
            }
        });
        // tvDateFull calls tvDate, the same handler as the normal-mode date label.
        view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
        target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
        view7f0907ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvDate();
            }
        });
        target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
        // ivZoomOutFull and ivZoomInFull below call ivZoomOut and ivZoomIn, matching the
        // normal-mode zoom buttons.
        view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
        target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
        view7f090317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
        target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
        view7f090315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomIn();
            }
        });
        target.layoutFullSpeed = Utils.findRequiredView(source, R.id.layoutFullSpeed, "field 'layoutFullSpeed'");
        // Passes p0, the full-screen speed view, to ivSpeed, so the handler gets ivFullSpeed
        // rather than ivSpeed when tapped here.
        view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
        target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
        view7f0902f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivSpeed(p0);
            }
        });
        target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
        // ivFullPause, ivFullRecord, ivFullCapture and ivFullVoice below call ivPause, ivRecord,
        // ivCapture and clickVoice, the same handlers as their normal-mode controls.
        view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
        target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
        view7f0902f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
        target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
        view7f0902f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
        target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
        view7f0902f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivCapture();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
        target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
        view7f0902fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });
        // Only the type is checked here; the list's adapter and layout manager are not set in this
        // class.
        target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
        // tvAlarmType is the last clickable binding; its view is kept in view7f0907a9 so unbind
        // can detach its listener.
        view = Utils.findRequiredView(source, R.id.tvAlarmType, "field 'tvAlarmType' and method 'tvAlarmType'");
        target.tvAlarmType = Utils.castView(view, R.id.tvAlarmType, "field 'tvAlarmType'", TextView.class);
        view7f0907a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvAlarmType();
            }
        });
    }

    /**
     * Releases the bindings. It may run only once per instance, and afterwards the activity's
     * bound fields read null, so code that runs after unbind must not use them.
     */
    @Override
    public void unbind() {
        // Copies the field into a local so the null check and the clearing act on one value.
        RecordTrackActivity target = this.target;
        // A second call finds target null and throws IllegalStateException instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any other work, so this binding counts as used from this point on.
        this.target = null;

        // Drops each view reference the constructor stored on the activity, one line per bound
        // field, so the activity no longer holds the view hierarchy through them. A field added to
        // the constructor needs a matching line here.
        target.layoutPlayer = null;
        target.playerContainer = null;
        target.layoutTimeRulerView = null;
        target.layoutTimeRulerViewFull = null;
        target.timeRulerView = null;
        target.tvTimeInfo = null;
        target.layoutRecord = null;
        target.llRecordTime = null;
        target.tvRecordTime = null;
        target.layoutShowSnap = null;
        target.ivSnapShow = null;
        target.ivSnapPlay = null;
        target.btnChannel = null;
        target.ivFullMore = null;
        target.viewChannel = null;
        target.channelListView = null;
        target.tlTitle = null;
        target.ivDisk = null;
        target.ivCloud = null;
        target.layoutBottom = null;
        target.layoutVideoFun = null;
        target.ivPause = null;
        target.ivSpeed = null;
        target.cbPlayAlarm = null;
        target.tvPlayAlarm = null;
        target.ivRecord = null;
        target.ivCapture = null;
        target.ivVoice = null;
        target.ivFull = null;
        target.layoutBottom2 = null;
        target.layoutDate = null;
        target.ivDatePre = null;
        target.ivDateNext = null;
        target.tvDate = null;
        target.layoutZoom = null;
        target.ivZoomOut = null;
        target.ivZoomIn = null;
        target.layoutTopFull = null;
        target.ivBackFull = null;
        target.tvTitleFull = null;
        target.layoutBottomFull = null;
        target.layoutDateFull = null;
        target.ivDatePreFull = null;
        target.ivDateNextFull = null;
        target.tvDateFull = null;
        target.layoutZoomFull = null;
        target.ivZoomOutFull = null;
        target.ivZoomInFull = null;
        target.layoutFullSpeed = null;
        target.ivFullSpeed = null;
        target.layoutRightFull = null;
        target.ivFullPause = null;
        target.ivFullRecord = null;
        target.ivFullCapture = null;
        target.ivFullVoice = null;
        target.messageRv = null;
        target.tvAlarmType = null;

        // Each anonymous listener holds the target captured by the constructor, so a view that
        // outlives the activity would keep the activity reachable. Setting the listener to null
        // breaks that link, and nulling the field lets this binding drop the view.
        view7f09030b.setOnClickListener(null);
        view7f09030b = null;
        view7f09030a.setOnClickListener(null);
        view7f09030a = null;
        view7f0900a8.setOnClickListener(null);
        view7f0900a8 = null;
        view7f0902f5.setOnClickListener(null);
        view7f0902f5 = null;
        view7f0902e7.setOnClickListener(null);
        view7f0902e7 = null;
        view7f090301.setOnClickListener(null);
        view7f090301 = null;
        view7f09030f.setOnClickListener(null);
        view7f09030f = null;
        view7f090306.setOnClickListener(null);
        view7f090306 = null;
        view7f0902e4.setOnClickListener(null);
        view7f0902e4 = null;
        view7f090312.setOnClickListener(null);
        view7f090312 = null;
        view7f0902f3.setOnClickListener(null);
        view7f0902f3 = null;
        view7f0902ec.setOnClickListener(null);
        view7f0902ec = null;
        view7f0902ea.setOnClickListener(null);
        view7f0902ea = null;
        view7f0907b9.setOnClickListener(null);
        view7f0907b9 = null;
        view7f090316.setOnClickListener(null);
        view7f090316 = null;
        view7f090314.setOnClickListener(null);
        view7f090314 = null;
        view7f0902e2.setOnClickListener(null);
        view7f0902e2 = null;
        view7f0902ed.setOnClickListener(null);
        view7f0902ed = null;
        view7f0902eb.setOnClickListener(null);
        view7f0902eb = null;
        view7f0907ba.setOnClickListener(null);
        view7f0907ba = null;
        view7f090317.setOnClickListener(null);
        view7f090317 = null;
        view7f090315.setOnClickListener(null);
        view7f090315 = null;
        view7f0902f9.setOnClickListener(null);
        view7f0902f9 = null;
        view7f0902f6.setOnClickListener(null);
        view7f0902f6 = null;
        view7f0902f7.setOnClickListener(null);
        view7f0902f7 = null;
        view7f0902f4.setOnClickListener(null);
        view7f0902f4 = null;
        view7f0902fa.setOnClickListener(null);
        view7f0902fa = null;
        // A new clickable binding needs a view7f field, its setup in the constructor and a
        // matching pair of lines here; without this pair, its listener stays attached after
        // unbind.
        view7f0907a9.setOnClickListener(null);
        view7f0907a9 = null;
    }
}
