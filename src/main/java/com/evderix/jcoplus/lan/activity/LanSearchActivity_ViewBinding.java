/*
 * Binds the six annotated view fields of LanSearchActivity by id, and clears them again on unbind.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanSearchActivity_ViewBinding implements Unbinder {
	private LanSearchActivity target;

	/**
	 * Uses the window's decor view as the root for every id lookup.
	 */
	public LanSearchActivity_ViewBinding(LanSearchActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LanSearchActivity_ViewBinding(LanSearchActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or of another type; the quoted string
		// names the field in that error.
		target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
		target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
		target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
		target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tvSearchHint, "field 'tvSearchHint'", TextView.class);
	}

	@Override
	public void unbind() {
		LanSearchActivity target = this.target;
		// Unbinding works once; a second call throws because target is nulled before the fields
		// are cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tlTitle = null;
		target.recyclerView = null;
		target.btnNext = null;
		target.tvNum = null;
		target.tvSelect = null;
		target.tvSearchHint = null;
	}
}
