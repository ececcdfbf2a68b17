/*
 * Turns a list of one-time-password contacts into list rows, each showing the contact's label
 * followed by " : " and its masked value. The constructor passes the list to the superclass, keeps
 * its own reference to it and sets a shared inflater. getView reads each contact from that
 * reference, reuses a recycled row when one is given, and tags the row with its contact.
 */
package com.braletec.ccs.ink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.sig.android.domain.OneTimePasswordContact;

import java.util.List;

/**
 * Populates the contacts details in OTP
 */
public class WhereToSendContactsAdapter extends ArrayAdapter<OneTimePasswordContact> {
  /**
   * Static, so every instance shares the inflater set by the most recent constructor call; getView
   * needs it set first.
   */
  static LayoutInflater passwordContactsInfltr;
  List<OneTimePasswordContact> contacts;

  /**
   * Constructor
   *
   * @param context                - <code>Context</code>
   * @param textViewResourceId     - <code>int</code>
   * @param contactsList           - <code>List<OneTimePasswordContact></code>
   */
  public WhereToSendContactsAdapter(Context context, int textViewResourceId, List<OneTimePasswordContact> contactsList) {
    super(context, textViewResourceId, contactsList);
    this.contacts = contactsList;
    passwordContactsInfltr = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)));
  }

  @Override
  public int getViewTypeCount() {
    // Every position uses the same row layout, so any recycled view can be rebound as is.
    return 1;
  }

  /**
   * Builds the row showing a contact's label and masked value.
   *
   * @param position               - <code>int</code>
   * @param convertView            - <code>View</code>
   * @param parent                 - <code>ViewGroup</code>
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Reads the stored list, so position must be below its size.
    OneTimePasswordContact objContact = contacts.get(position);
    View rootView;
    if (convertView == null) {
      rootView = passwordContactsInfltr.inflate(R.layout.where_to_send_rdo_contacts_item, null);
      rootView.setTag(objContact);
      TextView contactValue = (TextView) rootView.findViewById(R.id.contact_value);
      contactValue.setText(objContact.getLabel() + " : ");
      TextView contactName = (TextView) rootView.findViewById(R.id.contact_name);
      contactName.setText(objContact.getMask());
    } else {
      rootView = convertView;
      // Re-tagging on reuse makes a recycled row report the contact it now shows, not the one it
      // was first built for.
      rootView.setTag(objContact);
      TextView contactValue = (TextView) rootView
          .findViewById(R.id.contact_value);
      contactValue.setText(objContact.getLabel() + " : ");
      TextView contactName = (TextView) rootView
          .findViewById(R.id.contact_name);
      contactName.setText(objContact.getMask());
    }
    return rootView;
  }
}
