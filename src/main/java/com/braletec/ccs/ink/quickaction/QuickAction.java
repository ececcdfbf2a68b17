/*
 * Builds a focusable PopupWindow around a horizontal LinearLayout; each addActionItem appends one
 * TextView to that row, show drops the window below the anchor and dismiss closes it. A tap on an
 * item only runs that item's listener; nothing here closes the popup after the tap, so a listener
 * that should close it must call dismiss itself.
 */
package com.braletec.ccs.ink.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braletec.ccs.ink.R;

/**
 * A popup row of actions shown below the view it is anchored to. Each action shows its icon
 * above its title, and a tap on it runs the action's listener; a tap outside closes the popup.
 */
public class QuickAction {
	private final View anchor;
	private final LinearLayout actions;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		Context context = anchor.getContext();
		actions = new LinearLayout(context);
		actions.setOrientation(LinearLayout.HORIZONTAL);
		// The last argument makes the window focusable, so it takes key input while shown.
		window = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets the window close on a touch outside it.
		window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_bg)));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		Context context = anchor.getContext();
		// Padding of 8 density-independent pixels: on a screen with density 2.0 this is 16 pixels
		// on each side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setTextColor(context.getResources().getColor(R.color.popup_text));
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, padding);
		// The icon goes in the top slot, so it is drawn above the title; a null icon draws none.
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		view.setOnClickListener(item.getOnClickListener());
		actions.addView(view);
	}

	public void show() {
		// Places the window at the anchor's lower-left corner.
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
