/*
 * Connects the views in LanRecordSdQpcActivity's layout to that activity's fields and sends their
 * taps to its handler methods. The constructor looks up each view by resource id under one root
 * view. It stores the view in the matching activity field and, for clickable views, attaches a
 * debounced listener that calls an activity method. Most buttons exist twice, once in the normal
 * layout and once in the full-screen layout, and each pair calls the same handler. The binding is
 * meant to be built once and unbound once; unbind clears every activity field, detaches every
 * listener and throws if called again.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.QpcTimeRulerView;

/**
 * Holds the bound activity plus its own reference to each view that got a click listener, because
 * unbind nulls the activity's fields and still has to reach those views to detach their listeners.
 */
public class LanRecordSdQpcActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null; unbind uses that null to
     * detect a second call.
     */
    private LanRecordSdQpcActivity target;

    /**
     * One field per listener attached in the constructor, 22 in all. Each is set exactly once
     * there and cleared in unbind after its listener is removed.
     */
    private View ivSnapShowClickView;
    private View ivSnapShow0ClickView;
    private View ivSnapShow1ClickView;
    private View ivSnapPlayClickView;
    private View ivRecordClickView;
    private View ivCaptureClickView;
    private View ivVoiceClickView;
    private View ivFullClickView;
    private View ivDatePreClickView;
    private View ivDateNextClickView;
    private View tvDateClickView;
    private View ivZoomOutClickView;
    private View ivZoomInClickView;
    private View ivBackFullClickView;
    private View ivDatePreFullClickView;
    private View ivDateNextFullClickView;
    private View tvDateFullClickView;
    private View ivZoomOutFullClickView;
    private View ivZoomInFullClickView;
    private View ivFullRecordClickView;
    private View ivFullCaptureClickView;
    private View ivFullVoiceClickView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * window. It must run after the activity has set its content view; otherwise the required
     * lookups find nothing and the constructor fails.
     */
    public LanRecordSdQpcActivity_ViewBinding(LanRecordSdQpcActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are found in source order and assigned directly to the activity's fields, so those
     * fields must not be private. If any lookup fails, construction stops at that view: fields
     * assigned earlier stay set and later ones stay null.
     */
    public LanRecordSdQpcActivity_ViewBinding(final LanRecordSdQpcActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view is not of the given class. The quoted description goes into that exception's
        // message, so a failure names the field.
        target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
        target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
        target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
        target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
        target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
        target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
        target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
        // playerSpace, like the other layout* and llRecordTime fields, is fetched without a cast,
        // so any View subclass in the layout satisfies it.
        target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
        target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
        target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
        target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", QpcTimeRulerView.class);
        target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
        target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
        target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
        // Clickable views follow a fixed pattern: fetch as a plain View with a description naming
        // both the field and the handler, cast it for the field, keep it in the matching
        // ...ClickView field, then attach the listener.
        View viewivSnapShow = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
        target.ivSnapShow = Utils.castView(viewivSnapShow, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
        ivSnapShowClickView = viewivSnapShow;
        // DebouncingOnClickListener routes taps to doClick and drops rapid repeat taps. The
        // handler ignores the tapped view p0, so clickPicture gets no argument.
        viewivSnapShow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPicture();
            }
        });
        // ivSnapShow0 also calls clickPicture. Together with ivSnapShow and ivSnapShow1, three
        // different views share one handler that cannot tell which of them was tapped.
        View viewivSnapShow0 = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
        target.ivSnapShow0 = Utils.castView(viewivSnapShow0, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
        ivSnapShow0ClickView = viewivSnapShow0;
        viewivSnapShow0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPicture();
            }
        });
        // ivSnapShow1 is the third view wired to clickPicture; any per-thumbnail behaviour has to
        // come from activity state, not from this call.
        View viewivSnapShow1 = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
        target.ivSnapShow1 = Utils.castView(viewivSnapShow1, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
        ivSnapShow1ClickView = viewivSnapShow1;
        viewivSnapShow1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPicture();
            }
        });
        // ivSnapPlay is bound as an ImageView, and its taps go to clickRecordPlay instead of
        // clickPicture, even though it sits beside the snapshot views.
        View viewivSnapPlay = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
        target.ivSnapPlay = Utils.castView(viewivSnapPlay, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
        ivSnapPlayClickView = viewivSnapPlay;
        viewivSnapPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlay();
            }
        });
        // The field name tlTitle differs from the layout id rl_title. Renaming either side
        // requires changing this lookup to match.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // This id comes from the skin.support R class, not the app's own R, so the layout's scroll
        // view must use that library's scrollView id for the lookup to succeed.
        target.scrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
        // The handler method has the same name as the field, ivRecord; the call below is to the
        // method. ivFullRecord later calls the same method.
        View viewivRecord = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
        target.ivRecord = Utils.castView(viewivRecord, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
        ivRecordClickView = viewivRecord;
        viewivRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivRecord();
            }
        });
        // ivCapture calls the ivCapture method, which ivFullCapture also calls, so capture logic
        // must not depend on which layout is showing.
        View viewivCapture = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
        target.ivCapture = Utils.castView(viewivCapture, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
        ivCaptureClickView = viewivCapture;
        viewivCapture.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivCapture();
            }
        });
        // ivVoice and ivFullVoice both call clickVoice, so the two icons stay consistent only if
        // clickVoice updates both.
        View viewivVoice = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
        target.ivVoice = Utils.castView(viewivVoice, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
        ivVoiceClickView = viewivVoice;
        viewivVoice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });
        // ivFull enters full screen through clickFullScreen; the way back is ivBackFull, bound
        // further down to clickCancelFullScreen.
        View viewivFull = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
        target.ivFull = Utils.castView(viewivFull, R.id.ivFull, "field 'ivFull'", ImageView.class);
        ivFullClickView = viewivFull;
        viewivFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFullScreen();
            }
        });
        target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
        target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
        // The date controls (previous, next, and the date text) each have a full-screen twin bound
        // below to the same three methods: ivDatePre, ivDateNext and tvDate.
        View viewivDatePre = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
        target.ivDatePre = Utils.castView(viewivDatePre, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
        ivDatePreClickView = viewivDatePre;
        viewivDatePre.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDatePre();
            }
        });
        View viewivDateNext = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
        target.ivDateNext = Utils.castView(viewivDateNext, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
        ivDateNextClickView = viewivDateNext;
        viewivDateNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDateNext();
            }
        });
        // tvDate is a TextView and is also clickable; tapping it calls tvDate, which tvDateFull
        // calls as well.
        View viewtvDate = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
        target.tvDate = Utils.castView(viewtvDate, R.id.tvDate, "field 'tvDate'", TextView.class);
        tvDateClickView = viewtvDate;
        viewtvDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvDate();
            }
        });
        target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
        // The zoom buttons call ivZoomOut and ivZoomIn. The full-screen versions below call the
        // same methods, so one zoom state serves both layouts.
        View viewivZoomOut = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
        target.ivZoomOut = Utils.castView(viewivZoomOut, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
        ivZoomOutClickView = viewivZoomOut;
        viewivZoomOut.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomOut();
            }
        });
        View viewivZoomIn = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
        target.ivZoomIn = Utils.castView(viewivZoomIn, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
        ivZoomInClickView = viewivZoomIn;
        viewivZoomIn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomIn();
            }
        });
        target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
        // ivBackFull is stored without a cast to ImageView, unlike the other buttons, so the
        // activity field accepts whatever View type the layout uses.
        View viewivBackFull = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
        target.ivBackFull = viewivBackFull;
        ivBackFullClickView = viewivBackFull;
        viewivBackFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelFullScreen();
            }
        });
        target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
        target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
        target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
        // From here on, each full-screen control reuses a handler from the normal layout. For
        // example, ivDatePreFull calls ivDatePre, so a tap in either mode runs the same code.
        View viewivDatePreFull = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
        target.ivDatePreFull = Utils.castView(viewivDatePreFull, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
        ivDatePreFullClickView = viewivDatePreFull;
        viewivDatePreFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDatePre();
            }
        });
        View viewivDateNextFull = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
        target.ivDateNextFull = Utils.castView(viewivDateNextFull, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
        ivDateNextFullClickView = viewivDateNextFull;
        viewivDateNextFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivDateNext();
            }
        });
        // tvDateFull calls tvDate just as tvDate does, so that method cannot assume which of the
        // two text views was tapped.
        View viewtvDateFull = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
        target.tvDateFull = Utils.castView(viewtvDateFull, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
        tvDateFullClickView = viewtvDateFull;
        viewtvDateFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvDate();
            }
        });
        target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
        // ivZoomOutFull and ivZoomInFull call the same zoom methods as the normal-layout buttons.
        View viewivZoomOutFull = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
        target.ivZoomOutFull = Utils.castView(viewivZoomOutFull, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
        ivZoomOutFullClickView = viewivZoomOutFull;
        viewivZoomOutFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomOut();
            }
        });
        View viewivZoomInFull = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
        target.ivZoomInFull = Utils.castView(viewivZoomInFull, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
        ivZoomInFullClickView = viewivZoomInFull;
        viewivZoomInFull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivZoomIn();
            }
        });
        target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
        // ivFullRecord, ivFullCapture and ivFullVoice in the right-hand full-screen panel call
        // ivRecord, ivCapture and clickVoice, the same handlers as their normal-layout
        // counterparts.
        View viewivFullRecord = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
        target.ivFullRecord = Utils.castView(viewivFullRecord, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
        ivFullRecordClickView = viewivFullRecord;
        viewivFullRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivRecord();
            }
        });
        View viewivFullCapture = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
        target.ivFullCapture = Utils.castView(viewivFullCapture, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
        ivFullCaptureClickView = viewivFullCapture;
        viewivFullCapture.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivCapture();
            }
        });
        View viewivFullVoice = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
        target.ivFullVoice = Utils.castView(viewivFullVoice, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
        ivFullVoiceClickView = viewivFullVoice;
        viewivFullVoice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local and nulls the field before clearing anything, so any later
        // unbind sees null and throws at the check below.
        LanRecordSdQpcActivity target = this.target;
        // Calling unbind a second time fails here instead of touching views that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field this binding set leaves the activity holding no view references, so
        // view fields are null after unbind; activity code that runs later must handle that.
        target.parentPlay0 = null;
        target.parentPlay1 = null;
        target.playerContainer0 = null;
        target.playerContainer1 = null;
        target.qpcFrameView0 = null;
        target.qpcFrameView1 = null;
        target.qpcMoveView = null;
        target.playerSpace = null;
        target.layoutTimeRulerView = null;
        target.layoutTimeRulerViewFull = null;
        target.timeRulerView = null;
        target.layoutRecord = null;
        target.llRecordTime = null;
        target.tvRecordTime = null;
        target.layoutShowSnap = null;
        target.ivSnapShow = null;
        target.ivSnapShow0 = null;
        target.ivSnapShow1 = null;
        target.ivSnapPlay = null;
        target.tlTitle = null;
        target.scrollView = null;
        target.layoutBottom = null;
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
        target.layoutRightFull = null;
        target.ivFullRecord = null;
        target.ivFullCapture = null;
        target.ivFullVoice = null;

        // Each listener, as an anonymous class, holds the binding and the activity. Setting the
        // listener to null breaks the link from the view back to the activity, and nulling the
        // stored view drops the binding's own reference.
        ivSnapShowClickView.setOnClickListener(null);
        ivSnapShowClickView = null;
        ivSnapShow0ClickView.setOnClickListener(null);
        ivSnapShow0ClickView = null;
        ivSnapShow1ClickView.setOnClickListener(null);
        ivSnapShow1ClickView = null;
        ivSnapPlayClickView.setOnClickListener(null);
        ivSnapPlayClickView = null;
        ivRecordClickView.setOnClickListener(null);
        ivRecordClickView = null;
        ivCaptureClickView.setOnClickListener(null);
        ivCaptureClickView = null;
        ivVoiceClickView.setOnClickListener(null);
        ivVoiceClickView = null;
        ivFullClickView.setOnClickListener(null);
        ivFullClickView = null;
        ivDatePreClickView.setOnClickListener(null);
        ivDatePreClickView = null;
        ivDateNextClickView.setOnClickListener(null);
        ivDateNextClickView = null;
        tvDateClickView.setOnClickListener(null);
        tvDateClickView = null;
        ivZoomOutClickView.setOnClickListener(null);
        ivZoomOutClickView = null;
        ivZoomInClickView.setOnClickListener(null);
        ivZoomInClickView = null;
        // ivBackFull's listener is removed through ivBackFullClickView, because the activity's
        // ivBackFull field was already nulled above.
        ivBackFullClickView.setOnClickListener(null);
        ivBackFullClickView = null;
        ivDatePreFullClickView.setOnClickListener(null);
        ivDatePreFullClickView = null;
        ivDateNextFullClickView.setOnClickListener(null);
        ivDateNextFullClickView = null;
        tvDateFullClickView.setOnClickListener(null);
        tvDateFullClickView = null;
        ivZoomOutFullClickView.setOnClickListener(null);
        ivZoomOutFullClickView = null;
        ivZoomInFullClickView.setOnClickListener(null);
        ivZoomInFullClickView = null;
        ivFullRecordClickView.setOnClickListener(null);
        ivFullRecordClickView = null;
        ivFullCaptureClickView.setOnClickListener(null);
        ivFullCaptureClickView = null;
        // After the final pair, nothing set by the constructor is referenced any more, by the
        // activity fields or by this binding.
        ivFullVoiceClickView.setOnClickListener(null);
        ivFullVoiceClickView = null;
    }
}
