/*
 * Shows a dialog listing one-time password contacts. Picking one sends an activation code request
 * for that contact in the background, closes the dialog and shows a toast. When the dialog's
 * context is DeviceCodeNotFoundActivity, it also opens DeviceCodeLoginActivity with the contact
 * list. The list, adapter and click listener are set up only when contacts is non-empty.
 */
package com.braletec.ccs.ink.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.DeviceCodeLoginActivity;
import com.braletec.ccs.ink.activity.DeviceCodeNotFoundActivity;
import com.braletec.ccs.ink.adapter.WhereToSendContactsAdapter;
import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.service.OneTimePasswordService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendToContactsDialog extends Dialog {
	public static final int CONTACTS_DIALOG = 1;
	Context context;
	List<OneTimePasswordContact> contacts = new ArrayList<OneTimePasswordContact>();

	public SendToContactsDialog(Context context, List<OneTimePasswordContact> contacts) {
		super(context);
		this.context = context;
		this.contacts = contacts;

		// With null or empty contacts, the constructor returns before any content view is set,
		// leaving the dialog empty.
		if (contacts == null || contacts.size() <= 0) {
			return;
		}

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(2130903054);
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, 2130837651);
		this.setTitle(2131230831);
		ListView lv = (ListView) findViewById(R.id.contacts_list);
		WhereToSendContactsAdapter adapter = new WhereToSendContactsAdapter(context, 2130903057,
		        contacts);
		lv.setAdapter(adapter);
		OnContactItemClickListner listener = new OnContactItemClickListner(this);
		lv.setOnItemClickListener(listener);
	}

	class OnContactItemClickListner implements AdapterView.OnItemClickListener {

		final SendToContactsDialog dialog;

		OnContactItemClickListner(SendToContactsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The request task reaches the context through this listener's dialog field, so it
			// still has it after the dialog is dismissed.
			final RequestTask rt = new RequestTask(this);
			rt.execute(view);
			dialog.dismiss();
			Toast.makeText(dialog.context, 2131230803, Toast.LENGTH_SHORT).show();

			// The exact class is compared, so a subclass of DeviceCodeNotFoundActivity does not
			// trigger this navigation.
			if (dialog.context.getClass().equals(DeviceCodeNotFoundActivity.class)) {
				Intent intent = new Intent(dialog.context, DeviceCodeLoginActivity.class);
				// The cast requires the contacts list to be Serializable; a list type that is not
				// fails with ClassCastException.
				intent.putExtra("otp_contacts", (Serializable) dialog.contacts);
				dialog.context.startActivity(intent);
			}

		}

		class RequestTask extends AsyncTask<View, Void, Void> {
			final OnContactItemClickListner listener;

			RequestTask(OnContactItemClickListner listener) {
				this.listener = listener;
			}

			@Override
			protected Void doInBackground(View... params) {
				final View v = params[0];
				// The clicked row view's tag must hold the OneTimePasswordContact; its method and
				// id choose where the activation code is sent.
				OneTimePasswordContact selectedContact = (OneTimePasswordContact) v.getTag();
				new OneTimePasswordService(this.listener.dialog.context, ChaseInkApplication.getCurrent())
				        .requestActivationCode(
				                ChaseInkApplication.getCurrent().getSession(), selectedContact
				                        .getMethod(), selectedContact.getId());
				return null;
			}

		}
	}

}
