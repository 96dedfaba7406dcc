/*
 * A header bar that inflates its layout when constructed. When setUserHeader is called, it sets
 * the title label from a string resource and puts the given fragment into its fragment container
 * through the supplied FragmentManager.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class FragmentHeaderView extends LinearLayout {

  private TextView label;

  public FragmentHeaderView(@NonNull Context context) {
    super(context);
    inflateLayout();
  }

  private void inflateLayout() {
    inflate(getContext(), LayoutIds.view_fragment_header, this);
  }


  //
  // Public
  //

  public void setUserHeader(@NonNull UserHeaderFragment fragment, @NonNull FragmentManager fm) {
    // The label is looked up here rather than in the constructor, so the label field stays null
    // until setUserHeader has run.
    this.label = (TextView) findViewById(ViewIds.header_label);
    this.label.setText(getContext().getString(StringIds.header_title));

    FragmentTransaction ft = fm.beginTransaction();
    // replace removes any fragment already in the container before adding this one, so repeated
    // calls leave a single header fragment.
    ft.replace(ViewIds.header_fragment_container, fragment);
    FragmentTransactions.commitSafely(ft);
  }
}
